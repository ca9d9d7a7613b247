/*
 * Holder for one navigation site: name, address and icon address, with setters for the name and
 * address only.
 */
package com.eldatix.daohang.entity;

/**
 * 网址导航中的一个网站
 */
public class WebsiteInfo {

	private long id;
	private String siteName;
	private String siteUrl;
	private String imgUrl;

	public String getSiteName() {
		return siteName;
	}

	public String getSiteUrl() {
		return siteUrl;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setSiteName(String siteName) {
		this.siteName = siteName;
	}

	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}
}
