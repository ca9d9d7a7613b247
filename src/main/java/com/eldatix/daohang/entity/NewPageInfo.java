/*
 * Read-only holder for a page's address and title.
 */
package com.eldatix.daohang.entity;

/**
 * 页面请求打开的新页面
 */
public class NewPageInfo {

	private String url;
	private String title;

	public String getUrl() {
		return url;
	}

	public String getTitle() {
		return title;
	}
}
