package com.eldatix.daohang.view;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

final class BrowserDownloadListener implements DownloadListener {
	BrowserDownloadListener(DaoHangWebView webview) {
		this.webView = webview;
	}

	/**
	 * Hands downloads to another app through a VIEW intent. A null url, or one that no app opens, is
	 * ignored.
	 */
	public void onDownloadStart(String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {
		if (url == null)
			return;
		Uri uri = Uri.parse(url);
		Intent intent = new Intent("android.intent.action.VIEW", uri);
		// NEW_TASK is required when the context is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			webView.getContext().startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	final DaoHangWebView webView;
}
