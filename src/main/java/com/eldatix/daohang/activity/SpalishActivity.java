/*
 * Splash step that opens MainActivity, starts a news data load and CoreService, then finishes
 * itself so it does not stay in the back stack.
 */
package com.eldatix.daohang.activity;

import android.content.Intent;

import com.eldatix.daohang.R;
import com.eldatix.daohang.home.NewsPresenter;
import com.eldatix.daohang.service.CoreService;

public class SpalishActivity extends BaseActivity {

	@Override
	public final int getLayoutId() {	
		return R.layout.activity_spalish;
	}

	@Override
	public final void initViews() {
		startActivity(new Intent(this,MainActivity.class));
		new NewsPresenter().loadData();
		startService(new Intent(SpalishActivity.this, CoreService.class));
		finish();
	}
}
