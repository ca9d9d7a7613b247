/*
 * Hosts the navigation home page in a scroll view, with a grid of website shortcuts, a banner
 * carousel section and an embedded DaoHangWebView. After inflation it builds a WebsitePresenter,
 * finds its children and asks the presenter for websites and banners. The presenter answers
 * through the WebsiteView callbacks, which fill or hide the grid and the banner section. Grid
 * clicks open a URL in InnerPageActivity, and the expand toggle works on the adapter that those
 * callbacks create. reloadUrl and onEventMainThread use the webview found during inflation, so
 * they need onFinishInflate to have run first.
 */
package com.eldatix.daohang.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldatix.daohang.R;
import com.eldatix.daohang.activity.InnerPageActivity;
import com.eldatix.daohang.adapter.WebsiteAdaper;
import com.eldatix.daohang.config.SiteUrlConfig;
import com.eldatix.daohang.entity.BannerInfo;
import com.eldatix.daohang.entity.WebsiteInfo;
import com.eldatix.daohang.eventbus.WebAppStateEvent;
import com.eldatix.daohang.home.WebsitePresenter;
import com.eldatix.daohang.home.WebsiteView;
import com.eldatix.daohang.util.LogUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ObservableScrollView extends ScrollView implements View.OnClickListener, WebsiteView {

	/**
	 * Created in onFinishInflate; onDetachedFromWindow sets its detached flag before the view
	 * leaves the window.
	 */
	private WebsitePresenter controler;

	private GridView mGridview;
	private DaoHangWebView mWebview;
	private BannerCarouselView mBannerCarouselView;
	private TextView mLookMore;
	private View mViewJinpin;
	/**
	 * Null until showWebsiteData receives a non-empty list, which replaces it with a new adapter
	 * each time; onClick and the grid item listener both dereference it.
	 */
	WebsiteAdaper madAdaper;
	Context mContext;
	private static final String TAG = "ObservableScrollView";

	public ObservableScrollView(Context context) {
		super(context);
		mContext = context;
	}

	public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public void reloadUrl(String lastVisiteUrl) {
		mWebview.loadLocalHtml(lastVisiteUrl);
	}

	// Scrolls with twice the fling velocity
	@Override
	public void fling(int velocityY) {
		super.fling(velocityY * 2);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.tv_more:
			// The current label decides the direction: "hide more" collapses the list, while "look
			// more" expands it and is the only branch that logs an analytics event; a label
			// matching neither does nothing.
			if (mLookMore.getText().equals(mContext.getString(R.string.hide_more))) {
				mLookMore.setText(R.string.look_more);
				madAdaper.PackupList();
			}else if(mLookMore.getText().equals(mContext.getString(R.string.look_more))){
				MobclickAgent.onEvent(mContext, "A-imageurl-more");
				mLookMore.setText(R.string.hide_more);
				madAdaper.carryoutList();
			}
			break;

		}
	}

	@Override
	protected void onDetachedFromWindow() {
		controler.detached = true;
		super.onDetachedFromWindow();
	}
	public void onEventMainThread(WebAppStateEvent event) {
		mWebview.notifyDownloadChanged(event);
	}
	

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		controler = new WebsitePresenter(this);
		mWebview = (DaoHangWebView) findViewById(R.id.site_detail_webview);
		mGridview = (GridView) findViewById(R.id.gridview);
		mLookMore = (TextView) findViewById(R.id.tv_more);
		mBannerCarouselView = (BannerCarouselView) findViewById(R.id.carouselView);
		mViewJinpin = findViewById(R.id.ll_jingpin);

		mLookMore.setOnClickListener(this);
		
		
		// Results come back through showWebsiteData and showADList.
		controler.loadWebsites();
		controler.loadBanners();
		mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Only positions 0 to 7 log an analytics event, keyed by the entry of
				// SiteUrlConfig.imageUrls at the same position.
				if(position <= 7){
					MobclickAgent.onEvent(mContext, SiteUrlConfig.imageUrls[position]);
				}
				
			
				String url = ((WebsiteInfo) madAdaper.getItem(position)).getSiteUrl();
				// A null URL, or one without the substring "http" (for example a bare host name),
				// shows a toast and starts no activity.
				if (url == null || !url.contains("http")) {
					Toast.makeText(mContext, "抱歉，网址无效!", Toast.LENGTH_SHORT).show();
					return;
				}
				LogUtil.log(TAG, "url-->" + url);
				Intent innerPageIntent = new Intent(mContext, InnerPageActivity.class);
				innerPageIntent.putExtra("detailUrl", url);
				mContext.startActivity(innerPageIntent);
			}
		});
	}

	@Override
	public void showWebsiteData(List<WebsiteInfo> publicwelfares) {
		if (publicwelfares != null && publicwelfares.size() != 0) {
			mGridview.setVisibility(View.VISIBLE);
			mLookMore.setVisibility(View.VISIBLE);
			madAdaper = new WebsiteAdaper(mContext, publicwelfares);
			mGridview.setAdapter(madAdaper);
			// The toggle stays hidden even when data is present if the presenter reports the last
			// page, since there is nothing more to expand.
			if (controler.isLastPage()) {
				mLookMore.setVisibility(View.GONE);
			}
		} else {

			mGridview.setVisibility(View.GONE);
			mLookMore.setVisibility(View.GONE);
		}

	}

	@Override
	public void showRequestErro() {
		
	}

	public void showNoNetwork() {

	}

	public void showEmptyView() {
	}

	@Override
	public void showADList(List<BannerInfo> list) {
		// A null or empty banner list hides the whole section rather than leaving an empty
		// carousel.
		if (list != null && list.size() != 0) {
			mViewJinpin.setVisibility(View.VISIBLE);
			mBannerCarouselView.setData(list, true);
		}else {
			mViewJinpin.setVisibility(View.GONE);
		}
		
	}

}
