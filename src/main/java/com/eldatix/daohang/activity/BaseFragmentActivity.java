/*
 * Base for fragment activities that share the activity_base layout; each instance is added to
 * AppManager on create and removed on destroy, and the back key finishes it.
 */
package com.eldatix.daohang.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.eldatix.daohang.R;
import com.eldatix.daohang.util.AppManager;

public abstract class BaseFragmentActivity extends FragmentActivity {

	/**
	 * 初始化组件及数据
	 */
	public abstract void initViews();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_base);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().removeActivity(this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
}
