/*
 * Data holder for one carousel banner; only its image and link addresses are read.
 */
package com.eldatix.daohang.entity;

/**
 * 广告轮播中的一项：标题、图片地址和链接
 */
public class BannerInfo {

	private long id;
	private String title;
	private String imgUrl;
	private String linkUrl;

	public String getImgUrl() {
		return imgUrl;
	}

	public String getLinkUrl() {
		return linkUrl;
	}
}
