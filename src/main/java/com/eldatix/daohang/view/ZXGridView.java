/*
 * A grid that swallows move events and measures to its full content height.
 */
package com.eldatix.daohang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class ZXGridView extends GridView {

	public ZXGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Move gestures are consumed here and never reach the grid or its items.
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {// 当手指滑动的时候
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The size is shifted right two bits to fit beside the mode bits; AT_MOST lets every row
		// get its height.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
