/*
 * Holds two fixed arrays of string keys, four labelled for web URLs and eight for image URLs, read
 * statically.
 */
package com.eldatix.daohang.config;

/**
 * 这个类用来配置网站的url地址
 */
public final class SiteUrlConfig {

	public final static String[] webUrls = {

	"B-weburl01", "B-weburl02", "B-weburl03", "B-weburl04", };

	public final static String[] imageUrls = {

	"A-imageurl01", "A-imageurl02", "A-imageurl03", "A-imageurl04",
			"A-imageurl05", "A-imageurl06", "A-imageurl07", "A-imageurl08" };
}
