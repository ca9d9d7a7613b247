/*
 * Carousel that builds one ImageView and one dot per banner in setData, gives the pager an adapter
 * built on this view, and keeps the dots in step through the page listener. Auto-play is a
 * runnable on a main-thread handler that posts itself again. setData and onDetachedFromWindow both
 * cancel it, so at most one loop runs and none outlives detachment.
 */
package com.eldatix.daohang.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.eldatix.daohang.R;
import com.eldatix.daohang.activity.InnerPageActivity;
import com.eldatix.daohang.entity.BannerInfo;
import com.eldatix.daohang.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner carousel: one image per banner with a dot each, moving on by itself; a tap opens the
 * banner's link in InnerPageActivity.
 */
public class BannerCarouselView extends RelativeLayout {

	/**
	 * Package-visible and filled by setData before the pager adapter is created from this view.
	 */
	List<ImageView> mImageviews = new ArrayList<ImageView>();
	private final ViewPager mPager;
	private final LinearLayout mDots;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable nextPage = new Runnable() {
		@Override
		public void run() {
			// Wraps to the first page: with three banners, page 2 goes to (2 + 1) % 3 = 0.
			mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mImageviews.size(), true);
			handler.postDelayed(this, 4000);
		}
	};

	public BannerCarouselView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.bannercarousel_layout, this, true);
		mPager = (ViewPager) findViewById(R.id.viewPager);
		mDots = (LinearLayout) findViewById(R.id.layout_dots);
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showDot(position);
			}
		});
	}

	private void showDot(int position) {
		for (int i = 0; i < mDots.getChildCount(); i++) {
			mDots.getChildAt(i).setBackgroundColor(i == position ? Color.WHITE : Color.GRAY);
		}
	}

	public void setData(List<BannerInfo> banners, boolean autoPlay) {
		handler.removeCallbacks(nextPage);
		mImageviews.clear();
		mDots.removeAllViews();
		// Dots are 8 dp square with half that as left margin: at density 2.0 that is 16 px and 8
		// px.
		int dotSize = (int) (8 * getResources().getDisplayMetrics().density);
		for (final BannerInfo banner : banners) {
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			ImageLoader.loadImage(imageView, banner.getImgUrl(), R.drawable.frame_lightgray);
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getContext(), InnerPageActivity.class);
					intent.putExtra("detailUrl", banner.getLinkUrl());
					getContext().startActivity(intent);
				}
			});
			mImageviews.add(imageView);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotSize, dotSize);
			params.leftMargin = dotSize / 2;
			mDots.addView(new View(getContext()), params);
		}
		// The adapter is created only after the list is filled; showDot(0) marks the first dot
		// directly because the pager starts on page 0.
		mPager.setAdapter(new BannerPagerAdapter(this));
		showDot(0);
		// With zero or one banner no loop starts, which also keeps the modulo in nextPage from
		// running on an empty list.
		if (autoPlay && mImageviews.size() > 1) {
			handler.postDelayed(nextPage, 4000);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(nextPage);
		super.onDetachedFromWindow();
	}
}
