/*
 * Page-load callbacks for a ShyzWebView: they set and clear its isLoading and isReflashing flags,
 * toggle its cancel view, show an asset error page, cancel on certificate errors, and send clicked
 * links to a new web view. Only the view whose webviewIndex equals currentWebviewIndex may hide
 * its predecessor or load the error page.
 */
package com.eldatix.daohang.view;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eldatix.daohang.util.LogUtil;

final class ShyzWebViewClient extends WebViewClient {

	ShyzWebViewClient(ShyzWebView contentWebView) {
		this.webView = contentWebView;
	}

	public void onPageFinished(WebView view, String url) {

		// Restores automatic image loading once a page has finished.
		if (!view.getSettings().getLoadsImagesAutomatically()) {
			view.getSettings().setLoadsImagesAutomatically(true);
		}

		if (webView.isReflashing) {
			webView.isReflashing = false;
			webView.showCancleView(false);
		}

		if (((DaoHangWebView) view).webviewIndex == webView.currentWebviewIndex) {
			if (webView.isLoading) {
				webView.isLoading = false;
				webView.showCancleView(false);
				// Relies on container child order matching webviewIndex: with current index 2,
				// child 1 is hidden, and index 0 has no predecessor.
				if(webView.currentWebviewIndex >0){//隐藏前一个view
					webView.webviewsContainer.getChildAt(webView.currentWebviewIndex-1).setVisibility(View.GONE);
				}
			}
		}
	}

	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// Set for any view that starts loading, not only the current one; onPageFinished clears it
		// only for the current view.
		webView.isLoading = true;
		webView.showCancleView(true);
	}

	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		// The failing url is kept in lastVisiteUrl before the error page replaces it.
		webView.lastVisiteUrl=failingUrl;
		LogUtil.log("","errorcode-->"+errorCode);
		if (((DaoHangWebView) view).webviewIndex == webView.currentWebviewIndex) {
			view.loadUrl("file:///android_asset/errorpage/error.html");
		}
	}

	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		handler.cancel();// 证书校验失败时不加载页面
	}

	/**
	 * A clicked link drops the views above the current one and opens the url in a new web view.
	 * Returns true when it opened a new view, so this view stays; otherwise this view loads the url.
	 */
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (((DaoHangWebView) view).isClickLink()) {
			webView.destroyAllwebViewsAndGohome( webView.currentWebviewIndex+1,false);
			if (view != null) {
				view.stopLoading();
			}
			webView.createNewWebview(url);
			return true;
		}
		return false;
	}

	final ShyzWebView webView;

}
