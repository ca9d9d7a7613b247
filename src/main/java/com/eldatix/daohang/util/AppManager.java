/*
 * Process-wide singleton holding strong references to open activities; each added activity stays
 * referenced until removeActivity removes its first matching entry.
 */
package com.eldatix.daohang.util;

import android.app.Activity;

import java.util.Stack;

/**
 * 打开的 Activity 栈
 */
public final class AppManager {

	private static final AppManager instance = new AppManager();

	private final Stack<Activity> activities = new Stack<Activity>();

	public static AppManager getAppManager() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}
}
