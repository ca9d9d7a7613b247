/*
 * Loads the site grid and banner ads for a WebsiteView, each time showing what the database holds
 * first and then, on a good server reply, replacing the table and showing the fresh list. Websites
 * come through AppConfig, which seeds defaults into an empty table, and lastPage is recomputed
 * from the list size whenever a list is shown. View calls are made whether or not detached is set.
 */
package com.eldatix.daohang.home;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.eldatix.daohang.BaseApplication;
import com.eldatix.daohang.entity.AppConfig;
import com.eldatix.daohang.entity.BannerInfo;
import com.eldatix.daohang.entity.BaseResponseData;
import com.eldatix.daohang.entity.WebsiteInfo;
import com.eldatix.daohang.util.ApiClient;
import com.eldatix.daohang.util.ApiListener;
import com.eldatix.daohang.util.AppUtil;
import com.eldatix.daohang.util.GjsonUtil;

import java.util.List;

public final class WebsitePresenter extends BasePresenter {

	/**
	 * Items requested per server page, 32, while the local page count below uses 16 per page.
	 */
	private int pageSize = 4*8;
	int currentPage = 1;
	DbUtils db;
	WebsiteView view;
	List<WebsiteInfo> websites;
	boolean lastPage;

	public WebsitePresenter(WebsiteView websiteView) {
		super();
		this.view = websiteView;
		db = DbUtils.create(BaseApplication.getInstance());
	}

	public final void loadWebsites() {
		websites = AppConfig.getInstance().getDefaulWebsite(db);
		if(websites != null){
			lastPage = false;
			// 16 sites per page; the current page is the last one when it equals the page count
			int totalPageNum = websites.size() / (4*4)
					+ (websites.size() % (4*4) > 0 ? 1 : 0);
			// For example 20 sites give 1 + 1 = 2 pages, so page 1 is not last; 16 sites give 1
			// page and it is; an empty list gives 0 pages and is never last.
			lastPage = totalPageNum - currentPage == 0;

			view.showWebsiteData(websites);
		}

		// The remote fetch runs only with a network connection; the cached list has already been
		// shown either way.
		if (AppUtil.isNetworkAvailable(BaseApplication.getInstance())) {
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("currPage", currentPage + "");
			params.addQueryStringParameter("pageSize", pageSize + "");
			ApiClient.sendRequest(HttpMethod.GET,
					"http://api.navsite.example/Faster/WapFaster", params,
					new ApiListener() {

						@Override
						public void onSuccess(String content) {
							BaseResponseData<WebsiteInfo> data = GjsonUtil
									.<BaseResponseData<WebsiteInfo>>json2Object(
											content,
											new TypeToken<BaseResponseData<WebsiteInfo>>() {
											}.getType());
							// Any other status, an unparsable body or one without the list leaves
							// the table and the view unchanged.
							if (data != null && data.getStatus() == 200 && data.getApkList() != null) {
								try {
									db.deleteAll(WebsiteInfo.class);
									websites = data.getApkList();
									db.saveAll(websites);
									int totalPageNum = websites.size() / (4*4)
											+ (websites.size() % (4*4) > 0 ? 1 : 0);
									lastPage = totalPageNum - currentPage == 0;
									view.showWebsiteData(websites);
								} catch (DbException e) {
									e.printStackTrace();
								}
							}
						}

						@Override
						public void onFailure() {
							// Reported only when the request fails; the cached list stays on
							// screen.
							view.showRequestErro();
						}
					});
		}

	}

	public final boolean isLastPage() {
		return lastPage;
	}
	/**
	 * Shows stored banners first, skipping the view if the read throws, then requests the
	 * SiteNav_JPTJ ad list without any network check.
	 */
	public final void loadBanners(){
		try {
			List<BannerInfo> locaBaner = db.findAll(BannerInfo.class);
			view.showADList(locaBaner);
		} catch (DbException e1) {
			e1.printStackTrace();
		}
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("code", "SiteNav_JPTJ");
		ApiClient.sendRequest(HttpMethod.GET,
				"http://api.navsite.example/Nav/GetAdvertList", params,
				new ApiListener() {

					@Override
					public void onSuccess(String content) {
						BaseResponseData<BannerInfo> data = GjsonUtil
								.<BaseResponseData<BannerInfo>>json2Object(
										content,
										new TypeToken<BaseResponseData<BannerInfo>>() {
										}.getType());
						if (data != null && data.getStatus() == 200) {
							// The fresh list reaches the view before the table is replaced, so a
							// save error still leaves it on screen; the list is not null-checked
							// here.
							view.showADList(data.getApkList());
							try {
								db.deleteAll(BannerInfo.class);
								db.saveAll(data.getApkList());
							} catch (DbException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure() {
					}
				});
	}

}
