/*
 * Download task screen that shows in-progress and finished tasks as two pager pages and keeps them
 * in step by moving a task between the two fragments.
 */
package com.eldatix.daohang.activity;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.View.OnClickListener;

import com.eldatix.daohang.R;
import com.eldatix.daohang.adapter.ZXFragmentPagerAdapter;
import com.eldatix.daohang.entity.DownLoadTaskInfo;
import com.eldatix.daohang.fragment.TaskDoingFragment;
import com.eldatix.daohang.fragment.TaskDoneFragment;
import com.eldatix.daohang.view.TopTabSwitchPagerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载任务列表页
 */
public class DownLoadTaskActivity extends BaseFragmentActivity implements
		OnClickListener {

	private View backButton;

	private TopTabSwitchPagerView tabSwitchView;

	private TaskDoneFragment doneFragment;
	private TaskDoingFragment doingFragment;

	@Override
	public final void initViews() {
		backButton = findViewById(R.id.back);
		tabSwitchView = (TopTabSwitchPagerView) findViewById(R.id.tab_switch_view);
		backButton.setOnClickListener(this);
		doneFragment = new TaskDoneFragment();
		doingFragment = new TaskDoingFragment();
		// List order sets the pager pages: in-progress first, finished second.
		List<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(doingFragment);
		fragments.add(doneFragment);
		ZXFragmentPagerAdapter adapter = new ZXFragmentPagerAdapter(
				getSupportFragmentManager(), fragments);
		tabSwitchView.setPagerAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * 刷新界面
	 */
	public final void notifyTaskUpdated(DownLoadTaskInfo taskInfo) {
		// Moves the task from the in-progress list to the finished list; needs initViews to have
		// created both fragments.
		doingFragment.onTaskRemoved(taskInfo);
		doneFragment.onTaskAdded(taskInfo);
	}

	/**
	 * 刷新界面
	 */
	public final void notifyTaskDeleted(DownLoadTaskInfo taskInfo) {
		// The reverse move: the task leaves the finished list and is put back into the in-progress
		// list.
		doingFragment.onTaskAdded(taskInfo);
		doneFragment.onTaskRemoved(taskInfo);
	}

}
