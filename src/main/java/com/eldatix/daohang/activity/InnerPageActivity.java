/*
 * Full-screen web page that loads the "detailUrl" extra into a ShyzWebView and pushes download
 * state changes from EventBus into the loaded pages as JavaScript calls. Each WebAppStateEvent is
 * mapped to a named AJ function, its task text is escaped by jsString, and breakWeb runs the
 * resulting javascript: URL in every web view held by the container.
 */
package com.eldatix.daohang.activity;

import android.content.res.Configuration;
import android.text.TextUtils;
import android.webkit.WebView;

import com.eldatix.daohang.R;
import com.eldatix.daohang.eventbus.WebAppStateEvent;
import com.eldatix.daohang.view.ShyzWebView;

import de.greenrobot.event.EventBus;

/**
 * 内页
 */
public class InnerPageActivity extends BaseActivity {

	@Override
	public final int getLayoutId() {
		// Runs during onCreate, before the layout is set, so the zoom enter animation is applied
		// here.
		overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
		return R.layout.activity_inner_page;
	}

	public ShyzWebView webView;

	private String detailUrl;

	@Override
	public final void initViews() {
		webView = (ShyzWebView) findViewById(R.id.webview);
		detailUrl = getIntent().getStringExtra("detailUrl");
		// With no URL the activity closes without registering for events.
		if (TextUtils.isEmpty(detailUrl)) {
			finish();
		} else {
			webView.createNewWebview(detailUrl);
			EventBus.getDefault().register(this);
		}

	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, R.anim.zoom_enter2);
	}

	@Override
	public void onBackPressed() {
		// Back navigation is left to the web view instead of closing the activity.
		webView.goBack();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	@Override
	protected void onPause() {
		// Failures getting the current web view are swallowed so the lifecycle call still reaches
		// super.
		try {
			webView.getCurrentWebView().onPause();
		} catch (Exception e) {
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		try {
			webView.getCurrentWebView().onResume();
		} catch (Exception e) {
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * EventBus calls this on the main thread; NEEDUPDATE sends nothing to the page.
	 */
	public void onEventMainThread(WebAppStateEvent event) {
		switch (event.state) {
		case INSTALLED:
			breakWeb("javascript:AJ.appInstalled('" + jsString(event.taskInfo.toString())
					+ "')");
			break;
		case NOEXIST:
			breakWeb("javascript:AJ.appNoexist('"
					+ jsString(event.taskInfo.toString()) + "')");
			break;
		case NEEDUPDATE:
			break;
		case CANCEL:
			breakWeb("javascript:AJ.appCancel('" + jsString(event.taskInfo.toString())
					+ "')");
			break;
		case WAITING:
			breakWeb("javascript:AJ.appWaiting('" + jsString(event.taskInfo.toString())
					+ "')");
			break;
		case LOADING:
			breakWeb("javascript:AJ.appLoading('" + jsString(event.taskInfo.toString())
					+ "')");
			break;
		case SUCCESS:
			breakWeb("javascript:AJ.appSuccess('" + jsString(event.taskInfo.toString())
					+ "')");
			break;
		case FAIL:
			breakWeb("javascript:AJ.appFail('" + jsString(event.taskInfo.toString())
					+ "')");
			break;

		default:
			break;
		}
	}

	/**
	 * 转成js字符串字面量内容
	 */
	public static String jsString(String value) {
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')
					|| (c >= '0' && c <= '9')) {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}

	/**
	 * 给页面插入js代码
	 */
	private void breakWeb(String script) {
		// Scripts go to each child of the container, each cast to WebView.
		int count = webView.webviewsContainer.getChildCount();
		for (int i = 0; i < count; i++) {
			WebView w = (WebView) webView.webviewsContainer.getChildAt(i);
			w.loadUrl(script);
		}
	}
	
}
