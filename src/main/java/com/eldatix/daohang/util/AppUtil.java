/*
 * Static Android helpers for working out an app's install or download state, installing a
 * downloaded APK and launching an installed app, plus small checks and actions for network,
 * external storage, keyboard, status bar and settings. getPackageState combines a download task's
 * state with the installed version from getVersionCode. installApk reads the APK path stored in a
 * task, and launchApp uses the BaseApplication context rather than the caller's. The methods share
 * no state, and each call queries the system afresh.
 */
package com.eldatix.daohang.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.eldatix.daohang.BaseApplication;
import com.eldatix.daohang.entity.DownLoadTaskInfo;
import com.eldatix.daohang.entity.PackageState;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

public class AppUtil {
	private static final String TAG = AppUtil.class.getSimpleName();

	/**
	 * Returns -1 when the package is not found, which callers treat as not installed;
	 * GET_UNINSTALLED_PACKAGES also lets packages that were removed but kept their data be found.
	 */
	private static int getVersionCode(Context context, String pkgName) {
		PackageInfo packageInfo = null;
		try {
			PackageManager pm = context.getPackageManager();
			packageInfo = pm.getPackageInfo(pkgName, PackageManager.GET_UNINSTALLED_PACKAGES);
		} catch (PackageManager.NameNotFoundException e) {
		}
		return packageInfo != null ? packageInfo.versionCode : -1;
	}

	/**
	 * With no task or no task state, the result comes from the installed version alone: installed
	 * 3 and shown 5 gives NEEDUPDATE, installed 5 gives INSTALLED, and not installed gives
	 * NOEXIST. Otherwise the task state maps directly, except SUCCESS, which is checked again
	 * against the versions.
	 */
	public static PackageState getPackageState(Context context, DownLoadTaskInfo downloadTaskInfo, String packName, int showVerCode) {
		PackageState state;
		if (downloadTaskInfo == null || downloadTaskInfo.getState() == null) {
			int version = getVersionCode(context, packName);
			if (version != -1) {
				state = version < showVerCode ? PackageState.NEEDUPDATE : PackageState.INSTALLED;
			} else
				state = PackageState.NOEXIST;
		} else {
			switch (downloadTaskInfo.getState()) {
			case FAILURE:
				state = PackageState.FAIL;
				break;
			case STARTED:
			case LOADING:
				state = PackageState.LOADING;
				break;
			case WAITING:
				state = PackageState.WAITING;
				break;
			case SUCCESS:
				int versionCode = getVersionCode(context, downloadTaskInfo.getPackName());// 取到手机上安装的包的版本
				LogUtil.debug(TAG, "当前安装的版本号-->" + versionCode + ",显示的版本号-->" + showVerCode + ",下载的版本号-->" + downloadTaskInfo.getVerCode());
				// Example: downloaded 5, shown 5 and installed 3 passes both tests, so the result
				// depends on the saved APK still existing; downloaded 4, shown 5 and installed 3
				// falls to NEEDUPDATE; installed 5 gives INSTALLED whatever was downloaded.
				if (downloadTaskInfo.getVerCode() >= showVerCode&&showVerCode>versionCode) {// 显示的版本比手机上的版本要新
					String apkPath = downloadTaskInfo.getFileSavePath();
					File apkFile = new File(apkPath);
					// A successful download whose APK file has since been removed is reported as
					// NOEXIST, the same as nothing downloaded.
					if (apkFile.exists()) {
						state = PackageState.SUCCESS;
					} else {
						state = PackageState.NOEXIST;
					}
				} else if (showVerCode > versionCode) {// 说明新版本已出，但是还没有下载
					state = PackageState.NEEDUPDATE;
				} else {
					state = PackageState.INSTALLED;
				}
				break;
			case CANCELLED:
				state = PackageState.CANCEL;
				break;
			default:
				state = PackageState.NOEXIST;
				break;
			}
		}
		return state;
	}

	public static void showKeyboard(Context context, EditText editText) {
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}

	public static void installApk(Context context, DownLoadTaskInfo downLoadTaskInfo) {
		File apkFile = new File(downLoadTaskInfo.getFileSavePath());
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setType("application/vnd.android.package-archive");
		intent.setData(Uri.fromFile(apkFile));
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		// NEW_TASK lets this start an activity from a context that is not an Activity, such as the
		// BaseApplication instance the JavaScript bridge passes.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Returns true only when external storage is mounted and the DaoHang folder either already
	 * exists or is created by mkdirs; unmounted storage returns false without touching the file
	 * system.
	 */
	public static boolean createAppDir() {
		boolean result = false;
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			File externalDir = Environment.getExternalStorageDirectory();
			File appDir = new File(externalDir.getAbsolutePath() + "/DaoHang/");
			if (appDir.exists()) {
				result = true;
			} else {
				result = appDir.mkdirs();
			}
		}
		return result;
	}

	// 网络状态
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ntkInfo = manager.getActiveNetworkInfo();
		if (ntkInfo != null && ntkInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}

	public static boolean launchApp(String packageName) {
		Context ctx = BaseApplication.getInstance();
		PackageManager pm = ctx.getPackageManager();
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		try {
			// Restricting the query to the package makes queryIntentActivities return only that
			// package's launcher activities; if the lookup fails, the error is logged and the
			// query runs without the restriction.
			PackageInfo info = pm.getPackageInfo(packageName, 0);
			String pack = info.packageName;
			mainIntent.setPackage(pack);
		} catch (Exception e1) {
			LogUtil.error(TAG, e1);
		}
		List<ResolveInfo> appList = pm.queryIntentActivities(mainIntent, 0);
		if (appList.size() == 0) {
			try {
				PackageInfo info = pm.getPackageInfo(packageName, 0);
				String pack = info.packageName;
				mainIntent.setPackage(pack);
				appList = pm.queryIntentActivities(mainIntent, 0);
			} catch (Exception e2) {
				LogUtil.error(TAG, e2);
			}
		}
		// Only the first resolved activity is started, paired with the requested package name; the
		// method returns true once startActivity returns, and false when nothing resolves or
		// starting throws.
		if (appList.size() != 0) {
			Iterator<ResolveInfo> apps = appList.iterator();
			ResolveInfo ri = apps.next();
			if (ri != null) {
				try {
					String activityName = ri.activityInfo.name;
					Intent i = new Intent(Intent.ACTION_MAIN);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.addCategory(Intent.CATEGORY_LAUNCHER);
					ComponentName cn = new ComponentName(packageName, activityName);
					i.setComponent(cn);
					ctx.startActivity(i);
					return true;
				} catch (Exception e) {
					return false;
				}
			}
		}
		return false;
	}

	// 获取应用版本号
	public static int getAppVersionCode(Context context) {

		// Defaults to 1 if the app's own package cannot be found; the value is logged at error
		// level either way.
		int versionCode = 1;
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionCode = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			LogUtil.error(TAG, "getAppVersion", e);
		}
		LogUtil.error(TAG, "该应用的版本号: " + versionCode);
		return versionCode;
	}

	public static void collapseStatusBar(Context context) {

		try {
			Object statusBarManager = context.getSystemService("statusbar");
			Method collapse;

			// The panel-collapsing method is reached by reflection and is named collapse up to
			// Jelly Bean and collapsePanels after it; any lookup or invocation failure is only
			// printed.
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
				collapse = statusBarManager.getClass().getMethod("collapse");
			} else {
				collapse = statusBarManager.getClass().getMethod("collapsePanels");
			}
			collapse.invoke(statusBarManager);
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		
	}

	/**
	 * 调用系统设置应用
	 */
	public static void openSettings(Context context) {
		Intent intent = null;
		// Build.VERSION.SDK holds the API level as a string; above 10 the standard settings action
		// is used, otherwise the Settings activity is targeted by an explicit component.
		if (Integer.valueOf(Build.VERSION.SDK) > 10) {
			intent = new Intent(Settings.ACTION_SETTINGS);
		} else {
			intent = new Intent();
			ComponentName comp = new ComponentName("com.android.settings", "com.android.settings.Settings");
			intent.setComponent(comp);
			intent.setAction("android.intent.action.VIEW");
		}
		context.startActivity(intent);
	}
}
