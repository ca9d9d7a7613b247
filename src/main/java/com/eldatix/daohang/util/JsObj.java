/*
 * Bridge object exposed to a WebView's JavaScript, letting the page navigate, refresh, open new
 * pages and control app downloads. Methods annotated with JavascriptInterface are called on a
 * WebView background thread, so anything that touches views or starts activities is posted to a
 * main-looper Handler and runs later. getAppInfo and getState instead answer synchronously on the
 * calling thread. Behaviour depends on the hosting Context, with InnerPageActivity and
 * MainActivity each handled in their own way. Download commands parse the page's JSON into
 * DownLoadTaskInfo, look tasks up by package name and delegate to the DownloadManager singleton.
 */
package com.eldatix.daohang.util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.lidroid.xutils.exception.DbException;
import com.eldatix.daohang.BaseApplication;
import com.eldatix.daohang.activity.InnerPageActivity;
import com.eldatix.daohang.activity.MainActivity;
import com.eldatix.daohang.entity.DownLoadTaskInfo;
import com.eldatix.daohang.entity.NewPageInfo;
import com.eldatix.daohang.entity.PackageState;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class JsObj {

	Context activity;
	WebView webView;
	DownloadManager downloadManager;
	private Handler handler = new Handler(Looper.getMainLooper());

	public JsObj(Context activity, WebView webView) {
		this.activity = activity;
		this.webView = webView;
		this.downloadManager = DownloadManager.getInstance();
	}

	@JavascriptInterface
	public void goBack() {
		LogUtil.debug("", "goBack-->");
		// Outside InnerPageActivity the call does nothing.
		if (activity instanceof InnerPageActivity) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					((InnerPageActivity) activity).webView.goBack();
				}
			});
		}
	}

	@JavascriptInterface
	public void networkSetting() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				AppUtil.openSettings(activity);
			}
		});
	}

	@JavascriptInterface
	public void onTouchDown() {
		LogUtil.debug("", "onTouchDown-->");
		handler.post(new Runnable() {
			@Override
			public void run() {
				// The page calls onTouchDown and onTouchUp as a pair: while interception is
				// disallowed, the parent cannot take the gesture from the web content, and
				// onTouchUp hands interception back.
				webView.getParent().requestDisallowInterceptTouchEvent(true);
			}
		});

	}

	@JavascriptInterface
	public void onTouchUp() {
		LogUtil.debug("", "onTouchUp-->");
		handler.post(new Runnable() {
			@Override
			public void run() {
				webView.getParent().requestDisallowInterceptTouchEvent(false);
			}
		});

	}

	@JavascriptInterface
	public void newPage(final String jsonStr) {
		LogUtil.debug("", "newPage-->");
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Malformed JSON gives null and nothing opens; only the url field reaches the new
				// page, under the detailUrl extra.
				NewPageInfo newPageInfo = GjsonUtil.json2Object(jsonStr, NewPageInfo.class);
				if (newPageInfo == null) {
					return;
				}
				Intent intent = new Intent(activity, InnerPageActivity.class);
				intent.putExtra("detailUrl", newPageInfo.getUrl());
				activity.startActivity(intent);
				LogUtil.debug("", "newPage-->" + newPageInfo.getTitle() + ",url-->" + newPageInfo.getUrl());
			}
		});

	}

	@JavascriptInterface
	public String getAppInfo() {
		// Built and serialized on the calling thread as a JSON object with the keys appName,
		// versionCode and webViewPadding, the last fixed at 50.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("appName", BaseApplication.appName);
		map.put("versionCode", BaseApplication.versionCode);
		map.put("webViewPadding", 50);
		return GjsonUtil.Object2Json(map);
	}

	@JavascriptInterface
	public void freshPage() {
		LogUtil.debug("", "freshPage-->");
		handler.post(new Runnable() {
			@Override
			public void run() {
				// An inner page reloads its own web view, while the main screen reloads its
				// navigation list instead.
				if (activity instanceof InnerPageActivity) {
					LogUtil.debug("", "freshPage2-->");
					((InnerPageActivity) activity).webView.reflashWebview();
				} else if (activity instanceof MainActivity) {
					((MainActivity) activity).loadNavigations();
				}
			}
		});

	}

	@JavascriptInterface
	public void toStart(final String jsonString) {
		LogUtil.debug("", "toOpen-->");
		handler.post(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject json = new JSONObject(jsonString);
					// The JSON must carry packName; a missing key or bad JSON throws
					// JSONException, which is only printed.
					AppUtil.launchApp(json.getString("packName"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@JavascriptInterface
	public void toDownLoad(final String jsonString) {
		handler.post(new Runnable() {
			@Override
			public void run() {

				DownLoadTaskInfo info = GjsonUtil.json2Object(jsonString, DownLoadTaskInfo.class);
				LogUtil.debug("JsObj", "取得的信息-->" + info);
				if (info == null) {
					return;
				}
				try {
					// A DbException from starting the download is only printed, and the badge is
					// still updated afterward.
					downloadManager.startDownload(info);
				} catch (DbException e1) {
					e1.printStackTrace();
				}
				if (activity instanceof MainActivity) {
					((MainActivity) activity).updateBadge();
				}
			}
		});
	}

	@JavascriptInterface
	public void toStop(final String jsonString) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				DownLoadTaskInfo info = GjsonUtil.json2Object(jsonString, DownLoadTaskInfo.class);
				if (info == null) {
					return;
				}
				// Only packName from the page's JSON is used; the stored task for that package is
				// the one that gets cancelled.
				DownLoadTaskInfo downLoadTaskInfo = downloadManager.findTaskByPackName(info.getPackName());
				try {
					downloadManager.cancelTask(downLoadTaskInfo);
				} catch (DbException e1) {
					e1.printStackTrace();
				}
			}
		});
	}

	@JavascriptInterface
	public void toResume(final String jsonString) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				DownLoadTaskInfo info = GjsonUtil.json2Object(jsonString, DownLoadTaskInfo.class);
				if (info == null) {
					return;
				}
				// As with toStop, the stored task found by packName is the one restarted.
				DownLoadTaskInfo downLoadTaskInfo = downloadManager.findTaskByPackName(info.getPackName());
				try {
					downloadManager.restartDownload(downLoadTaskInfo);
				} catch (DbException e1) {
					e1.printStackTrace();
				}
			}
		});
	}

	@JavascriptInterface
	public void toInstall(final String jsonString) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject json = new JSONObject(jsonString);
					// The APK path comes from the stored task, not from the page, and the
					// application context is used to start the installer.
					DownLoadTaskInfo downLoadTaskInfo = downloadManager.findTaskByPackName(json.getString("packName"));
					AppUtil.installApk(BaseApplication.getInstance(), downLoadTaskInfo);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@JavascriptInterface
	public String getState(String jsonString) {// 获取该包名的下载信息,返回这个下载信息的状态
		// Answers synchronously: the page's packName and verCode, plus any stored task for that
		// package, go through AppUtil.getPackageState, and the state's toString is returned.
		DownLoadTaskInfo info = GjsonUtil.json2Object(jsonString, DownLoadTaskInfo.class);
		DownLoadTaskInfo downLoadTaskInfo = downloadManager.findTaskByPackName(info.getPackName());
		PackageState state = AppUtil.getPackageState(BaseApplication.getInstance(), downLoadTaskInfo, info.getPackName(), info.getVerCode());
		return state.toString();
	}

}
