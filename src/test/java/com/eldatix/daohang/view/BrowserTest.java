package com.eldatix.daohang.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebView;

import com.eldatix.daohang.AppTestBase;
import com.eldatix.daohang.R;
import com.eldatix.daohang.activity.InnerPageActivity;
import com.eldatix.daohang.activity.MainActivity;
import com.eldatix.daohang.entity.DownLoadTaskInfo;
import com.eldatix.daohang.entity.PackageState;
import com.eldatix.daohang.eventbus.WebAppStateEvent;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

public class BrowserTest extends AppTestBase {

	static InnerPageActivity open(String url) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), InnerPageActivity.class);
		return Robolectric.buildActivity(InnerPageActivity.class, url == null ? intent : intent.putExtra("detailUrl", url)).setup().get();
	}

	static DaoHangWebView page(ShyzWebView browser, int index) {
		return (DaoHangWebView) browser.webviewsContainer.getChildAt(index);
	}

	/** A tap on a link in the page, as the WebView reports it to its client. */
	static void tapLink(DaoHangWebView view, String url) {
		shadowOf(view).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, url));
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url));
	}

	@Test
	public void linksOpenNewViewsThatBackForwardHomeAndRefreshMoveAmong() {
		InnerPageActivity activity = open("http://page.example/a");
		ShyzWebView browser = activity.webView;
		assertEquals(1, browser.webviewsContainer.getChildCount());
		assertEquals("http://page.example/a", url(page(browser, 0)));

		// A redirect stays in its view; a tapped link opens a new one.
		assertFalse(shadowOf(page(browser, 0)).getWebViewClient().shouldOverrideUrlLoading(page(browser, 0), "http://page.example/r"));
		assertEquals(1, browser.webviewsContainer.getChildCount());
		tapLink(page(browser, 0), "http://page.example/b");
		assertEquals(2, browser.webviewsContainer.getChildCount());
		assertEquals("http://page.example/b", url(page(browser, 1)));
		assertEquals(1, browser.currentWebviewIndex);

		activity.findViewById(R.id.iv_back).performClick();
		assertEquals(0, browser.currentWebviewIndex);
		activity.findViewById(R.id.iv_pre).performClick();
		assertEquals(1, browser.currentWebviewIndex);
		activity.findViewById(R.id.iv_pre).performClick();
		assertEquals(1, browser.currentWebviewIndex);

		// From the first page a link drops the pages above it; refresh reloads the app's own page.
		activity.findViewById(R.id.iv_back).performClick();
		String ownPage = "http://file.navsite.example/webSS/H5/news.html";
		tapLink(page(browser, 0), ownPage);
		assertEquals(2, browser.webviewsContainer.getChildCount());
		assertEquals(ownPage, url(page(browser, 1)));

		activity.findViewById(R.id.iv_fre).performClick();
		assertEquals(1, shadowOf(page(browser, 1)).getReloadInvocations());

		// A load error shows the bundled page; refresh then loads the failed url again.
		shadowOf(page(browser, 1)).getWebViewClient().onReceivedError(page(browser, 1), -2, "offline", ownPage);
		assertEquals("file:///android_asset/errorpage/error.html", url(page(browser, 1)));
		activity.findViewById(R.id.iv_fre).performClick();
		assertEquals(ownPage, url(page(browser, 1)));

		shadowOf(page(browser, 1)).getWebChromeClient().onProgressChanged(page(browser, 1), 40);
		assertEquals(View.VISIBLE, browser.progressbar.getVisibility());
		assertEquals(40, browser.progressbar.getProgress());
		shadowOf(page(browser, 1)).getWebChromeClient().onProgressChanged(page(browser, 1), 100);
		assertEquals(View.GONE, browser.progressbar.getVisibility());

		activity.findViewById(R.id.iv_home).performClick();
		assertTrue(activity.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backWhileANewPageLoadsDropsIt() {
		InnerPageActivity activity = open("http://page.example/a");
		ShyzWebView browser = activity.webView;
		tapLink(page(browser, 0), "http://page.example/b");
		shadowOf(page(browser, 1)).getWebViewClient().onPageStarted(page(browser, 1), "http://page.example/b", null);
		assertEquals(true, activity.findViewById(R.id.iv_back).getTag());
		activity.findViewById(R.id.iv_back).performClick();
		assertEquals(1, browser.webviewsContainer.getChildCount());
		assertEquals(0, browser.currentWebviewIndex);
		assertEquals(false, activity.findViewById(R.id.iv_back).getTag());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void backFromTheFirstPageLeavesAndNoUrlClosesAtOnce() {
		MainActivity.navLoaded = true;
		InnerPageActivity activity = open("http://page.example/a");
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		assertNull(shadowOf(activity).getNextStartedActivity());

		assertTrue(open(null).isFinishing());
	}

	@Test
	public void downloadStatesReachEveryPageAsEscapedScriptCalls() {
		InnerPageActivity activity = open("http://page.example/a");
		tapLink(page(activity.webView, 0), "http://page.example/b");
		DownLoadTaskInfo task = new DownLoadTaskInfo();
		task.setPackName("com.example.it's");
		EventBus.getDefault().post(new WebAppStateEvent(PackageState.LOADING, task));
		String call = "javascript:AJ.appLoading('\\u007b\\u0022packName\\u0022\\u003a\\u0022com\\u002eexample\\u002eit\\u0027s\\u0022";
		assertTrue(url(page(activity.webView, 0)).startsWith(call));
		assertTrue(url(page(activity.webView, 1)).startsWith(call));
		EventBus.getDefault().post(new WebAppStateEvent(PackageState.NEEDUPDATE, task));
		assertTrue(url(page(activity.webView, 1)).startsWith(call));
		EventBus.getDefault().post(new WebAppStateEvent(PackageState.FAIL, task));
		assertTrue(url(page(activity.webView, 1)).startsWith("javascript:AJ.appFail('"));
	}

	@Test
	public void geolocationIsAskedAndDownloadsGoToAnotherApp() {
		InnerPageActivity activity = open("http://page.example/a");
		final Boolean[] allowed = new Boolean[1];
		shadowOf(page(activity.webView, 0)).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://page.example",
				new GeolocationPermissions.Callback() {
					@Override
					public void invoke(String origin, boolean allow, boolean retain) {
						allowed[0] = allow;
					}
				});
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> allowed[0] != null);
		assertTrue(allowed[0]);

		BrowserDownloadListener downloads = new BrowserDownloadListener(page(activity.webView, 0));
		downloads.onDownloadStart("http://file.example/x.zip", "", "", "application/zip", 10);
		Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://file.example/x.zip", view.getDataString());
		// A download that no app opens is dropped.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		downloads.onDownloadStart("nosuch://file.example/x.zip", "", "", "application/zip", 10);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
