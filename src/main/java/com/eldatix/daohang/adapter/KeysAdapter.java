/*
 * Shows hot keywords one page of nine at a time: count is the size of the current page, getView
 * and getByPosition offset positions by currentpage times pagesize, nextPage advances and wraps,
 * and addList appends and recomputes the paging.
 */
package com.eldatix.daohang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldatix.daohang.R;
import com.eldatix.daohang.entity.HotKeyInfo;

import java.util.List;

public class KeysAdapter extends ZXBaseAdapter<HotKeyInfo> {

	private boolean isOnlyOnePage;
	private int pagesize = 9;// 默认一页中的数据为9个
	private int currentpage = 0;// 当前页码
	private int count = 0;
	private int maxPage;
	private int length;

	public KeysAdapter(Context context, List<HotKeyInfo> datas) {
		super(context, datas);
		if (mlist != null) {
			length = mlist.size();
			if (length <= pagesize) {
				count = length;
				this.setOnlyOnePage(true);
			} else {
				count = pagesize;
				this.setOnlyOnePage(false);
			}
			// Rounds up, so 20 keys give 3 pages, the last holding 2.
			maxPage = (int) Math.ceil(length / (float) pagesize);
		} else {
			// With no list, count and maxPage stay 0, so nextPage does nothing.
			count = 0;
		}
	}

	public void addList(List<HotKeyInfo> datas) {
		mlist.addAll(datas);
		currentpage++;
		length = mlist.size();
		// 新数据没有到下一页时停在原页；每页最多 pagesize 个
		if (currentpage * pagesize >= length) {
			currentpage--;
		}
		// Example: 9 keys on page 0 plus 5 new makes currentpage 1; 9 is below 14 so it stays, and
		// count is min(9, 14 - 9) = 5.
		count = Math.min(pagesize, length - currentpage * pagesize);
		maxPage = (int) Math.ceil(length / (float) pagesize);
		this.setOnlyOnePage(maxPage <= 1);
		notifyDataSetChanged();
	}

	/**
	 * Position is relative to the current page: page 2, position 3 reads index 21.
	 */
	public HotKeyInfo getByPosition(int position) {
		return mlist.get(pagesize * currentpage + position);
	}



	@Override
	public int itemLayoutRes() {
		return R.layout.item_hotkey;
	}

	/**
	 * From the last page it wraps to page 0 with a full page; stepping onto the last page sizes
	 * count to the remainder, e.g. 20 - 18 = 2.
	 */
	public void nextPage() {
		if (maxPage <= 1) {
			return;
		}
		if (currentpage >= maxPage - 1) {
			count = pagesize;
			currentpage = 0;
		} else if (currentpage == maxPage - 2) {
			currentpage++;
			count = length - currentpage * pagesize;
		} else {
			count = pagesize;
			currentpage++;
		}
		this.notifyDataSetChanged();
	}

	public boolean isOnlyOnePage() {
		return isOnlyOnePage;
	}

	public void setOnlyOnePage(boolean isOnlyOnePage) {
		this.isOnlyOnePage = isOnlyOnePage;
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent,
			ViewHolder holder) {
		// Any binding failure, such as an index past the list, is swallowed and the row is
		// returned unfilled.
		try {
			HotKeyInfo keyInfo = mlist.get(pagesize * currentpage + position);
			TextView tv = holder.obtainView(convertView, R.id.tv_title);
			tv.setText(keyInfo.getKw());
		} catch (Exception e) {

		}
		return convertView;
	}


}
