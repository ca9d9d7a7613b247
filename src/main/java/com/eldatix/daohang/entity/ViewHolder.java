/*
 * List-row holder bound to one download task; subclasses redraw it in refresh.
 */
package com.eldatix.daohang.entity;

public abstract class ViewHolder {
	
	public DownLoadTaskInfo taskInfo;

	public abstract void refresh();
}
