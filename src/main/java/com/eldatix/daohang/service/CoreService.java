/*
 * Long-running service with three jobs. Each start command runs an update check. A receiver,
 * registered in onCreate and removed in onDestroy, starts an update download when the matching
 * broadcast arrives. Bound clients get a stub that returns stored preference values as strings.
 */
package com.eldatix.daohang.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.eldatix.daohang.ZxlyAidlStub;
import com.eldatix.daohang.entity.UpdateInfo;
import com.eldatix.daohang.util.AppUtil;
import com.eldatix.daohang.util.DownloadManager;
import com.eldatix.daohang.util.LogUtil;
import com.eldatix.daohang.util.PrefManager;
import com.eldatix.daohang.util.PreferenceHelper;
import com.eldatix.daohang.util.UpdateChecker;

/**
 * 后台服务：启动时检查更新（通知栏方式），接收通知栏按钮的广播开始下载更新，并向其他应用提供 ZxlyAidl
 */
public class CoreService extends Service {

	private final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Closes the status bar and removes notification 7 before starting the download
			// carried in the intent's updateInfo extra; a failure inside the download call is
			// logged, not rethrown.
			AppUtil.collapseStatusBar(context);
			((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(7);
			try {
				DownloadManager.getInstance().downloadUpdate((UpdateInfo) intent.getSerializableExtra("updateInfo"));
			} catch (Exception e) {
				LogUtil.error("CoreService", e);
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		registerReceiver(updateReceiver, new IntentFilter("daohang_action_button"));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		UpdateChecker.checkUpdate(this, true);
		// START_STICKY asks the system to recreate the service after it is killed, which calls
		// onStartCommand again.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(updateReceiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new ZxlyAidlStub() {
			@Override
			public String getValue(String key) {
				// Needs PrefManager.init to have run; any stored type comes back through toString,
				// so an int 5 is returned as "5".
				Object value = PrefManager.getInstance().prefs.getAll().get(key);
				return value == null ? null : value.toString();
			}

			@Override
			public String getAlternateValue(String key) {
				Object value = PreferenceHelper.getSha1Map(CoreService.this).get(key);
				return value == null ? null : value.toString();
			}

			@Override
			public String getValueOrFlag(String key, boolean success) {
				String value = getValue(key);
				// A missing key falls back to the flag as text: with success true the result is
				// "true".
				return value != null ? value : String.valueOf(success);
			}

			@Override
			public String getValueWithDefault(String key, String defaultKey) {
				String value = getValue(key);
				// A missing key is retried under defaultKey; if both are missing the result is
				// null.
				return value != null ? value : getValue(defaultKey);
			}
		};
	}
}
