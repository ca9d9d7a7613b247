package com.eldatix.daohang.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eldatix.daohang.BaseApplication;
import com.eldatix.daohang.activity.InnerPageActivity;
import com.eldatix.daohang.entity.PackageState;
import com.eldatix.daohang.eventbus.WebAppStateEvent;
import com.eldatix.daohang.util.JsObj;

import java.io.File;
import java.util.Locale;

/**
 * The app's WebView: JavaScript with the JsObj bridge, downloads handed to another app. A home page
 * (the layout constructor) opens tapped links in InnerPageActivity.
 */
@SuppressLint("SetJavaScriptEnabled")
public class DaoHangWebView extends WebView {

	public int webviewIndex;

	public DaoHangWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(true);
	}

	public DaoHangWebView(Context context, boolean homePage) {
		super(context);
		init(homePage);
	}

	private void init(boolean homePage) {
		getSettings().setJavaScriptEnabled(true);
		getSettings().setDomStorageEnabled(true);
		addJavascriptInterface(new JsObj(getContext(), this), "jsObj");
		setDownloadListener(new BrowserDownloadListener(this));
		if (homePage) {
			setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					if (!isClickLink()) {
						return false;
					}
					Intent intent = new Intent(getContext(), InnerPageActivity.class);
					intent.putExtra("detailUrl", url);
					getContext().startActivity(intent);
					return true;
				}
			});
		}
	}

	/**
	 * True when the load comes from the user tapping a link, not from a redirect or a script.
	 */
	public boolean isClickLink() {
		HitTestResult result = getHitTestResult();
		return result != null && result.getType() != HitTestResult.UNKNOWN_TYPE;
	}

	/**
	 * Loads the saved copy H5/<file name of the url> when there is one, else the url.
	 */
	public void loadLocalHtml(String url) {
		File saved = new File(BaseApplication.internalDataDir + "/H5/" + url.substring(url.lastIndexOf("/")));
		loadUrl(saved.isFile() ? "file://" + saved.getAbsolutePath() : url);
	}

	/**
	 * Calls the page's AJ.app... function for the state, as InnerPageActivity does.
	 */
	public void notifyDownloadChanged(WebAppStateEvent event) {
		if (event.state != PackageState.NEEDUPDATE) {
			String name = event.state.name();
			loadUrl("javascript:AJ.app" + name.charAt(0) + name.substring(1).toLowerCase(Locale.US) + "('"
					+ InnerPageActivity.jsString(event.taskInfo.toString()) + "')");
		}
	}
}
