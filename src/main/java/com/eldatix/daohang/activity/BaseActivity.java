/*
 * Template for simple activities: onCreate sets the subclass layout from getLayoutId and only then
 * calls initViews, so views can be looked up there.
 */
package com.eldatix.daohang.activity;

import android.app.Activity;
import android.os.Bundle;

public abstract class BaseActivity extends Activity {

	/**
	 * 初始化layout文件
	 * 
	 * @return layout的id
	 */
	public abstract int getLayoutId();

	/**
	 * 初始化组件及数据
	 */
	public abstract void initViews();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
		initViews();
	}
}
