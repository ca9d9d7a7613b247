/*
 * Fetches hot news and top search keywords from two server endpoints, replaces the matching
 * database table with each reply and passes the list to a HotNewsListener. loadData fires both
 * requests at once, so their callbacks can arrive in either order. With the no-argument
 * constructor there is no listener and replies are only stored; once detached is set, stored data
 * is still refreshed but the listener is no longer called.
 */
package com.eldatix.daohang.home;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.eldatix.daohang.BaseApplication;
import com.eldatix.daohang.entity.BaseResponseData;
import com.eldatix.daohang.entity.HotKeyInfo;
import com.eldatix.daohang.entity.RedianInfo;
import com.eldatix.daohang.util.ApiClient;
import com.eldatix.daohang.util.ApiListener;
import com.eldatix.daohang.util.GjsonUtil;

import java.util.List;

public final class NewsPresenter extends BasePresenter {

	HotNewsListener listener;

	DbUtils db;

	public NewsPresenter(HotNewsListener listener) {
		super();
		this.listener = listener;
		db = DbUtils.create(BaseApplication.getInstance());
	}
	public NewsPresenter() {
		super();
		db = DbUtils.create(BaseApplication.getInstance());
	}
	public final void loadData() {
		ApiClient.sendRequestWithoutParams(HttpMethod.GET,
				"http://api.navsite.example/Nav/GetNetEaseNewsList", new ApiListener() {

					@Override
					public void onSuccess(String content) {
						List<RedianInfo> redians = GjsonUtil
								.<List<RedianInfo>> json2Object(
										content,
										new TypeToken<List<RedianInfo>>() {
										}.getType());
						// An unparsable or empty reply keeps the previous rows. The listener is
						// called even if saving fails, since that call sits outside the try.
						if (redians != null && redians.size() != 0) {
							try {
								db.deleteAll(RedianInfo.class);
								db.saveAll(redians);
							} catch (DbException e) {
								e.printStackTrace();
							}
							if (listener != null && !detached) {
								listener.showNews(redians);
							}
						}
					}

					// Failures are ignored, leaving both the table and the listener untouched.
					@Override
					public void onFailure() {

					}
				});

		// Asks for the first page of 30 keywords.
		RequestParams params = new RequestParams();
		params.addBodyParameter("currPage", 1 + "");
		params.addBodyParameter("pageSize", 30 + "");
		params.addBodyParameter("type", 0 + "");
		ApiClient.sendRequest(HttpMethod.GET,
				"http://api.navsite.example/Nav/GetTopHitSearchList", params,
				new ApiListener() {

					@Override
					public void onSuccess(String content) {
						BaseResponseData<HotKeyInfo> baseResponseData = GjsonUtil.<BaseResponseData<HotKeyInfo>> json2Object(
								content,
								new TypeToken<BaseResponseData<HotKeyInfo>>() {
								}.getType());
						if (baseResponseData != null
								&& baseResponseData.getStatus() == 200) {
							// Here the listener call is inside the try, so a database error skips
							// it.
							try {
								db.deleteAll(HotKeyInfo.class);
								db.saveAll(baseResponseData.getApkList());
								if (listener != null && !detached) {
									listener.showHotKeys(baseResponseData.getApkList());
								}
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
