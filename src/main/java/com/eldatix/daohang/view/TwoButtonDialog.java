/*
 * A dialog with a title, a message and two buttons that outside touches don't close.
 */
package com.eldatix.daohang.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.eldatix.daohang.R;

public final class TwoButtonDialog extends Dialog {

	private Button firstButton;
	private Button secondButton;
	private TextView titleView;
	private TextView messageView;

	public TwoButtonDialog(Context context) {
		super(context, R.style.SimpleDialog);
		setContentView(R.layout.two_button_dialog);
		setCanceledOnTouchOutside(false); // 禁止点击取消

		firstButton = (Button) findViewById(R.id.firstButton);
		secondButton = (Button) findViewById(R.id.secondButton);
		titleView = (TextView) findViewById(R.id.titleView);
		messageView = (TextView) findViewById(R.id.messageView);
	}

	public void setTitleAndMessage(String title, String message) {
		titleView.setText(title);
		messageView.setText(message);
	}

	/**
	 * Shows the dialog, then gives both buttons the same listener, which must tell them apart by
	 * view id; nothing here dismisses the dialog.
	 */
	public void setButtonListeners(View.OnClickListener listener) {
		this.show();
		firstButton.setOnClickListener(listener);
		secondButton.setOnClickListener(listener);
	}
}
