/*
 * Shows download tasks in a list whose rows are redrawn when EventBus posts a package name.
 * tasks() chooses which tasks fill the list and is overridden by the finished-tasks subclass. The
 * adapter exists only after onCreateView, so the add and remove hooks do nothing before then.
 */
package com.eldatix.daohang.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.eldatix.daohang.R;
import com.eldatix.daohang.adapter.ListAppDownLoadingAdapter;
import com.eldatix.daohang.entity.DownLoadTaskInfo;
import com.eldatix.daohang.util.DownloadManager;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 下载中的任务
 */
public class TaskDoingFragment extends Fragment {

	/**
	 * Null until onCreateView runs, and not cleared when the view is destroyed.
	 */
	ListAppDownLoadingAdapter adapter;

	List<DownLoadTaskInfo> tasks() {
		return DownloadManager.getInstance().getUnfinishedTasks();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_downloading, container, false);
		ListView listView = (ListView) view.findViewById(R.id.lv_default);
		// 适配器把 context 当作 DownLoadTaskActivity 使用
		adapter = new ListAppDownLoadingAdapter(getActivity(), tasks());
		listView.setAdapter(adapter);
		listView.setEmptyView(view.findViewById(R.id.emptyview));
		// Registered here and unregistered in onDestroyView, so each created view holds one
		// subscription and a destroyed view gets no more row refreshes.
		EventBus.getDefault().register(this);
		return view;
	}

	@Override
	public void onDestroyView() {
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}

	/**
	 * 任务状态变化时（事件为包名）重绘该行
	 */
	public void onEventMainThread(String packName) {
		adapter.reflashViewItem(packName);
	}

	public void onTaskAdded(DownLoadTaskInfo taskInfo) {
		if (adapter != null) {
			adapter.addItem(taskInfo);
		}
	}

	public void onTaskRemoved(DownLoadTaskInfo taskInfo) {
		if (adapter != null) {
			adapter.removeItem(taskInfo);
		}
	}
}
