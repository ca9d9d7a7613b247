/*
 * Version update description, Serializable so it can be passed as one object: version code and
 * name, release notes, download URL and file size.
 */
package com.eldatix.daohang.entity;

import java.io.Serializable;

public class UpdateInfo implements Serializable{
	/**
	 * Fixed at 1 so serialized copies stay readable while the field layout remains compatible.
	 */
	private static final long serialVersionUID = 1L;

	int verCode;
	String verName;
	String content;
	String Url;
	float fileSize;

	public String getContent() {
		return content;
	}

	public float getFileSize() {
		return fileSize;
	}

	public String getUrl() {
		return Url;
	}

	public int getVerCode() {
		return verCode;
	}

	public String getVerName() {
		return verName;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setFileSize(float fileSize) {
		this.fileSize = fileSize;
	}

	public void setUrl(String url) {
		Url = url;
	}

	public void setVerCode(int verCode) {
		this.verCode = verCode;
	}

	public void setVerName(String verName) {
		this.verName = verName;
	}
	
}
