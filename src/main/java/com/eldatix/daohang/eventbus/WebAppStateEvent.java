/*
 * Immutable event that pairs a download task with its new package state, so subscribers receive
 * both in one post.
 */
package com.eldatix.daohang.eventbus;

import com.eldatix.daohang.entity.DownLoadTaskInfo;
import com.eldatix.daohang.entity.PackageState;

/**
 * 下载任务的状态变化
 */
public class WebAppStateEvent {

	public final PackageState state;
	public final DownLoadTaskInfo taskInfo;

	public WebAppStateEvent(PackageState state, DownLoadTaskInfo taskInfo) {
		this.state = state;
		this.taskInfo = taskInfo;
	}
}
