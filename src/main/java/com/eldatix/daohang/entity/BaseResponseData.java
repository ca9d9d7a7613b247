/*
 * Generic envelope for paged server replies, filled by Gson from JSON: the item list sits in
 * apkList whatever T is, alongside page counters, a status code and a status text. The presenters
 * treat status 200 as success before using the list.
 */
package com.eldatix.daohang.entity;

import java.util.List;

public class BaseResponseData<T> {
	private List<T> apkList;
	private int countPage;
	private int currPage;
	private int recordCount;
	protected int status;
	protected String statusText;

	public List<T> getApkList() {
		return apkList;
	}

	public int getCountPage() {
		return countPage;
	}

	public int getCurrPage() {
		return currPage;
	}

	public int getRecordCount() {
		return recordCount;
	}

	public int getStatus() {
		return status;
	}

	public String getStatusText() {
		return statusText;
	}

	public void setApkList(List<T> apkList) {
		this.apkList = apkList;
	}

	public void setCountPage(int countPage) {
		this.countPage = countPage;
	}

	public void setCurrPage(int currPage) {
		this.currPage = currPage;
	}

	public void setRecordCount(int recordCount) {
		this.recordCount = recordCount;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setStatusText(String statusText) {
		this.statusText = statusText;
	}
}
