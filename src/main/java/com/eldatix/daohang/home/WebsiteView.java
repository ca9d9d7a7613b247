/*
 * View contract for the website screen: receives the site grid, the banner list and, through
 * RequestErrorView, request failures.
 */
package com.eldatix.daohang.home;

import com.eldatix.daohang.entity.BannerInfo;
import com.eldatix.daohang.entity.WebsiteInfo;

import java.util.List;

public interface WebsiteView extends RequestErrorView{
	
	public void showWebsiteData(List<WebsiteInfo> websiteInfos);
	
	public void showADList(List<BannerInfo> banners);
	
}
