/*
 * Robolectric tests that reach the JsObj bridge each activity registers as "jsObj" on its
 * DaoHangWebView, and check what each call leads to: the app info JSON, download states and the
 * badge, started intents, a page reload and the activity finishing. firstWebView finds the web
 * view in the window's view tree, bridge takes the interface from that view's shadow, and started
 * reads the next intent an activity launched.
 */
package com.eldatix.daohang.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import com.eldatix.daohang.AppTestBase;
import com.eldatix.daohang.R;
import com.eldatix.daohang.activity.InnerPageActivity;
import com.eldatix.daohang.activity.MainActivity;
import com.eldatix.daohang.activity.SpalishActivity;
import com.eldatix.daohang.view.DaoHangWebView;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

public class JsBridgeTest extends AppTestBase {

	/**
	 * Download payload shared by the calls below; its packName is how the saved task is found
	 * again, and its verCode 3 is what a later verCode 4 is compared against.
	 */
	static final String GAME = "{\"packName\":\"com.example.game\",\"appName\":\"Game\",\"verCode\":3,"
			+ "\"downUrl\":\"http://file.navsite.example/apk/daohang.apk\"}";

	/**
	 * Depth-first in child order, so the first web view met wins; a view that is neither a web
	 * view nor a group, or a group holding none, gives null.
	 */
	static DaoHangWebView firstWebView(View view) {
		if (view instanceof DaoHangWebView) {
			return (DaoHangWebView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			DaoHangWebView found = firstWebView(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	static JsObj bridge(Activity activity) {
		return (JsObj) shadowOf(firstWebView(activity.getWindow().getDecorView())).getJavascriptInterface("jsObj");
	}

	/**
	 * Each call takes one intent off the activity's queue, so the asserts read them in the order
	 * they were started; with none left it gives null.
	 */
	static Intent started(Activity activity) {
		waitFor(() -> true);
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void pagesOnTheMainScreenDownloadStopResumeAndInstall() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		JsObj js = bridge(main);
		Map<?, ?> info = new Gson().fromJson(js.getAppInfo(), Map.class);
		// Gson reads an untyped JSON number as a Double, so version code 1 arrives as 1.0.
		assertEquals(1.0, info.get("versionCode"));
		assertEquals(main.getString(R.string.app_name), info.get("appName"));

		js.toDownLoad(GAME);
		js.toStop(GAME);
		waitFor(() -> "CANCEL".equals(js.getState(GAME)));
		assertEquals(View.VISIBLE, main.findViewById(R.id.iv_badge).getVisibility());
		js.toResume(GAME);
		waitFor(() -> "SUCCESS".equals(js.getState(GAME)));
		// The resumed download reaching SUCCESS starts an install intent by itself, read here
		// before toInstall starts a second one.
		assertTrue(started(main).getType().endsWith("package-archive"));

		js.toInstall(GAME);
		assertEquals("application/vnd.android.package-archive", started(main).getType());
		assertEquals("NOEXIST", js.getState("{\"packName\":\"com.example.other\"}"));
		// Installed packages: this app is version 1.
		assertEquals("NEEDUPDATE", js.getState("{\"packName\":\"com.eldatix.daohang\",\"verCode\":2}"));
		assertEquals("INSTALLED", js.getState("{\"packName\":\"com.eldatix.daohang\",\"verCode\":1}"));
		// A finished download older than the version shown needs an update; a missing file does not exist.
		assertEquals("NEEDUPDATE", js.getState("{\"packName\":\"com.example.game\",\"verCode\":4}"));
		// Only the file is removed; the task stays findable by packName, yet getState then reports
		// NOEXIST.
		new java.io.File(DownloadManager.getInstance().findTaskByPackName("com.example.game").getFileSavePath()).delete();
		assertEquals("NOEXIST", js.getState(GAME));

		js.toStart("{\"packName\":\"" + main.getPackageName() + "\"}");
		assertEquals(SpalishActivity.class.getName(), started(main).getComponent().getClassName());
		js.newPage("{\"url\":\"http://page.example/n\",\"title\":\"N\"}");
		assertEquals("http://page.example/n", started(main).getStringExtra("detailUrl"));
		js.networkSetting();
		assertEquals(Settings.ACTION_SETTINGS, started(main).getAction());

		// Malformed JSON from a page does nothing.
		js.newPage("not json");
		js.toDownLoad("not json");
		js.toStop("not json");
		js.toResume("not json");
		// The queue holds no intent from any of the four malformed calls.
		assertNull(started(main));
	}

	@Test
	public void pagesInTheBrowserRefreshAndGoBack() {
		InnerPageActivity activity = Robolectric.buildActivity(InnerPageActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), InnerPageActivity.class).putExtra("detailUrl", "http://page.example/a")).setup().get();
		JsObj js = bridge(activity);
		js.freshPage();
		// Waits until the shadow has counted exactly one reload on the web view.
		waitFor(() -> shadowOf(firstWebView(activity.webView)).getReloadInvocations() == 1);
		js.goBack();
		waitFor(activity::isFinishing);
	}
}
