/*
 * Shows download tasks as list rows, one per DownLoadTaskInfo, and lets the user restart, cancel
 * or delete each task. getView inflates or reuses a row, injects its views with xUtils ViewUtils
 * and stores the row's holder in positionMap under the task's package name. reflashViewItem uses
 * that map to redraw a single row by package name. Each holder's refresh reads speed, progress and
 * length, asks AppUtil for the package state and styles the button to match, while button and
 * delete clicks go through DownloadManager. The context must be a DownLoadTaskActivity, because
 * the SUCCESS state casts it to one.
 */
package com.eldatix.daohang.adapter;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.eldatix.daohang.R;
import com.eldatix.daohang.activity.DownLoadTaskActivity;
import com.eldatix.daohang.entity.DownLoadTaskInfo;
import com.eldatix.daohang.entity.PackageState;
import com.eldatix.daohang.entity.ViewHolder;
import com.eldatix.daohang.util.AppUtil;
import com.eldatix.daohang.util.DownloadManager;
import com.eldatix.daohang.util.ImageLoader;
import com.eldatix.daohang.view.TwoButtonDialog;

import java.util.HashMap;
import java.util.List;

public class ListAppDownLoadingAdapter extends BaseAdapter {

	public static final String TAG = "ListAppDownLoadingAdapter";

	Context mContext;
	List<DownLoadTaskInfo> mlist;
	DownloadManager downloadmanager;
	/**
	 * Keys are package names; getView overwrites the entry each time a row binds, and a confirmed
	 * delete removes it.
	 */
	HashMap<String, ViewHolder> positionMap = new HashMap<String, ViewHolder>();
	/**
	 * Format string loaded once here; remove fills in the app name with String.format.
	 */
	String deleteContent;
	/**
	 * Created on the first delete click and reused for every later one.
	 */
	TwoButtonDialog mDialog;

	public ListAppDownLoadingAdapter(Context mContext, List<DownLoadTaskInfo> mlist) {
		super();
		this.mContext = mContext;
		this.mlist = mlist;
		downloadmanager = DownloadManager.getInstance();
		deleteContent = mContext.getString(R.string.delete_download_task_tips);
	}

	/**
	 * Duplicates are skipped through contains, which relies on DownLoadTaskInfo.equals.
	 */
	public void addItem(DownLoadTaskInfo taskInfo) {
		if (!mlist.contains(taskInfo)) {
			mlist.add(taskInfo);
			notifyDataSetChanged();
		}
	}

	public void removeItem(DownLoadTaskInfo taskInfo) {
		if (mlist.contains(taskInfo)) {
			mlist.remove(taskInfo);
			notifyDataSetChanged();
		}
	}

	/**
	 * Clears and refills the list passed to the constructor rather than swapping the reference, so
	 * that list must be mutable.
	 */
	public void addList(List<DownLoadTaskInfo> mlist) {
		this.mlist.clear();
		this.mlist.addAll(mlist);
		notifyDataSetChanged();
	}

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
		DownloadItemViewHolder holder = null;
		DownLoadTaskInfo taskInfo = mlist.get(position);
		// A new row is injected, then bound and refreshed; a recycled row keeps its holder and
		// update points it at the new task.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.downloadtask_listviewitem, null);
			holder = new DownloadItemViewHolder(taskInfo);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
			holder.bindData();
			holder.refresh();
		} else {
			holder = (DownloadItemViewHolder) convertView.getTag();
			holder.update(taskInfo);
		}
		// Registered after binding so reflashViewItem finds the holder now showing this package.
		positionMap.put(taskInfo.getPackName(), holder);
		return convertView;
	}

	/**
	 * Does nothing when no row has been bound for the package yet.
	 */
	public void reflashViewItem(String packname) {
		ViewHolder holder = positionMap.get(packname);
		if (holder != null) {
			holder.refresh();
		}
	}

	public class DownloadItemViewHolder extends ViewHolder {
		@ViewInject(R.id.iv_icon)
		ImageView iv_icon;
		@ViewInject(R.id.iv_appname)
		TextView iv_appname;
		@ViewInject(R.id.btn_down)
		Button btn_down;
		@ViewInject(R.id.tv_size)
		TextView tv_size;
		@ViewInject(R.id.pb_process)
		ProgressBar pb_process;
		@ViewInject(R.id.tv_rate)
		TextView tv_rate;
		@ViewInject(R.id.btn_del)
		ImageView btn_del;

		/**
		 * Set by each refresh and read by stop, so a click acts on the state last drawn rather
		 * than on a fresh lookup.
		 */
		PackageState packageState;

		public DownloadItemViewHolder(DownLoadTaskInfo taskInfo) {
			super();
			this.taskInfo = taskInfo;
		}

		public void bindData() {
			// The app's own package uses the launcher icon directly; other tasks load their icon
			// URL with the launcher icon as placeholder.
			if (taskInfo.getPackName().equals(ListAppDownLoadingAdapter.this.mContext.getPackageName()))
				iv_icon.setImageResource(R.drawable.ic_launcher);
			else
				ImageLoader.loadImage(iv_icon, taskInfo.getIcon(), R.drawable.ic_launcher);
			iv_appname.setText(taskInfo.getAppName());
		}

		@Override
		public void refresh() {
			tv_size.setVisibility(View.VISIBLE);
			pb_process.setVisibility(View.VISIBLE);
			// Drawing goes ahead only when the task and its state are non-null; otherwise the task
			// is dropped from the list and the whole list redraws.
			if (taskInfo != null && (taskInfo == null || taskInfo.getState() != null)) {
				tv_rate.setText(Formatter.formatShortFileSize(ListAppDownLoadingAdapter.this.mContext, taskInfo.getSpeed()) + "/s");
				tv_size.setText(Formatter.formatShortFileSize(ListAppDownLoadingAdapter.this.mContext, taskInfo.getProgress()) + "/"
						+ Formatter.formatShortFileSize(ListAppDownLoadingAdapter.this.mContext, taskInfo.getApkLength()));
				// Percent from bytes, e.g. 2,500,000 of 10,000,000 gives 25; multiplying before
				// dividing keeps integer precision, and a zero length shows 0 instead of dividing
				// by zero.
				if (taskInfo.getApkLength() > 0)
					pb_process.setProgress((int) (taskInfo.getProgress() * 100 / taskInfo.getApkLength()));
				else
					pb_process.setProgress(0);

				packageState = AppUtil.getPackageState(ListAppDownLoadingAdapter.this.mContext, taskInfo, taskInfo.getPackName(), taskInfo.getVerCode());
				switch (packageState) {
				// The button text uses the task's own rate, not the percent just computed for the
				// bar.
				case LOADING:
					if (taskInfo.getApkLength() > 0) 
						btn_down.setText(taskInfo.getRate() + "%");
					else
						btn_down.setText("0%");
					btn_down.setTextColor(ListAppDownLoadingAdapter.this.mContext.getResources().getColor(R.color.font_gray));
					btn_down.setBackgroundResource(R.drawable.btn_download);
					break;
				case WAITING:
					btn_down.setText(R.string.text_waiting);
					btn_down.setTextColor(ListAppDownLoadingAdapter.this.mContext.getResources().getColor(R.color.font_gray));
					btn_down.setBackgroundResource(R.drawable.btn_download);
					break;
				case CANCEL:
					btn_down.setText(R.string.restart_task);
					btn_down.setTextColor(ListAppDownLoadingAdapter.this.mContext.getResources().getColor(R.color.text_link));
					btn_down.setBackgroundResource(R.drawable.submenu_bg);
					break;
				// SUCCESS leaves the button as it is and hands the task to the activity.
				case SUCCESS:
					((DownLoadTaskActivity) ListAppDownLoadingAdapter.this.mContext).notifyTaskUpdated(taskInfo);
					break;
				case FAIL:
					btn_down.setText(R.string.retry);
					btn_down.setTextColor(ListAppDownLoadingAdapter.this.mContext.getResources().getColor(R.color.font_gray));
					btn_down.setBackgroundResource(R.drawable.btn_download);
					break;
				default:
					break;
				}
			} else {
				ListAppDownLoadingAdapter.this.mlist.remove(taskInfo);
				ListAppDownLoadingAdapter.this.notifyDataSetChanged();
			}
		}

		@OnClick(R.id.btn_del)
		public void remove(View v) {
			if (ListAppDownLoadingAdapter.this.mDialog == null) {
				ListAppDownLoadingAdapter.this.mDialog = new TwoButtonDialog(ListAppDownLoadingAdapter.this.mContext);
				ListAppDownLoadingAdapter.this.mDialog.setCanceledOnTouchOutside(true);
			}
			String content = ListAppDownLoadingAdapter.this.mContext.getString(R.string.tip);
			// The task's app name fills the placeholder in the stored tips format.
			String name = String.format(ListAppDownLoadingAdapter.this.deleteContent, taskInfo.getAppName());
			ListAppDownLoadingAdapter.this.mDialog.setTitleAndMessage(content, name);
			// The listener is replaced on each click so it captures this holder's current
			// taskInfo.
			ListAppDownLoadingAdapter.this.mDialog.setButtonListeners(new View.OnClickListener() {

				@Override
				public final void onClick(View v) {
					// Any button closes the dialog. Only the first (confirming) one deletes.
					ListAppDownLoadingAdapter.this.mDialog.dismiss();
					switch (v.getId()) {
					case R.id.firstButton:
						try {
							// The row leaves the map and the list after deleteTask runs. If that
							// throws, the row stays and a toast shows.
							ListAppDownLoadingAdapter.this.downloadmanager.deleteTask(taskInfo);
							ListAppDownLoadingAdapter.this.positionMap.remove(taskInfo.getPackName());
							ListAppDownLoadingAdapter.this.mlist.remove(taskInfo);

							ListAppDownLoadingAdapter.this.notifyDataSetChanged();
						} catch (DbException e) {
							Toast.makeText(ListAppDownLoadingAdapter.this.mContext, "删除失败", Toast.LENGTH_SHORT).show();
						}
						break;
					}

				}

			});

		}

		@OnClick(R.id.btn_down)
		public void stop(View v) {
			// CANCEL and FAIL restart the task and redraw at once. WAITING and LOADING cancel it
			// without redrawing here.
			switch (packageState) {
			case CANCEL:
			case FAIL:
				try {
					if (taskInfo != null) {
						ListAppDownLoadingAdapter.this.downloadmanager.restartDownload(taskInfo);
					}
				} catch (DbException e) {
					LogUtils.e(e.getMessage(), e);
				}
				// Redraws right away so the button reflects the restarted task.
				refresh();
				break;
			case WAITING:
			case LOADING:
				try {
					if (taskInfo != null) {
						ListAppDownLoadingAdapter.this.downloadmanager.cancelTask(taskInfo);
					}
				} catch (DbException e) {
					LogUtils.e(e.getMessage(), e);
				}
				break;
			default:
				break;
			}

		}

		/**
		 * Called for a recycled row; after refresh, packageState belongs to the new task.
		 */
		public void update(DownLoadTaskInfo taskInfo) {
			this.taskInfo = taskInfo;
			bindData();
			refresh();
		}
	}
}
