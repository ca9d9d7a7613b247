/*
 * Navigation tab entry with an id, display name and page URL; AppConfig builds the defaults and
 * caches the list of these.
 */
package com.eldatix.daohang.entity;

public class NavigationInfo {

	private long id;
	private String Name;
	private String Url;
	public long getId() {
		return id;
	}
	public String getName() {
		return Name;
	}
	public String getUrl() {
		return Url;
	}
	public void setId(long id) {
		this.id = id;
	}
	public void setName(String name) {
		Name = name;
	}
	public void setUrl(String url) {
		Url = url;
	}
	
	
}
