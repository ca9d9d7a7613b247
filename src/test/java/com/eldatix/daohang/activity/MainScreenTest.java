/*
 * Drives MainActivity against the stub server's sample data and against files that single tests
 * replace through serve. The tests cover tab titles from the navigation list, the site grid and
 * its defaults, the more and hide toggle, and icon loading. They also cover banner and site taps
 * that open InnerPageActivity, offline and saved H5 pages, the download badge, the back-to-exit
 * toast, EventBus registration across recreation, and the analytics events recorded by
 * MobclickAgent.
 */
package com.eldatix.daohang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.GridView;
import android.widget.TextView;

import com.eldatix.daohang.AppTestBase;
import com.eldatix.daohang.BaseApplication;
import com.eldatix.daohang.R;
import com.eldatix.daohang.entity.AppConfig;
import com.eldatix.daohang.entity.DownLoadTaskInfo;
import com.eldatix.daohang.entity.NavigationInfo;
import com.eldatix.daohang.entity.WebsiteInfo;
import com.eldatix.daohang.util.DownloadManager;
import com.lidroid.xutils.DbUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.List;

public class MainScreenTest extends AppTestBase {

	static String title(MainActivity main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	/**
	 * Sends both key actions, as a real back press delivers a down and then an up event.
	 */
	static void pressBack(MainActivity main) {
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	static GridView grid(MainActivity main) {
		// The site grid sits inside the activity's scrollPage view.
		return (GridView) main.scrollPage.findViewById(R.id.gridview);
	}

	@Test
	public void mainScreenShowsTheServersNavigationsSitesAndBanner() throws Exception {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		assertEquals(1, ((ViewPager) main.findViewById(R.id.vp_pager)).getCurrentItem());
		// The fourth tab title and the five sites both come from the server, so waiting on them
		// means those answers have been applied.
		waitFor(() -> title(main, R.id.tv_tabd).equals("趣味") && grid(main).getCount() == 5);
		assertEquals("网址大全", title(main, R.id.tv_taba));
		assertEquals("维基百科", ((WebsiteInfo) grid(main).getAdapter().getItem(0)).getSiteName());
		// With only five sites the more link stays hidden; the twenty-site test below shows it.
		assertEquals(View.GONE, main.scrollPage.findViewById(R.id.tv_more).getVisibility());
		assertEquals(View.VISIBLE, main.scrollPage.findViewById(R.id.ll_jingpin).getVisibility());
		// Site icons: the default at once, then the server's image.
		ImageView icon = (ImageView) grid(main).getAdapter().getView(0, null, grid(main)).findViewById(R.id.iv_icon);
		// The pink frame is checked before waiting; the wait then succeeds once the fetched bitmap
		// replaces it.
		assertEquals(R.drawable.frame_pink, shadowOf(icon.getDrawable()).getCreatedFromResId());
		waitFor(() -> icon.getDrawable() instanceof BitmapDrawable);
		// A banner tap opens its link.
		ViewGroup banner = (ViewGroup) main.scrollPage.findViewById(R.id.carouselView).findViewById(R.id.viewPager);
		waitFor(() -> banner.getChildCount() == 1);
		banner.getChildAt(0).performClick();
		assertEquals("http://file.navsite.example/webSS/H5/index.html", shadowOf(main).getNextStartedActivity().getStringExtra("detailUrl"));

		// Each navigation's page is saved to H5 and stored.
		File saved = new File(BaseApplication.internalDataDir + "/H5/news.html");
		// The second web page loads the copy saved under H5 rather than the remote address, which
		// shows the navigation page was downloaded and stored.
		waitFor(() -> url(main.webPage2).equals("file://" + saved.getAbsolutePath()));
		List<NavigationInfo> stored = DbUtils.create(main).findAll(NavigationInfo.class);
		assertEquals("小游戏", stored.get(1).getName());
		assertEquals(4, stored.size());
	}

	@Test
	public void navigationsAreReplacedOnlyByExactlyFourEntries() throws Exception {
		// Three entries are one short of the four required, so the stored list and the tab titles
		// must stay as they were.
		serve("navigations.json", "[{\"Name\":\"A\",\"Url\":\"http://file.navsite.example/a.html\"},"
				+ "{\"Name\":\"B\",\"Url\":\"http://file.navsite.example/b.html\"},"
				+ "{\"Name\":\"C\",\"Url\":\"http://file.navsite.example/c.html\"}]");
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// Five sites show that the server answers have arrived; the short sleep and idle then let
		// a late navigation callback run, since nothing visible changes to wait on.
		waitFor(() -> grid(main).getCount() == 5);
		Thread.sleep(300);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// 网址 is the first tab's title when no server list has replaced it; the served list would
		// give 网址大全.
		assertEquals("网址", title(main, R.id.tv_taba));
		assertEquals(4, AppConfig.getInstance().getNavigations().size());
	}

	@Test
	public void defaultSitesFillAnEmptyTableAndStayWhenTheServerFails() throws Exception {
		DbUtils db = DbUtils.create(RuntimeEnvironment.getApplication());
		// On an empty table getDefaulWebsite writes six default rows, the first being 百度.
		List<WebsiteInfo> defaults = AppConfig.getInstance().getDefaulWebsite(db);
		assertEquals("百度", defaults.get(0).getSiteName());
		assertEquals(6, db.findAll(WebsiteInfo.class).size());

		// A body that is not JSON makes the site request fail, so the grid keeps the six defaults;
		// the navigation list still loads, which the wait on 网址大全 confirms.
		serve("sites.json", "not json");
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		waitFor(() -> title(main, R.id.tv_taba).equals("网址大全"));
		assertEquals(6, grid(main).getCount());
		assertEquals("https://www.baidu.com", ((WebsiteInfo) grid(main).getAdapter().getItem(0)).getSiteUrl());

		// A 200 answer without the list keeps the sites and the navigations too.
		serve("files/api.navsite.example/Faster/WapFaster", "{\"status\":200}");
		serve("files/api.navsite.example/Nav/NavList", "{\"status\":200}");
		MainActivity again = Robolectric.setupActivity(MainActivity.class);
		// There is no visible change to wait for, so the test sleeps and idles once before
		// checking that nothing was replaced.
		Thread.sleep(300);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(6, grid(again).getCount());
		assertEquals(6, db.findAll(WebsiteInfo.class).size());
		assertEquals("网址大全", title(again, R.id.tv_taba));
	}

	@Test
	public void lookMoreShowsAllSitesAndHideShowsSixteen() throws Exception {
		StringBuilder sites = new StringBuilder("[");
		for (int i = 1; i <= 20; i++) {
			sites.append(i == 1 ? "" : ",").append("{\"siteName\":\"S").append(i).append("\",\"siteUrl\":\"http://s").append(i).append(".example\"}");
		}
		serve("sites.json", sites.append("]").toString());
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		waitFor(() -> grid(main).getAdapter().getItem(0) != null && ((WebsiteInfo) grid(main).getAdapter().getItem(0)).getSiteName().equals("S1"));
		TextView more = (TextView) main.scrollPage.findViewById(R.id.tv_more);
		assertEquals(View.VISIBLE, more.getVisibility());
		// The collapsed grid shows 16 of the 20 sites; each click on the more link switches
		// between all 20 and 16, and the link reads hide_more while expanded.
		assertEquals(16, grid(main).getCount());
		more.performClick();
		assertEquals(20, grid(main).getCount());
		assertEquals(main.getString(R.string.hide_more), more.getText().toString());
		more.performClick();
		assertEquals(16, grid(main).getCount());
		assertTrue(MobclickAgent.events.contains("event:A-imageurl-more"));
	}

	@Test
	public void offlineHomePagesShowTheErrorPage() throws Exception {
		serve("navigations.json", "not json");
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network both home web views load the bundled error page, and the grid
		// keeps the six defaults.
		shadowOf(cm).setActiveNetworkInfo(null);
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		assertEquals("file:///android_asset/errorpage/error.html", url(main.homePage));
		assertEquals("file:///android_asset/errorpage/error.html", url(main.webPage3));
		assertEquals(6, grid(main).getCount());
	}

	@Test
	public void homePagesLoadTheSavedCopyWhenThereIsOne() throws Exception {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		File copy = new File(BaseApplication.internalDataDir + "/H5/index.html");
		waitFor(copy::isFile);
		// The saved name is the part after the last slash: index.html exists under H5, so the file
		// URL loads; other.html was never saved, so the remote address is kept.
		main.homePage.loadLocalHtml("http://file.navsite.example/webSS/H5/index.html");
		assertEquals("file://" + copy.getAbsolutePath(), url(main.homePage));
		main.homePage.loadLocalHtml("http://file.navsite.example/webSS/H5/other.html");
		assertEquals("http://file.navsite.example/webSS/H5/other.html", url(main.homePage));
	}

	@Test
	public void badgeSearchDownloadsTabAndBackTwice() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		View badge = main.findViewById(R.id.iv_badge);
		assertEquals(View.INVISIBLE, badge.getVisibility());
		DownLoadTaskInfo task = new DownLoadTaskInfo();
		task.setPackName("com.example.missing");
		task.setDownUrl("http://file.navsite.example/apk/missing.apk");
		DownloadManager.getInstance().startDownload(task);
		// A pause and resume is enough to show the badge once a task is queued.
		controller.pause().resume();
		assertEquals(View.VISIBLE, badge.getVisibility());

		main.findViewById(R.id.tv_search).performClick();
		assertEquals(BaiduSearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.findViewById(R.id.iv_download).performClick();
		assertEquals(DownLoadTaskActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(MobclickAgent.events.contains("event:A-loadmanager"));

		main.onNewIntent(new Intent().putExtra("main_tab", 3));
		assertEquals(3, ((ViewPager) main.findViewById(R.id.vp_pager)).getCurrentItem());

		pressBack(main);
		assertEquals(main.getString(R.string.exit_toast), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		pressBack(main);
		assertTrue(main.isFinishing());
		// A later back asks again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		int toasts = ShadowToast.shownToastCount();
		pressBack(main);
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		// getState is null until the download reports a state, hence the null check before
		// value(); the test ends only after the queued task reaches value 3.
		waitFor(() -> DownloadManager.getInstance().getUnfinishedTasks().get(0).getState() != null
				&& DownloadManager.getInstance().getUnfinishedTasks().get(0).getState().value() == 3);
	}

	@Test
	public void aMainScreenRecreatedByTheSystemLeavesTheEventBus() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity old = controller.get();
		// recreate destroys the old instance and creates a new one; the old must be unregistered
		// and the new registered, or EventBus would keep posting to a destroyed activity.
		controller.recreate();
		assertFalse(EventBus.getDefault().isRegistered(old));
		assertTrue(EventBus.getDefault().isRegistered(controller.get()));
	}

	@Test
	public void aSiteOpensInTheBrowserAndOneWithoutHttpOnlyToasts() throws Exception {
		serve("sites.json", "[{\"siteName\":\"Good\",\"siteUrl\":\"https://good.example\"},{\"siteName\":\"Bad\",\"siteUrl\":\"good.example\"}]");
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		waitFor(() -> grid(main).getCount() == 2);
		GridView grid = grid(main);
		// performItemClick with a null view calls the grid's item listener with only the position
		// and id.
		grid.performItemClick(null, 0, 0);
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(InnerPageActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("https://good.example", open.getStringExtra("detailUrl"));
		assertTrue(MobclickAgent.events.contains("event:A-imageurl01"));

		grid.performItemClick(null, 1, 1);
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals("抱歉，网址无效!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tabChoicesAndScreenVisitsAreRecordedForAnalytics() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		// Clicking the third tab moves the pager to page 2 and moves the selected mark from tab b,
		// the starting page, to tab c.
		main.findViewById(R.id.tv_tabc).performClick();
		assertEquals(2, ((ViewPager) main.findViewById(R.id.vp_pager)).getCurrentItem());
		assertTrue(main.findViewById(R.id.tv_tabc).isSelected());
		assertFalse(main.findViewById(R.id.tv_tabb).isSelected());
		assertTrue(MobclickAgent.events.contains("event:B-weburl03"));
		controller.pause();
		// resetProcess cleared the events after the previous test, so the list holds only this
		// test's resume, tab event and pause, in that order.
		assertEquals("[resume:MainActivity, event:B-weburl03, pause:MainActivity]", MobclickAgent.events.toString());
	}
}
