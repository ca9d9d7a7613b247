/*
 * Base for list adapters that inflate one row layout and give subclasses a per-row cache of child
 * views. The list calls the three-argument getView, which inflates itemLayoutRes() only when no
 * row view is handed back for reuse and keeps a new ViewHolder in that row's tag. It then passes
 * the row and its holder to the subclass's four-argument getView, which binds the item.
 */
package com.eldatix.daohang.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类：行布局由 itemLayoutRes 给出，行内的控件由 ViewHolder 缓存
 */
public abstract class ZXBaseAdapter<T> extends BaseAdapter {

	protected Context mContext;
	/**
	 * Held as given, not copied; a null list counts as zero rows.
	 */
	protected List<T> mlist;

	public ZXBaseAdapter(Context context, List<T> list) {
		this.mContext = context;
		this.mlist = list;
	}

	public abstract int itemLayoutRes();

	public abstract View getView(int position, View convertView, ViewGroup parent, ViewHolder holder);

	@Override
	public int getCount() {
		return mlist == null ? 0 : mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(itemLayoutRes(), parent, false);
			holder = new ViewHolder();
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		return getView(position, convertView, parent, holder);
	}

	public static class ViewHolder {
		private final SparseArray<View> views = new SparseArray<View>();

		@SuppressWarnings("unchecked")
		public <V extends View> V obtainView(View convertView, int id) {
			// The cache belongs to one row view, so each id costs one findViewById per row; a null
			// result is stored, but since get then returns null, the next call looks it up again.
			View view = views.get(id);
			if (view == null) {
				view = convertView.findViewById(id);
				views.put(id, view);
			}
			return (V) view;
		}
	}
}
