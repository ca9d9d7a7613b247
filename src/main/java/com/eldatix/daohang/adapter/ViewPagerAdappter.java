package com.eldatix.daohang.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * Pages through a fixed list of ready-made views, page i being viewLists.get(i). instantiateItem
 * adds that view to the ViewPager and returns the view itself as the page key, so isViewFromObject
 * matches pages by identity.
 */
public class ViewPagerAdappter extends PagerAdapter{

	List<View> viewLists;
	
	public ViewPagerAdappter(List<View> viewLists) {
		super();
		this.viewLists = viewLists;
	}
	@Override
	public int getCount() {
			return  viewLists.size();
	}
	
	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(viewLists.get(position), 0);  
		return  viewLists.get(position);
	}
	@Override
	public void destroyItem(View container, int position, Object object) {
	}
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view==object;
	}

}
