/*
 * Toolbar view whose one wired control, the download manager button, opens DownLoadTaskActivity
 * from the view's context.
 */
package com.eldatix.daohang.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.eldatix.daohang.R;
import com.eldatix.daohang.activity.DownLoadTaskActivity;

public class TopSearchBar extends RelativeLayout implements View.OnClickListener {

	private Button mBtnDownload;

	public TopSearchBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		init();
	}

	/**
	 * Runs from onFinishInflate because findViewById can only find the button once the layout's
	 * children are inflated.
	 */
	private void init() {
		mBtnDownload = (Button) findViewById(R.id.btn_download_manager);
		mBtnDownload.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_download_manager:
			Intent intent = new Intent(getContext(), DownLoadTaskActivity.class);
			getContext().startActivity(intent);
			break;

		}
	}

}
