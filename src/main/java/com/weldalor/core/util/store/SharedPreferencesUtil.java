/*
 * Wraps one private SharedPreferences file opened by name. Each put opens its own editor and
 * commits it synchronously, so the value is written before the method returns; the commit result
 * is ignored.
 */
package com.weldalor.core.util.store;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 按名字打开的 SharedPreferences，写入立即提交
 */
public class SharedPreferencesUtil {

	private SharedPreferences mPrefs;

	public SharedPreferencesUtil(Context context, String name) {
		mPrefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public String getString(String key, String defValue) {
		return mPrefs.getString(key, defValue);
	}

	public void putString(String key, String value) {
		mPrefs.edit().putString(key, value).commit();
	}

	public boolean getBoolean(String key, boolean defValue) {
		return mPrefs.getBoolean(key, defValue);
	}

	public void putBoolean(String key, boolean value) {
		mPrefs.edit().putBoolean(key, value).commit();
	}
}
