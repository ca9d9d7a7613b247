/*
 * Lists RedianInfo items as rows that show only their title. ZXBaseAdapter supplies the holder and
 * the inflated row, while this class names the row_redian layout and fills tv_title from the item
 * at the given position.
 */
package com.eldatix.daohang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldatix.daohang.R;
import com.eldatix.daohang.entity.RedianInfo;

import java.util.List;

public class RedianAdapter extends ZXBaseAdapter<RedianInfo> {

	public RedianAdapter(Context mContext, List<RedianInfo> mlist) {
		super(mContext, mlist);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
		RedianInfo info = mlist.get(position);
		TextView tv_title = holder.obtainView(convertView, R.id.tv_title);
		tv_title.setText(info.getTitle());
		return convertView;
	}

	@Override
	public int itemLayoutRes() {
		return R.layout.row_redian;
	}

}
