/*
 * Persists the logged-in user by serializing UserInfo to a fixed file in the app files directory.
 * Loading reads that file only when the shared-preference flag "cachedUser" is true, and the flag
 * is not set here. A read error is logged and null is returned. Saving deletes the old file first,
 * then writes and closes the stream, and IOException goes to the caller.
 */
package com.weldalor.huimengfun.common.util;

import com.weldalor.core.constant.CorePreferences;
import com.weldalor.huimengfun.HMFunApplication;
import com.weldalor.huimengfun.model.UserInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 1. 保存用戶登录信息 2. 登录的时候从本地提取信息
 * 
 */
public class UserCacheUtil {

	/**
	 * Resolved when the class loads, so the application instance must already exist by the first
	 * use.
	 */
	private static File cachedUserFile = new File(HMFunApplication
			.getInstance().getFilesDir() + "/userCache");

	/**
	 * 加載用戶緩存信息
	 */
	public static UserInfo loadCachedUser() {
		UserInfo cachedUser = null;
		boolean cached = HMFunApplication.getInstance()
				.getSharePreferenceUtil()
				.getBoolean("cachedUser", false);
		if (cached) {
			FileInputStream fileInputStream = null;
			try {
				fileInputStream = new FileInputStream(cachedUserFile);
				ObjectInputStream objectInputStream = new ObjectInputStream(
						fileInputStream);
				// The stored object must still deserialize as UserInfo. A class mismatch lands in
				// the catch and yields null.
				cachedUser = (UserInfo) objectInputStream.readObject();

			} catch (Exception e) {

				CorePreferences.ERROR("load user cache file error!!!", e);

			} finally {
				if (fileInputStream != null) {
					try {
						fileInputStream.close();
					} catch (IOException e) {

					}
				}
			}

		}
		return cachedUser;
	}

	public static void saveCachedUser(UserInfo user) throws IOException {
		// Deleting first means that if opening or writing fails, no older cache is left behind.
		clearCachedUser();
		FileOutputStream fileOutputStream = null;
		fileOutputStream = new FileOutputStream(cachedUserFile);
		try {
			ObjectOutputStream objectOutputStream = new ObjectOutputStream(
					fileOutputStream);
			objectOutputStream.writeObject(user);
		} finally {
			fileOutputStream.close();
		}
	}

	/**
	 * 清除用戶緩存信息
	 */
	public static void clearCachedUser() {

		cachedUserFile.delete();
	}

}
