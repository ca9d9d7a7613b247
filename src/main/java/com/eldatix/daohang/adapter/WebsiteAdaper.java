/*
 * Shows website entries as rows with an icon and a site name. getCount returns length rather than
 * the list size, so the adapter can show just the first 16 entries (PackupList) or every entry
 * (carryoutList and add). Entries without an image URL get a frame drawable from a fixed palette,
 * cycled by position.
 */
package com.eldatix.daohang.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldatix.daohang.R;
import com.eldatix.daohang.entity.WebsiteInfo;
import com.eldatix.daohang.util.ImageLoader;

import java.util.List;

public class WebsiteAdaper extends ZXBaseAdapter<WebsiteInfo> {

	/**
	 * Starts at 16; the constructor lowers it to the list size when the list holds 16 or fewer.
	 */
	private int length = 16;

	public WebsiteAdaper(Context mContext, List<WebsiteInfo> mlist) {
		super(mContext, mlist);
		if (mlist.size() <= 16)
			length = this.mlist.size();
	}

	/**
	 * Sets the count back to 16; since getView indexes mlist by position, the list must then hold
	 * at least 16 entries.
	 */
	public void PackupList() {
		this.length =  16;
		this.notifyDataSetChanged();
	}
	public void add(List<WebsiteInfo> websiteInfoslist) {
		// A null or empty list is ignored; any real addition expands the view to show every entry.
		if (websiteInfoslist!=null&&websiteInfoslist.size()!= 0) {
			mlist.addAll(websiteInfoslist);
			length = mlist.size();
			this.notifyDataSetChanged();
		}
	}
	public void carryoutList() {
		length = mlist.size();
		this.notifyDataSetChanged();
	}

	/**
	 * 24 drawables, 9 frames followed by 15 button backgrounds, used in order as fallback icons.
	 */
	int defaultColorRes[] = { R.drawable.frame_pink, R.drawable.frame_lakeblue, R.drawable.frame_red, R.drawable.frame_skyblue,
			R.drawable.frame_lightgreen, R.drawable.frame_orange, R.drawable.frame_yellow, R.drawable.frame_lightgray, R.drawable.frame_purple,

			R.drawable.background_button1, R.drawable.background_button2, R.drawable.background_button3, R.drawable.background_button4,
			R.drawable.background_button5, R.drawable.background_button6, R.drawable.background_button7, R.drawable.background_button8,
			R.drawable.background_button9, R.drawable.background_button10, R.drawable.background_button11, R.drawable.background_button12,
			R.drawable.background_button13, R.drawable.background_button14, R.drawable.background_button15

	};

	@Override
	public int getCount() {
		return length;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
		WebsiteInfo info = mlist.get(position);
		ImageView iv_icon = holder.obtainView(convertView, R.id.iv_icon);
		TextView tv_sitename = holder.obtainView(convertView, R.id.tv_sitename);
		if (TextUtils.isEmpty(info.getImgUrl())) {
			// Position modulo 24 picks the colour, e.g. position 25 gives 1 and frame_lakeblue;
			// the same drawable serves as the placeholder while a URL loads.
			iv_icon.setImageResource(defaultColorRes[position % defaultColorRes.length]);
		} else {
			ImageLoader.loadImage(iv_icon, info.getImgUrl(), defaultColorRes[position % defaultColorRes.length]);

		}
		tv_sitename.setText(info.getSiteName());
		return convertView;
	}

	@Override
	public int itemLayoutRes() {
		return R.layout.row_site;
	}
}
