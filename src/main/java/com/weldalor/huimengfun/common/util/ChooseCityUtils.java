/*
 * Reads and writes string values in one private SharedPreferences file. Get and set accept any
 * key, while cleanHistory removes only the search_history key.
 */
package com.weldalor.huimengfun.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 搜索历史的存取（逗号分隔的字符串，由调用方拼接）
 */
public class ChooseCityUtils {

	private static final String PREFS_NAME = "searchHistory";
	private static final String KEY_SEARCH_HISTORY = "search_history";

	public static String getSearchHistory(Context context, String key, String defValue) {
		return getPrefs(context).getString(key, defValue);
	}

	public static void setSearchHistory(Context context, String key, String value) {
		// commit writes synchronously, so the calling thread waits for the disk write.
		getPrefs(context).edit().putString(key, value).commit();
	}

	/**
	 * 清空搜索历史，返回是否成功
	 */
	public static boolean cleanHistory(Context context) {
		// Returns commit's result, true when the change reached storage.
		return getPrefs(context).edit().remove(KEY_SEARCH_HISTORY).commit();
	}

	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}
}
