/*
 * Chrome callbacks for a ShyzWebView: a dialog decides each location request, and page progress
 * drives the shared progress bar only for the web view whose webviewIndex equals
 * currentWebviewIndex.
 */
package com.eldatix.daohang.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ProgressWebChromeClient extends WebChromeClient {

	ProgressWebChromeClient(ShyzWebView shyzwebview) {
		this.webView = shyzwebview;
	}

	public void onGeolocationPermissionsShowPrompt(final String origin,
			final GeolocationPermissions.Callback callback) {
		new AlertDialog.Builder(webView.getContext())
				.setTitle(origin)
				.setMessage(origin + " 请求获取您的位置信息")
				.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The false retain flag grants this request only, so the origin is
								// asked again next time.
								callback.invoke(origin, true, false);
							}
						})
				.setNegativeButton(android.R.string.cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								callback.invoke(origin, false, false);
							}
						})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					// Dismissing the dialog with back counts as a denial, so the callback is
					// answered on every path.
					@Override
					public void onCancel(DialogInterface dialog) {
						callback.invoke(origin, false, false);
					}
				})
				.show();
		super.onGeolocationPermissionsShowPrompt(origin, callback);
	}

	public void onProgressChanged(WebView view, int newProgress) {
		// The cast needs a DaoHangWebView; views loading in the background leave the bar
		// untouched.
		if (((DaoHangWebView) view).webviewIndex == webView.currentWebviewIndex) {
			// Below 100 the bar shows the value, so 42 sets it to 42; reaching 100 hides it.
			if (newProgress != 100) {
				if (webView.progressbar.getVisibility() != View.VISIBLE) {
					webView.progressbar.setVisibility(View.VISIBLE);
				}
				webView.progressbar.setProgress(newProgress);
			} else {
				webView.progressbar.setVisibility(View.GONE);
			}
		}
		super.onProgressChanged(view, newProgress);
	}

	final ShyzWebView webView;
}
