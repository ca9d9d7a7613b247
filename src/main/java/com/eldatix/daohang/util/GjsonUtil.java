/*
 * Wraps one lazily created static Gson instance for converting objects to JSON and back; each
 * helper creates it on first use, and getInstance hands out the same object.
 */
package com.eldatix.daohang.util;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

public class GjsonUtil {
	public static Gson gson;

	private GjsonUtil() {
	}

	public static String Object2Json(Object t) {
		if (gson == null)
			gson = new Gson();
		return gson.toJson(t);
	}

	public static String Object2Json(Object t, Type type) {
		if (gson == null)
			gson = new Gson();
		return gson.toJson(t, type);
	}

	// json字符串转成javabean
	public static <T> T json2Object(String jsonString, Class<T> cls) {
		if (gson == null)
			gson = new Gson();
		T t = null;
		// Malformed JSON yields null instead of an exception, so callers must null-check the
		// result.
		try {
			t = gson.fromJson(jsonString, cls);
		} catch (JsonSyntaxException e) {
		}
		return t;
	}

	// json字符串转成javabean
	public static <T> T json2Object(String jsonString, Type type) {
		if (gson == null)
			gson = new Gson();
		T t = null;
		try {
			t = gson.fromJson(jsonString, type);
		} catch (JsonSyntaxException e) {
		}
		return t;
	}

	public Gson getInstance() {
		if (gson == null) {
			gson = new Gson();
		}
		return gson;
	}

}
