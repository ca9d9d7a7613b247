/*
 * Checks a server for a newer version of this app at most once per day, then tells the user
 * through either a custom notification or an UpdateDialog. checkUpdate sends the package name and
 * current version code in a GET request. The asynchronous callback parses the reply and records
 * today's day-of-year in AppConfig. It then shows the last entry of apkList unless that entry's
 * version equals AppConfig's ignored version code, and the recorded day suppresses further checks
 * until the day changes.
 */
package com.eldatix.daohang.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.eldatix.daohang.R;
import com.eldatix.daohang.entity.AppConfig;
import com.eldatix.daohang.entity.BaseResponseData;
import com.eldatix.daohang.entity.UpdateInfo;
import com.eldatix.daohang.view.UpdateDialog;

import java.util.Calendar;

public final class UpdateChecker {

	public static void checkUpdate(final Context context, final boolean useNotification) {
		int hourofday = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		final int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
		// Runs only from 10:00 to 21:59, and only if the stored notification day is not today; at
		// 09:30 or at 22:00, for example, nothing is sent.
		if (hourofday < 22 && hourofday > 9 && AppConfig.getInstance().getLastAppsNotiTime() != today) {
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("packName", context.getPackageName());
			params.addQueryStringParameter("verCode", "" + AppUtil.getAppVersionCode(context));
			ApiClient.sendRequest(HttpMethod.GET, "http://api.navupdate.example/VerUp/GetVerUp", params, new ApiListener() {

				@Override
				public void onSuccess(String content) {
					LogUtil.debug("", "升级信息--->" + content);
					BaseResponseData<UpdateInfo> data = GjsonUtil.json2Object(content, new TypeToken<BaseResponseData<UpdateInfo>>() {
					}.getType());
					if (data != null && data.getStatus() == 200 && data.getApkList() != null) {
						if (data.getApkList().size() > 0) {
							// The day is stored before the ignored-version test, so an ignored
							// update still uses up that day's check.
							AppConfig.getInstance().setLastAppsNotiTime(today);
							UpdateInfo updateInfo = data.getApkList().get(data.getApkList().size() - 1);
							if (updateInfo.getVerCode() != AppConfig.getInstance().getIgnoreVerCode()) {
								if (useNotification) {
									NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
									RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notification_image_cusrom_1);
									contentView.setTextViewText(R.id.notificationTitle, context.getString(R.string.app_name));
									contentView.setTextViewText(R.id.notificationPercent, context.getText(R.string.new_apps));
									if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
										contentView.setTextViewText(R.id.notificationContent, context.getString(R.string.pull_more));
									} else {
										contentView.setTextViewText(R.id.notificationContent, context.getString(R.string.pull_less));
									}
									// Tapping the notification or its percent text fires a
									// one-shot broadcast carrying the UpdateInfo, since the same
									// PendingIntent is bound to both.
									Intent i = new Intent("daohang_action_button");
									i.putExtra("updateInfo", updateInfo);
									PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1, i, PendingIntent.FLAG_ONE_SHOT);
									contentView.setOnClickPendingIntent(R.id.notificationPercent, pendingIntent);

									NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
									builder.setContent(contentView);
									Notification notification = builder.getNotification();
									if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
										notification.bigContentView = contentView;
										notification.priority = 9999;
									}
									notification.flags = Notification.FLAG_AUTO_CANCEL;
									notification.contentIntent = pendingIntent;
									notification.icon = R.drawable.ic_launcher;
									notification.tickerText = context.getString(R.string.find_app);
									// Reusing id 7 replaces any earlier update notification
									// instead of stacking a new one.
									notificationManager.notify(7, notification);
								} else {
									new UpdateDialog(context).showUpdate(updateInfo);
								}
							}

						}
					}
				}

				// Failures are ignored and no day is stored, so the next call inside the time
				// window tries again.
				@Override
				public void onFailure() {
				}
			});
		}

	}
}
