/*
 * Download record for one app package, stored as a row by xUtils DbUtils and keyed by package
 * name. Most fields are persisted columns describing the package, its URL, save path and progress,
 * while speed and the live HttpHandler are transient and exist only in memory. equals compares
 * package names, so two records for the same package count as equal.
 */
package com.eldatix.daohang.entity;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Transient;
import com.lidroid.xutils.http.HttpHandler;

import java.io.File;

public class DownLoadTaskInfo {

	/**
	 * Primary key, so the table holds one row per package name; also the only field equals
	 * compares.
	 */
	@Id
	private String packName;
	private long apkLength;
	private int verCode;
	
	/**
	 * Not stored, so it is lost when the record is reloaded from the database.
	 */
	@Transient
	private int speed;
	private String downUrl;
	private long progress;
	private String icon;
	private String source;
	private String appName;
	private HttpHandler.State state;
	/**
	 * In-memory handle of the running transfer; not stored, so a record read back from the
	 * database has none until one is set again.
	 */
	@Transient
	private HttpHandler<File> handler;
	private String classCode;
	private String fileSavePath;
	private String verName;
	private int rate;
	private float size;
	
	public long getApkLength() {
		return apkLength;
	}

	public String getAppName() {
		return appName;
	}

	public String getClassCode() {
		return classCode;
	}

	public String getDownUrl() {
		return downUrl;
	}

	public String getFileSavePath() {
		return fileSavePath;
	}

	public HttpHandler<File> getHandler() {
		return handler;
	}

	public String getIcon() {
		return icon;
	}

	public String getPackName() {
		return packName;
	}

	public long getProgress() {
		return progress;
	}

	public int getRate() {
		return rate;
	}

	public float getSize() {
		return size;
	}

	public String getSource() {
		return source;
	}

	public int getSpeed() {
		return speed;
	}

	public HttpHandler.State getState() {
		return state;
	}

	public int getVerCode() {
		return verCode;
	}

	public String getVerName() {
		return verName;
	}

	public void setApkLength(long apkLength) {
		this.apkLength = apkLength;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setClassCode(String classCode) {
		this.classCode = classCode;
	}

	public void setDownUrl(String downUrl) {
		this.downUrl = downUrl;
	}

	public void setFileSavePath(String fileSavePath) {
		this.fileSavePath = fileSavePath;
	}

	public void setHandler(HttpHandler<File> handler) {
		this.handler = handler;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setPackName(String packName) {
		this.packName = packName;
	}

	public void setProgress(long progress) {
		this.progress = progress;
	}

	public void setRate(int rate) {
		this.rate = rate;
	}

	public void setSize(float size) {
		this.size = size;
	}


	public void setSource(String source) {
		this.source = source;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public void setState(HttpHandler.State state) {
		this.state = state;
	}

	public void setVerCode(int verCode) {
		this.verCode = verCode;
	}

	public void setVerName(String verName) {
		this.verName = verName;
	}

	/**
	 * Emits a JSON-style object holding only packName, classCode and rate, with the rate written
	 * as a quoted string.
	 */
	@Override
	public String toString() {
		return "{\"packName\":\""+packName+"\",\"classCode\":\""+classCode+"\",\"rate\":\""+rate+"\"}";
	}

	/**
	 * Requires this record's packName to be non-null; the other object's packName may be null.
	 */
	@Override
	public boolean equals(Object o) {
		return this == o || o instanceof DownLoadTaskInfo && getPackName().equals(((DownLoadTaskInfo) o).getPackName());
	}
}
