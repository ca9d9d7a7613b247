/*
 * Search keyword entry with a numeric id and its text, stored and reloaded by NewsPresenter.
 */
package com.eldatix.daohang.entity;

public class HotKeyInfo {

	private long id;
	private String kw;

	public long getId() {
		return id;
	}

	public String getKw() {
		return kw;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setKw(String content) {
		this.kw = content;
	}

}
