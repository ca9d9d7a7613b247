/*
 * Offers an app update: showUpdate stores the UpdateInfo, fills the title from the app name,
 * version name and file size, and shows the dialog. A click first dismisses it, then the update
 * button starts a download of that info through DownloadManager and the ignore button records its
 * version code in AppConfig.
 */
package com.eldatix.daohang.view;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.exception.DbException;
import com.eldatix.daohang.BaseApplication;
import com.eldatix.daohang.R;
import com.eldatix.daohang.entity.AppConfig;
import com.eldatix.daohang.entity.UpdateInfo;
import com.eldatix.daohang.util.DownloadManager;

public final class UpdateDialog extends Dialog implements View.OnClickListener {

	private View updateButton;
	private View ignoreButton;

	private TextView titleView;
	private TextView messageView;

	/**
	 * showUpdate must run before any click, since onClick reads this.
	 */
	private UpdateInfo updateInfo;

	public UpdateDialog(Context context) {
		super(context, R.style.SimpleDialog);
		setContentView(R.layout.dialog_confirm);
		setCanceledOnTouchOutside(false); // 禁止点击取消

		updateButton = findViewById(R.id.updateButton);
		ignoreButton = findViewById(R.id.ignoreButton);
		titleView = (TextView) findViewById(R.id.updateTitleView);
		messageView = (TextView) findViewById(R.id.messageView);

		updateButton.setOnClickListener(this);
		ignoreButton.setOnClickListener(this);
	}

	public void showUpdate(UpdateInfo updateInfo) {
		this.updateInfo = updateInfo;

		// If formatting or setting the text throws, the dialog stays hidden.
		try {
			String title = getContext().getString(R.string.updateInfoTitle,
					BaseApplication.appName, updateInfo.getVerName(),
					updateInfo.getFileSize());
			titleView.setText(title);

			messageView.setText(updateInfo.getContent());
			show();
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View v) {
		dismiss();
		switch (v.getId()) {
		case R.id.updateButton:
			try {
				NotificationManager notificationManager = (NotificationManager) getContext()
						.getSystemService(Context.NOTIFICATION_SERVICE);
				notificationManager.cancel(7);
				DownloadManager.getInstance().downloadUpdate(updateInfo);
			} catch (DbException e) {
				e.printStackTrace();
			}
			break;
		case R.id.ignoreButton:
			AppConfig.getInstance().setIgnoreVerCode(updateInfo.getVerCode());
			break;
		}
	}
}
