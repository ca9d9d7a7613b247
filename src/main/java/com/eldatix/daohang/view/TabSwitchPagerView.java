/*
 * Binds four TextView tabs to a ViewPager in both directions. A tab click moves the pager, and
 * every page change marks that tab selected and reports the index to the listener. The view
 * inflates its own layout, so the four tab ids and the pager id must exist in it.
 */
package com.eldatix.daohang.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldatix.daohang.R;

/**
 * Four-tab header over a ViewPager, like TopTabSwitchPagerView but with four tabs. The selected tab
 * is marked selected and its index goes to the TabIndexListener.
 */
public class TabSwitchPagerView extends LinearLayout implements View.OnClickListener {

	/**
	 * Index i is pager page i; the id array in the constructor and the titles in setTabTtile
	 * follow the same order.
	 */
	private final TextView[] tabs = new TextView[4];
	private final ViewPager mViewPager;
	private TabIndexListener listner;

	public TabSwitchPagerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.tab_switch_pagerview, this, true);
		int[] ids = { R.id.tv_taba, R.id.tv_tabb, R.id.tv_tabc, R.id.tv_tabd };
		for (int i = 0; i < tabs.length; i++) {
			tabs[i] = (TextView) findViewById(ids[i]);
			tabs[i].setOnClickListener(this);
		}
		mViewPager = (ViewPager) findViewById(R.id.vp_pager);
		// ViewPagerAdappter never removes a page, so all four pages stay attached.
		mViewPager.setOffscreenPageLimit(tabs.length - 1);
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
				if (listner != null) {
					listner.onTabSelected(position);
				}
			}
		});
	}

	private void selectTab(int position) {
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setSelected(i == position);
		}
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < tabs.length; i++) {
			if (v == tabs[i]) {
				// Only moves the pager; the tab marks and the listener follow from onPageSelected
				// once the page changes.
				mViewPager.setCurrentItem(i, true);
			}
		}
	}

	public void setTabTtile(String tabA, String tabB, String tabC, String tabD) {
		String[] titles = { tabA, tabB, tabC, tabD };
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setText(titles[i]);
		}
	}

	public void setPagerAdapter(PagerAdapter pagerAdapter) {
		mViewPager.setAdapter(pagerAdapter);
	}

	public void setCurrentItem(int index) {
		mViewPager.setCurrentItem(index);
		// Marks the tab directly because ViewPager reports no selection when index is already the
		// current page; the listener is not called from here.
		selectTab(index);
	}

	public void setListner(TabIndexListener listner) {
		this.listner = listner;
	}
}
