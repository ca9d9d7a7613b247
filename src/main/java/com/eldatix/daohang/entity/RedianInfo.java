/*
 * Hot news item: id, title and article URL.
 */
package com.eldatix.daohang.entity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RedianInfo {
	
	/**redian,HotNews*/

	private long id;
	private String title;
	private String url_163;

	public long getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}
	/**
	 * Rewrites url_163 in place on a match: the segment between the last slash and ".html" becomes
	 * the id in a fixed detail-page address, so ".../b/XYZ.html" yields one ending "/XYZ". The
	 * result contains no "html", so later calls return it unchanged. url_163 must be set first.
	 */
	public String getUrl_163(){
		Pattern p = Pattern.compile("/.*/(.*).html");
		Matcher m = p.matcher(url_163);
        if(m.find()){
        	url_163 = "http://j.news.163.com/#detail/4/"+ m.group(1);
        	
        }
		return url_163;
	}
	

	public void setId(long id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl_163(String url) {
		this.url_163 = url;
	}

}
