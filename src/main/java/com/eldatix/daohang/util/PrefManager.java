/*
 * Holds one private SharedPreferences file opened by init; getInstance returns null before init,
 * and each init call replaces the instance.
 */
package com.eldatix.daohang.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 程序的 SharedPreferences，init 之后 getInstance 才有值
 */
public final class PrefManager {

	private static PrefManager instance;

	public final SharedPreferences prefs;

	private PrefManager(SharedPreferences prefs) {
		this.prefs = prefs;
	}

	public static void init(Context context, String name) {
		instance = new PrefManager(context.getSharedPreferences(name, Context.MODE_PRIVATE));
	}

	public static PrefManager getInstance() {
		return instance;
	}

	public void putInt(String key, int value) {
		// commit writes on the calling thread and returns only after the write.
		prefs.edit().putInt(key, value).commit();
	}
}
