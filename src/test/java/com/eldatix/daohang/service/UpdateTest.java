/*
 * Exercises the update flow: MainActivity's check on resume, the limits kept by UpdateChecker, the
 * notification from a started CoreService, and the binder calls of a bound CoreService. localHour
 * shifts the default time zone so that the check sees a chosen local hour, and restoreZone puts
 * the original zone back after every test. An offer appears only if none was shown that day, its
 * version is not ignored and the hour is allowed; here 10, 12, 15 and 21 are allowed while 9 and
 * 22 are refused. Accepting an offer from the dialog or the notification starts the app's own
 * download task.
 */
package com.eldatix.daohang.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.widget.TextView;

import com.eldatix.daohang.AppTestBase;
import com.eldatix.daohang.BaseApplication;
import com.eldatix.daohang.R;
import com.eldatix.daohang.activity.MainActivity;
import com.eldatix.daohang.entity.AppConfig;
import com.eldatix.daohang.entity.DownLoadTaskInfo;
import com.eldatix.daohang.util.DownloadManager;
import com.eldatix.daohang.util.PrefManager;
import com.eldatix.daohang.util.UpdateChecker;
import com.eldatix.daohang.view.UpdateDialog;
import com.lidroid.xutils.http.HttpHandler.State;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.TimeZone;

public class UpdateTest extends AppTestBase {

	/**
	 * Captured when the class loads, before any test shifts the zone, so that restoreZone can put
	 * it back.
	 */
	static final TimeZone ZONE = TimeZone.getDefault();

	/** Sets the default time zone so that local time now is the given hour. */
	static void localHour(int hour) {
		// The offset is the whole-hour difference from the current UTC hour, kept within -12 to
		// +11. For hour 21 at 15 UTC: (21 - 15 + 36) % 24 - 12 = 18 - 12 = 6, giving GMT+06:00.
		// For hour 9 at 20 UTC: (9 - 20 + 36) % 24 - 12 = -11, giving GMT-11:00.
		int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		int offset = (hour - utcHour + 36) % 24 - 12;
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
	}

	@After
	public void restoreZone() {
		TimeZone.setDefault(ZONE);
	}

	/**
	 * Gives background work 300 ms and then runs what is queued on the main looper. Tests use this
	 * where nothing should appear, since there is no condition to poll for.
	 */
	static void settle() throws InterruptedException {
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The app's own update task is filed under the app's package name.
	 */
	static DownLoadTaskInfo ownTask() {
		return DownloadManager.getInstance().findTaskByPackName("com.eldatix.daohang");
	}

	@Test
	public void firstResumeOffersTheNewVersionAndUpdateDownloadsIt() {
		localHour(12);
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("导航 新版本 1.1（0.05 MB）", ((TextView) dialog.findViewById(R.id.updateTitleView)).getText().toString());
		assertEquals("修复已知问题", ((TextView) dialog.findViewById(R.id.messageView)).getText().toString());
		// Showing the offer records today's day of year as the last notice; later checks compare
		// against it.
		assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR), AppConfig.getInstance().getLastAppsNotiTime());

		dialog.findViewById(R.id.updateButton).performClick();
		assertFalse(dialog.isShowing());
		// Update closes the dialog and creates the app's own task with the offered version code 2.
		assertEquals(2, ownTask().getVerCode());
		waitFor(() -> ownTask().getState() == State.SUCCESS);
		assertTrue(shadowOf(main).getNextStartedActivity().getType().endsWith("package-archive"));
	}

	@Test
	public void anIgnoredVersionIsNotOfferedAgainAndChecksKeepToTheHoursAndOnceADay() throws Exception {
		localHour(21);
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
		ShadowDialog.getLatestDialog().findViewById(R.id.ignoreButton).performClick();
		// Ignoring stores the offered version code 2.
		assertEquals(2, AppConfig.getInstance().getIgnoreVerCode());

		ShadowDialog.reset();
		// This check is refused because a notice was already shown today. The next one, after the
		// day is cleared, is refused because version 2 is ignored.
		UpdateChecker.checkUpdate(main, false); // the same day
		settle();
		AppConfig.getInstance().setLastAppsNotiTime(0);
		UpdateChecker.checkUpdate(main, false); // the ignored version
		settle();
		assertNull(ShadowDialog.getLatestDialog());

		// With both limits cleared, 22 and 9 are outside the allowed hours, so neither check shows
		// a dialog; at 10 one does.
		AppConfig.getInstance().setIgnoreVerCode(0);
		AppConfig.getInstance().setLastAppsNotiTime(0);
		localHour(22);
		UpdateChecker.checkUpdate(main, false);
		localHour(9);
		UpdateChecker.checkUpdate(main, false);
		settle();
		assertNull(ShadowDialog.getLatestDialog());

		localHour(10);
		UpdateChecker.checkUpdate(main, false);
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
	}

	@Test
	public void startedServiceNotifiesAndItsButtonStartsTheUpdate() throws Exception {
		localHour(15);
		// Starting the service runs a check that posts notification 7 with the launcher icon and
		// the update ticker.
		Robolectric.buildService(CoreService.class).create().startCommand(0, 1);
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor(() -> shadowOf(manager).getNotification(7) != null);
		Notification notification = shadowOf(manager).getNotification(7);
		assertEquals(R.drawable.ic_launcher, notification.icon);
		assertEquals("发现新版本", notification.tickerText.toString());

		// Sending the content intent must cancel notification 7 and start the app's own task for
		// version 1.1.
		notification.contentIntent.send();
		waitFor(() -> ownTask() != null);
		assertNull(shadowOf(manager).getNotification(7));
		assertEquals("1.1", ownTask().getVerName());
		waitFor(() -> ownTask().getState() == State.SUCCESS);
	}

	/**
	 * Builds a binder transaction by hand: the interface token, a string, then an optional second
	 * argument (1 or 0 for a Boolean, a string otherwise, nothing for null). Both parcels are
	 * rewound before reading. readException rethrows an exception the service wrote into the
	 * reply, which is how a SecurityException reaches the caller.
	 */
	static String call(IBinder binder, int code, String token, String first, Object second) throws Exception {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		data.writeInterfaceToken(token);
		data.writeString(first);
		if (second instanceof Boolean) {
			data.writeInt((Boolean) second ? 1 : 0);
		} else if (second != null) {
			data.writeString((String) second);
		}
		data.setDataPosition(0);
		binder.transact(code, data, reply, 0);
		reply.setDataPosition(0);
		reply.readException();
		return reply.readString();
	}

	@Test
	public void boundServiceAnswersTheFourCallsFromStoredPreferences() throws Exception {
		// The asserts show what codes 1 to 4 do. Code 1 reads the stored value, or null if none is
		// stored, and code 2 returns sha1Key. Code 3 returns the stored value, or the given
		// Boolean as text if the key is missing. Code 4 falls back to the value stored under the
		// second key.
		PrefManager.getInstance().putInt("ignoreVercode", 5);
		IBinder binder = Robolectric.buildService(CoreService.class).create().get().onBind(null);
		String token = "com.eldatix.daohang.ZxlyAidl";
		assertEquals("5", call(binder, 1, token, "ignoreVercode", null));
		assertNull(call(binder, 1, token, "missing", null));
		assertEquals(BaseApplication.sha1Key, call(binder, 2, token, "sha1Key", null));
		assertEquals("true", call(binder, 3, token, "missing", true));
		assertEquals("5", call(binder, 3, token, "ignoreVercode", false));
		assertEquals("5", call(binder, 4, token, "missing", "ignoreVercode"));
		// A transaction carrying another interface token must be refused with a SecurityException.
		try {
			call(binder, 1, "other.Interface", "ignoreVercode", null);
			throw new AssertionError("a wrong token was answered");
		} catch (SecurityException expected) {
		}
	}
}
