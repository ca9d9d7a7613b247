/*
 * Hosts four tab pages in a pager, three web views and one scroll page, titled and addressed by
 * the four navigation entries held in AppConfig. initViews must run first: it builds the pages,
 * loads each entry's url or a bundled error page depending on connectivity, and registers for
 * EventBus. onResume calls loadNavigations, which fetches a fresh four-entry list, retitles the
 * tabs, saves each page's html to internal storage on a worker thread and posts the tab index to
 * uiHandler so the page reloads on the main thread, then stores the list in the database and
 * AppConfig.
 */
package com.eldatix.daohang.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.eldatix.daohang.BaseApplication;
import com.eldatix.daohang.R;
import com.eldatix.daohang.adapter.ViewPagerAdappter;
import com.eldatix.daohang.config.SiteUrlConfig;
import com.eldatix.daohang.entity.AppConfig;
import com.eldatix.daohang.entity.BaseResponseData;
import com.eldatix.daohang.entity.NavigationInfo;
import com.eldatix.daohang.eventbus.WebAppStateEvent;
import com.eldatix.daohang.util.AppUtil;
import com.eldatix.daohang.util.ApiClient;
import com.eldatix.daohang.util.ApiListener;
import com.eldatix.daohang.util.ClickDebouncer;
import com.eldatix.daohang.util.DownloadManager;
import com.eldatix.daohang.util.GjsonUtil;
import com.eldatix.daohang.util.LogUtil;
import com.eldatix.daohang.util.UpdateChecker;
import com.eldatix.daohang.view.DaoHangWebView;
import com.eldatix.daohang.view.ObservableScrollView;
import com.eldatix.daohang.view.TabIndexListener;
import com.eldatix.daohang.view.TabSwitchPagerView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Static, so it is shared across instances; cleared on back press and set at the end of
	 * onResume, so only the first resume after a start or a back press runs the second block
	 * there.
	 */
	public static boolean navLoaded = false;
	TabSwitchPagerView tabView;
	DaoHangWebView homePage;
	DaoHangWebView webPage2;
	DaoHangWebView webPage3;
	ObservableScrollView scrollPage;
	private View headerView;
	private View badgeView;
	private View searchButton;
	private ImageView downloadButton;
	private ClickDebouncer exitHelper;
	/**
	 * Set when a navigation request starts and cleared only by the failure callback; while set,
	 * loadNavigations returns without sending anything.
	 */
	boolean loadingNav;
	/**
	 * List order is tab order: indexes 0 to 3 map to homePage, scrollPage, webPage2 and webPage3.
	 */
	List<NavigationInfo> navigations;

	@Override
	public final int getLayoutId() {
		return R.layout.activity_main;
	}

	@Override
	public final void initViews() {
		exitHelper = new ClickDebouncer();
		headerView = findViewById(R.id.rl_title);
		tabView = (TabSwitchPagerView) findViewById(R.id.tab_view);
		badgeView = findViewById(R.id.iv_badge);
		searchButton = findViewById(R.id.tv_search);
		downloadButton = (ImageView) findViewById(R.id.iv_download);
		// The list must hold at least four entries, or the get calls below throw.
		navigations = AppConfig.getInstance().getNavigations();

		tabView.setTabTtile(navigations.get(0).getName(), navigations.get(1)
				.getName(), navigations.get(2).getName(), navigations.get(3)
				.getName());
		homePage = (DaoHangWebView) getLayoutInflater().inflate(
				R.layout.item_webpager, null);
		webPage2 = (DaoHangWebView) getLayoutInflater().inflate(
				R.layout.item_webpager, null);
		scrollPage = (ObservableScrollView) getLayoutInflater().inflate(
				R.layout.item_webscrollpager, null);
		webPage3 = (DaoHangWebView) getLayoutInflater().inflate(
				R.layout.item_webpager, null);
		// Offline, only the scroll page is still handed its navigation url; the other three show
		// the bundled asset error page.
		if (AppUtil.isNetworkAvailable(BaseApplication.getInstance())) {
			String url1 = navigations.get(0).getUrl();
			String url2 = navigations.get(1).getUrl();
			String url3 = navigations.get(2).getUrl();
			String url4 = navigations.get(3).getUrl();
			homePage.loadLocalHtml(url1);
			scrollPage.reloadUrl(url2);
			webPage2.loadLocalHtml(url3);
			webPage3.loadLocalHtml(url4);
		} else {
			homePage.loadUrl("file:///android_asset/errorpage/error.html");
			scrollPage.reloadUrl(navigations.get(1).getUrl());
			webPage2.loadUrl("file:///android_asset/errorpage/error.html");
			webPage3.loadUrl("file:///android_asset/errorpage/error.html");
		}
		// Pager order must match the index order used by the tab titles and by uiHandler's cases.
		List<View> viewGroup = new ArrayList<View>();
		viewGroup.add(homePage);
		viewGroup.add(scrollPage);
		viewGroup.add(webPage2);
		viewGroup.add(webPage3);
		ViewPagerAdappter adppter = new ViewPagerAdappter(viewGroup);
		tabView.setPagerAdapter(adppter);
		// Opens on the second tab, scrollPage; the listener is attached only afterwards, so
		// currentTab is assigned by hand.
		tabView.setCurrentItem(1);
		searchButton.setOnClickListener(this);
		downloadButton.setOnClickListener(this);
		currentTab = 1;
		tabView.setListner(new TabIndexListener() {

			@Override
			public void onTabSelected(int tabIndex) {
				currentTab = tabIndex;
				// The tab index picks the analytics event name from SiteUrlConfig.webUrls, which
				// needs an entry for every tab.
				MobclickAgent.onEvent(MainActivity.this, SiteUrlConfig.webUrls[tabIndex]);

			}
		});

		EventBus.getDefault().register(this);
	}

	/**
	 * Shows the badge while DownloadManager reports any unfinished task and hides it otherwise.
	 */
	public final void updateBadge() {
		if (DownloadManager.getInstance().countUnfinishedTasks() > 0) {
			badgeView.setVisibility(View.VISIBLE);
		} else {
			badgeView.setVisibility(View.INVISIBLE);
		}
	}

	// Loads each tab's page once its html has been fetched; msg.what is the tab index
	Handler uiHandler = new Handler() {
		@Override
		public final void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				homePage.loadLocalHtml((String) msg.obj);
				break;
			case 1:
				scrollPage.reloadUrl((String) msg.obj);
				break;
			case 2:
				webPage2.loadLocalHtml((String) msg.obj);
				break;
			case 3:
				webPage3.loadLocalHtml((String) msg.obj);
				break;

			default:
				break;
			}
		}
	};
	/**
	 * Selected tab index, kept by the tab listener; onNewIntent falls back to it when the intent
	 * has no main_tab extra.
	 */
	int currentTab;

	/**
	 * Requests page 1 with page size 4; the update runs only when status is 200 and exactly four
	 * entries come back, so any other answer leaves the current tabs untouched.
	 */
	public final void loadNavigations() {
		if (loadingNav == false) {
			loadingNav = true;
		} else {
			return;
		}
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("currPage", "1");
		params.addQueryStringParameter("pageSize", "4");
		ApiClient.sendRequest(HttpMethod.GET, "http://api.navsite.example/Nav/NavList", params,
				new ApiListener() {

					@Override
					public void onSuccess(String result) {
						BaseResponseData<NavigationInfo> t = GjsonUtil
								.json2Object(
										result,
										new TypeToken<BaseResponseData<NavigationInfo>>() {
										}.getType());
						if (t != null && t.getStatus() == 200 && t.getApkList() != null
								&& t.getApkList().size() == 4) {
							LogUtil.log("", "daohan-->" + result);
							try {
								navigations = t.getApkList();
								tabView.setTabTtile(navigations.get(0)
										.getName(), navigations.get(1)
										.getName(), navigations.get(2)
										.getName(), navigations.get(3)
										.getName());

								// The HTTP fetches and file writes run off the main thread; each
								// reload goes back through uiHandler because views may only be
								// touched on the main thread.
								new Thread() {
									@Override
									public void run() {
										for (int i = 0, size = navigations
												.size(); i < size; i++) {

											String url = navigations.get(i)
													.getUrl();
											// Keeps the last path segment with its leading slash,
											// so a url ending in /index.html yields /index.html.
											String htmlFileName = url.substring(url.lastIndexOf("/"));
											HttpGet request = new HttpGet(
													url);
											BasicResponseHandler responseHandler = new BasicResponseHandler();
											try {
												String response = ApiClient
														.getHttpUtils()
														.getHttpClient()
														.execute(request,
																responseHandler);
												LogUtil.log("HtmlHelper",
														"获取的html-->");
												// Re-encoding as ISO-8859-1 and decoding as UTF-8
												// recovers UTF-8 text that the handler decoded as
												// Latin-1, which it does when the response names no
												// charset.
												String content = new String(response.getBytes("ISO-8859-1"), "UTF-8");
												LogUtil.log("", "writeFile-->");
												try {
													// The H5 folder must already exist; createNewFile
													// does not create parent directories.
													File file = new File(BaseApplication.internalDataDir + "/H5/"
																	+ htmlFileName);
													if (!file.exists()) {
														file.createNewFile();
													}
													OutputStreamWriter writer = new OutputStreamWriter(
															new FileOutputStream(
																	file),
															"UTF-8");
													BufferedWriter bufferedWriter = new BufferedWriter(
															writer);
													bufferedWriter.write(content);
													bufferedWriter.close();
												} catch (Exception e) {
													LogUtil.log("HtmlHelper",
															"写文件内容操作出错");
													e.printStackTrace();
												}
											} catch (IOException e) {
												LogUtil.log("HtmlHelper", "-->"
														+ e.toString());
											}
											LogUtil.log("", "下载--->" + i
													+ ",url-->" + url);
											// The message carries the page url, not the saved
											// file; msg.what picks the page in uiHandler.
											Message msg = uiHandler
													.obtainMessage();
											msg.what = i;
											msg.obj = url;
											uiHandler.sendMessage(msg);

										}
									}
								}.start();

								// The stored rows are replaced wholesale with the new list; a
								// DbException from either call also skips the AppConfig update.
								DbUtils create = DbUtils.create(MainActivity.this);
								create.deleteAll(NavigationInfo.class);
								create.saveAll(MainActivity.this.navigations);
								AppConfig.getInstance().setNavigations(
										navigations);
							} catch (DbException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure() {
						loadingNav = false;
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_search:
			MobclickAgent.onEvent(this, "A-search");
			startActivity(new Intent(this, BaiduSearchActivity.class));
			break;
		case R.id.iv_download:
			MobclickAgent.onEvent(this, "A-loadmanager");
			startActivity(new Intent(this, DownLoadTaskActivity.class));
			break;
		}

	}

	/**
	 * EventBus delivers this on the main thread; every page gets the event, and the badge is
	 * rechecked only while hidden, so a shown badge stays until the next onResume.
	 */
	public void onEventMainThread(WebAppStateEvent event) {
		homePage.notifyDownloadChanged(event);
		scrollPage.onEventMainThread(event);
		webPage2.notifyDownloadChanged(event);
		webPage3.notifyDownloadChanged(event);
		if (badgeView.getVisibility() == View.INVISIBLE) {
			updateBadge();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			navLoaded = false;
			if (exitHelper.isDoubleClick()) {
				uiHandler.removeCallbacksAndMessages(null);
				EventBus.getDefault().unregister(this);
				return super.onKeyDown(keyCode, event);
			} else {
				Toast.makeText(this, getString(R.string.exit_toast),
						Toast.LENGTH_SHORT).show();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (null != intent) {
			int tabIndex = intent.getIntExtra("main_tab",
					this.currentTab);
			tabView.setCurrentItem(tabIndex);
		}
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();

	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		if (loadingNav == false
				&& AppUtil.isNetworkAvailable(BaseApplication.getInstance())) {
			loadNavigations();
		}
		if (navLoaded == false) {
			loadNavigations();
			UpdateChecker.checkUpdate(this, false);
		}
		// Set after the checks so later resumes skip the second block until a back press clears
		// it.
		navLoaded = true;
		updateBadge();
		super.onResume();
	}
}
