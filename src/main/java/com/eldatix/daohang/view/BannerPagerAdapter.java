/*
 * Supplies a ViewPager with the banner's prebuilt views, taken by position from banner.mImageviews
 * and added to or removed from the container as pages come and go. Returning POSITION_NONE makes
 * every page be rebuilt on notifyDataSetChanged, and destroyItem casts each page to ImageView.
 */
package com.eldatix.daohang.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

final class BannerPagerAdapter extends PagerAdapter {
    BannerPagerAdapter(BannerCarouselView banner) {
        this.banner =banner;
    }

    public void destroyItem(ViewGroup container, int position, Object obj) {
        container.removeView((ImageView) obj);
    }

    public int getCount() {
        return banner.mImageviews.size();
    }

    public int getItemPosition(Object obj) {
        return POSITION_NONE;
    }



    public Object instantiateItem(ViewGroup container, int position) {
        View imageView = banner.mImageviews.get(position);
        container.addView(imageView);
        return imageView;
    }

    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }
    
    final BannerCarouselView banner;

}
