/*
 * Produces a device key once and keeps it in the private "sha1" preferences file, so later calls
 * return the stored value without hashing again. getSha1Map exposes that file's entries.
 */
package com.eldatix.daohang.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * 设备标识：设备 id 的 SHA-1，生成一次后保存在 sha1 文件中
 */
public final class PreferenceHelper {

	private static final String KEY = "sha1Key";

	private static SharedPreferences sha1Prefs(Context context) {
		return context.getSharedPreferences("sha1", Context.MODE_PRIVATE);
	}

	public static String getSha1Key(Context context) {
		SharedPreferences prefs = sha1Prefs(context);
		String key = prefs.getString(KEY, null);
		if (key == null) {
			String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			try {
				StringBuilder hex = new StringBuilder();
				// SHA-1 gives 20 bytes, and %02x writes each as two lowercase hex digits, negative
				// bytes included, so the key is always 40 characters; a null ANDROID_ID is hashed
				// as the text "null".
				for (byte b : MessageDigest.getInstance("SHA-1").digest(String.valueOf(deviceId).getBytes(StandardCharsets.UTF_8))) {
					hex.append(String.format("%02x", b));
				}
				key = hex.toString();
			} catch (NoSuchAlgorithmException e) {
				throw new IllegalStateException(e);
			}
			prefs.edit().putString(KEY, key).commit();
		}
		return key;
	}

	/**
	 * 保存的键值（一份拷贝）
	 */
	public static Map<String, Object> getSha1Map(Context context) {
		return new HashMap<String, Object>(sha1Prefs(context).getAll());
	}
}
