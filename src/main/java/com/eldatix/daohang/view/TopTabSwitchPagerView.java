/*
 * A two-tab header driving a ViewPager: clicking a tab animates the pager to page 0 or 1, and page
 * changes mark the matching tab selected and move an indicator half the screen wide. Child views
 * are looked up in onFinishInflate, so setPagerAdapter and the title setters work only after
 * inflation.
 */
package com.eldatix.daohang.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldatix.daohang.BaseApplication;
import com.eldatix.daohang.R;

public class TopTabSwitchPagerView extends RelativeLayout implements
		View.OnClickListener {

	private TextView mTabA;
	private TextView mTabB;
	private ViewPager mViewPager;
	/**
	 * Index of the tab marked selected; starts at 0 to match tabA being selected on inflation.
	 */
	private int mCurrenIndex = 0;
	private Context mContext;
	View mTabDiliver;
	int tabdiliverWidth;
	TabSwitchListener listner;

	public TopTabSwitchPagerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}

	public TopTabSwitchPagerView(Context context) {
		super(context);
		this.mContext = context;
	}

	/**
	 * Does nothing when position is already current; any nonzero position selects tab B.
	 */
	void switchTab(int position) {
		if (position != mCurrenIndex) {
			if (position == 0) {
				mTabA.setSelected(true);
				mTabB.setSelected(false);
			} else {
				mTabA.setSelected(false);
				mTabB.setSelected(true);
			}
			mCurrenIndex = position;
		}
	}

	public int getCurrenItem() {
		return mViewPager.getCurrentItem();
	}

	public TabSwitchListener getListner() {
		return listner;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tabA:
			mViewPager.setCurrentItem(0, true);
			break;

		case R.id.tabB:
			mViewPager.setCurrentItem(1, true);
			break;
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mTabDiliver = findViewById(R.id.tabDiliver);
		mTabA = (TextView) findViewById(R.id.tabA);
		mTabA.setSelected(true);
		mTabB = (TextView) findViewById(R.id.tabB);
		mViewPager = (ViewPager) findViewById(R.id.pager);
		// With a 1080 px screen each tab and the indicator are 540 px wide, and page n puts the
		// indicator at n times 540.
		tabdiliverWidth = (int) BaseApplication.screenWidth/2;
		if (mTabDiliver != null) {
			mTabDiliver.getLayoutParams().width = tabdiliverWidth;
		}
		for (View tab : new View[] { mTabA, mTabB }) {
			tab.setOnClickListener(this);
		}
		
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			// The listener keeps its own currentPosition and dragging flag, separate from
			// mCurrenIndex.
			private boolean dragging = false;
			private int currentPosition = 0;
			@Override
			public void onPageScrollStateChanged(int state) {
				if (state == ViewPager.SCROLL_STATE_DRAGGING) {
					dragging = true;
				} else if (state == ViewPager.SCROLL_STATE_SETTLING) {
					dragging = false;
					// Once the finger lifts or scrolling stops, the indicator snaps to the last
					// selected page.
					mTabDiliver.setTranslationX(currentPosition
							* tabdiliverWidth);
				} else if (state == ViewPager.SCROLL_STATE_IDLE) {
					mTabDiliver.setTranslationX(currentPosition
							* tabdiliverWidth);
				}

			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				// Only a finger drag makes the indicator track the offset, so page 0 at offset 0.5
				// gives 270 px; tab clicks move it in onPageSelected instead.
				if (dragging) {
					mTabDiliver.setTranslationX(tabdiliverWidth * position
							+ tabdiliverWidth * positionOffset);
				}
			}

			@Override
			public void onPageSelected(int position) {
				if (currentPosition != position) {
					switchTab(position);
					mTabDiliver.setTranslationX(tabdiliverWidth * position);
					currentPosition = position;
				}

			}
		});
	}

	public void setListner(TabSwitchListener listner) {
		this.listner = listner;
	}

	public void setPagerAdapter(PagerAdapter pagerAdapter) {
		mViewPager.setAdapter(pagerAdapter);
	}

	public void setTabTitle(int tabA, int tabB) {
		mTabA.setText(tabA);
		mTabB.setText(tabB);
	}

	public void setTabTtile(String tabA, String tabB) {
		mTabA.setText(tabA);
		mTabB.setText(tabB);
	}

}
