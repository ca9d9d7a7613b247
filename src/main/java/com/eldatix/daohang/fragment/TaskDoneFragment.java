/*
 * Same list screen as TaskDoingFragment, filled from DownloadManager's finished tasks instead of
 * the unfinished ones.
 */
package com.eldatix.daohang.fragment;

import com.eldatix.daohang.entity.DownLoadTaskInfo;
import com.eldatix.daohang.util.DownloadManager;

import java.util.List;

/**
 * 已完成的任务
 */
public class TaskDoneFragment extends TaskDoingFragment {

	@Override
	List<DownLoadTaskInfo> tasks() {
		return DownloadManager.getInstance().getFinishedTasks();
	}
}
