/*
 * Receives xUtils download events for one DownLoadTaskInfo and keeps the task, its database row
 * and listeners in step. When a handler is attached, an event copies the handler's state into the
 * task and posts the package name on EventBus. Failure, loading and success also post a
 * WebAppStateEvent for the notification bar. Most events then save the task through the manager's
 * dbUtils. On success the file is checked as an APK and is then either installed or its task is
 * deleted.
 */
package com.eldatix.daohang.util;

import android.widget.Toast;

import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.eldatix.daohang.R;
import com.eldatix.daohang.entity.DownLoadTaskInfo;
import com.eldatix.daohang.entity.PackageState;
import com.eldatix.daohang.eventbus.WebAppStateEvent;

import de.greenrobot.event.EventBus;

import java.io.File;

public final class DownloadCallback extends RequestCallBack<File> {

    /**
     * Package-visible so the callback can use the manager's context, dbUtils and deleteTask.
     */
    final DownloadManager manager;
    private DownLoadTaskInfo task;

    public DownloadCallback(DownloadManager manager, DownLoadTaskInfo task) {
        this.manager = manager;
        this.task = task;
    }

    @Override
    public final void onCancelled() {
        LogUtil.debug("DownloadTask", "暂停" + task);
        HttpHandler<File> handler = task.getHandler();
        // Without a handler the state copy and posts are skipped, but the task is still saved
        // below.
        if (handler != null) {
            task.setState(handler.getState());
            EventBus.getDefault().post(task.getPackName());
        }
        try {
            // Saving the paused state lets the task be listed again when DownloadManager reloads
            // it from the database. A database error is only logged.
            manager.dbUtils.saveOrUpdate(task);
        } catch (DbException e) {
            LogUtils.e(e.getMessage(), e);
        }
    }

    @Override
    public final void onFailure(HttpException e, String s) {
        LogUtil.debug("DownloadTask", "下载失败" + task + "，msg-->" + s);
        HttpHandler<File> handler = task.getHandler();
        if (handler != null) {
            task.setState(handler.getState());
            // 通知页面更新
            EventBus.getDefault().post(task.getPackName());
            // 最新状态：发送通知栏广播（下载失败）
            EventBus.getDefault().post(
                    new WebAppStateEvent(PackageState.FAIL, task));
        }
        try {
            manager.dbUtils.saveOrUpdate(task);
        } catch (DbException e1) {
            LogUtils.e(e1.getMessage(), e1);
        }
    }

    @Override
    public final void onLoading(long total, long current, boolean isUploading) {
        LogUtil.debug("DownloadTask", "正在下载 ,文件大小-->" + total);
        HttpHandler<File> handler = task.getHandler();
        if (handler != null) {
            task.setState(handler.getState());
            // 通知页面更新
            EventBus.getDefault().post(task.getPackName());
            // 最新状态：发送通知栏广播（下载中）
            EventBus.getDefault()
                    .post(new WebAppStateEvent(PackageState.LOADING, task));
        }
        // Speed is the bytes gained since the previous callback, read from the progress stored
        // last time. Example: current 150000 and stored progress 100000 give 50000. A drop, such
        // as a restart from a lower offset, is recorded as 0.
        int speed = (int) (current - task.getProgress());
        if (speed <= 0) {
            task.setSpeed(0);
        } else {
            task.setSpeed(speed);
        }
        // Multiplies in long before dividing. Example: current 512 of total 2048 gives a rate of
        // 25.
        int rate = (int) (current * 100l / total);
        task.setRate(rate);
        task.setApkLength(total);
        // Progress is stored only after speed is worked out, because the speed step needs the
        // previous value.
        task.setProgress(current);
        try {
            manager.dbUtils.saveOrUpdate(task);
        } catch (DbException e) {
            LogUtils.e(e.getMessage(), e);
        }
    }

    @Override
    public final void onStart() {
        LogUtil.debug("DownloadTask", "开始下载" + task);
        HttpHandler<File> handler = task.getHandler();
        if (handler != null) {
            task.setState(handler.getState());
            EventBus.getDefault().post(task.getPackName());
        }
        try {
            manager.dbUtils.saveOrUpdate(task);
        } catch (DbException e) {
            LogUtils.e(e.getMessage(), e);
        }
    }

    @Override
    public final void onSuccess(ResponseInfo<File> responseInfo) {
        LogUtil.debug("DownloadTask", "下载成功" + task);
        // The success stat is sent before the APK check, so a file rejected below has still been
        // reported.
        ApiClient.reportStat(task, "1");
        HttpHandler<File> handler = task.getHandler();
        // Without a handler, nothing else is done: no state copy, save, install or delete.
        if (handler != null) {
            task.setState(handler.getState());
            // 判断下载的文件是否是有效的 Apk
            if (DownloadManager.isValidApk(manager.context, task.getFileSavePath())) {
                // 最新状态：发送通知栏广播（下载完成）
                EventBus.getDefault().post(
                        new WebAppStateEvent(PackageState.SUCCESS, task));
                EventBus.getDefault().post(task.getPackName());
                try {
                    // The row is saved with the SUCCESS state before installation starts.
                    manager.dbUtils.saveOrUpdate(task);
                } catch (DbException e) {
                    LogUtils.e(e.getMessage(), e);
                }
                // 安装
                AppUtil.installApk(manager.context, task);
            } else {
                try {
                    Toast.makeText(manager.context, manager.context.getString(R.string.has_bad_apk), Toast.LENGTH_LONG).show();
                    // deleteTask removes the task from the list and database, deletes the file and
                    // posts NOEXIST.
                    manager.deleteTask(task);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
