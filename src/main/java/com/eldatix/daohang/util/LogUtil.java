/*
 * Thin wrappers over android.util.Log by level: debug, info, verbose for log, and error with an
 * optional throwable.
 */
package com.eldatix.daohang.util;

import android.util.Log;

/**
 * 日志输出到 Android 的 log
 */
public final class LogUtil {

	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void info(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void log(String tag, String msg) {
		Log.v(tag, msg);
	}

	public static void error(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void error(String tag, Throwable tr) {
		// A throwable without a message is logged with the text "null".
		Log.e(tag, String.valueOf(tr.getMessage()), tr);
	}

	public static void error(String tag, String msg, Throwable tr) {
		Log.e(tag, msg, tr);
	}
}
