/*
 * Manages the app's download tasks. It is a singleton that loads every saved DownLoadTaskInfo from
 * the xUtils database into taskList on first use. startDownload, downloadUpdate and
 * restartDownload each create an HttpUtils, start a download into downloadDir with a
 * DownloadCallback, attach the returned handler to the task and save it. The callback then updates
 * state and storage as the transfer runs. startDownload and downloadUpdate first delete any task
 * with the same package name. deleteTask and cancelTask stop handlers, update storage and post
 * EventBus events.
 */
package com.eldatix.daohang.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.widget.Toast;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.db.converter.ColumnConverterFactory;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.HttpHandler.State;
import com.lidroid.xutils.util.LogUtils;
import com.eldatix.daohang.BaseApplication;
import com.eldatix.daohang.R;
import com.eldatix.daohang.entity.DownLoadTaskInfo;
import com.eldatix.daohang.entity.PackageState;
import com.eldatix.daohang.entity.UpdateInfo;
import com.eldatix.daohang.eventbus.WebAppStateEvent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Description: 下载的管理类
 */
public final class DownloadManager {

    // 单例
    private static DownloadManager instance;
    /**
     * Save paths are built as downloadDir + package + ".apk" with no separator added, and
     * isInDownloadDir treats downloadDir as a folder only when it ends with a separator.
     */
    private String downloadDir = BaseApplication.daoHangDir;
    /**
     * 一个下载管理类实例中线程池内的线程数
     */
    private int threadPoolSize = 3;
    /**
     * 所有的下载任务
     */
    private List<DownLoadTaskInfo> taskList;

    /**
     * The application context from getInstance. It is used for toasts, strings and package
     * queries, and by DownloadCallback.
     */
    Context context;

    /**
     * Shared with DownloadCallback, which saves task rows through it.
     */
    DbUtils dbUtils;

    /**
     * Description: 构造函数
     */
    private DownloadManager(Context context) {
        // Registered before findAll below, so State fields in task rows are read and written as
        // integers through StateConverter.
        ColumnConverterFactory.registerColumnConverter(State.class,
                new StateConverter());
        this.context = context;
        dbUtils = DbUtils.create(this.context);
        try {
            // If findAll throws or returns null, the manager starts with an empty list.
            taskList = dbUtils.findAll(DownLoadTaskInfo.class);
        } catch (DbException e) {
            LogUtils.e(e.getMessage(), e);
        }
        if (taskList == null) {
            taskList = new ArrayList<DownLoadTaskInfo>();
        }

    }

    /**
     * Description:获得实例
     */
    public static DownloadManager getInstance() {
        if (instance == null) {
            // Built with the application context, so the instance is not bound to any activity.
            instance = new DownloadManager(BaseApplication.getInstance());
        }
        return instance;
    }

    /**
     * Description: 判断空间是否足够
     *
     * @param requiredSpace 文件大小
     */
    private boolean hasEnoughSpace(float requiredSpace) {
        // Without an SD card no check is made and true is returned.
        if (BaseApplication.hasSdCard) {
            StatFs stat = new StatFs(Environment
                    .getExternalStorageDirectory().getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();// 可用的块数
            long availableSize = blockSize * availableBlocks;// 可用的存储空间大小
            // Two divisions by 1024 turn bytes into whole megabytes. Example: 4096-byte blocks ×
            // 5120 free blocks = 20971520 bytes, which gives 20.
            availableSize = availableSize / 1024;
            availableSize = availableSize / 1024;
            LogUtil.debug("", "sd可用空间>" + availableSize);
            // With an SD card, 10 MB or less free always refuses. Above that, requiredSpace is
            // compared against this megabyte figure.
            if (availableSize <= 10) {
                Toast.makeText(context, "空间不足，无法下载", Toast.LENGTH_SHORT)
                        .show();
                return false;
            } else if (availableSize < requiredSpace) {
                Toast.makeText(context, "空间不足，无法下载", Toast.LENGTH_SHORT)
                        .show();
                return false;
            }
        }

        return true;
    }

    /**
     * Description: 判断文件路径是否直接位于下载目录中
     */
    private boolean isInDownloadDir(String path) {
        try {
            // Appending "x" and taking its parent makes base the folder named by downloadDir.
            // Example: with "/sdcard/dh/", a path of "/sdcard/dh/a.apk" has the same canonical
            // parent and passes. A package name containing "../" resolves elsewhere and fails.
            File base = new File(downloadDir + "x").getCanonicalFile()
                    .getParentFile();
            File target = new File(path).getCanonicalFile();
            return base != null && base.equals(target.getParentFile());
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Returns true only when PackageManager parses the archive. Any exception or a null result
     * gives false.
     */
    public static boolean isValidApk(Context context, String apkPath) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageArchiveInfo(apkPath,
                    PackageManager.GET_ACTIVITIES);
            if (info != null) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * Description: 开始一个下载任务
     *
     * @throws DbException
     */
    public DownLoadTaskInfo startDownload(DownLoadTaskInfo downloadInfo)
            throws DbException {
        /* 通知后台 开始下载 report */
        ApiClient.reportStat(downloadInfo, "0");
        String downUrl = downloadInfo.getDownUrl();
        String appName = downloadInfo.getAppName();
        String packageName = downloadInfo.getPackName();
        String icon = downloadInfo.getIcon();
        String verName = downloadInfo.getVerName();
        int verCode = downloadInfo.getVerCode();
        String classCode = downloadInfo.getClassCode();
        String source = downloadInfo.getSource();
        // The start stat above has already been sent even if this or a later check returns null.
        // Null tells the caller that no task was started.
        if (!hasEnoughSpace(downloadInfo.getSize())) {
            return null;
        }
        if (packageName.equals("com.eldatix.desktop")) {// 该包要求 SDK 16 及以上
            // This package is only downloaded on API 16 (Jelly Bean) or later; older devices get
            // null.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                return null;
            }
        }

        String savePath = downloadDir + packageName + ".apk";
        // Rejects a package name that would place the file outside downloadDir.
        if (!isInDownloadDir(savePath)) {
            return null;
        }

        // Any earlier task for the package is deleted first, which cancels its transfer and
        // removes its file. A new start therefore replaces the earlier task rather than adding a
        // duplicate.
        DownLoadTaskInfo info = findTaskByPackName(packageName);
        if (info != null) {
            deleteTask(info);
        }
        DownLoadTaskInfo task = new DownLoadTaskInfo();
        task.setDownUrl(downUrl);
        task.setPackName(packageName);
        task.setAppName(appName);
        task.setIcon(icon);
        task.setVerName(verName);
        task.setFileSavePath(savePath);
        task.setVerCode(verCode);
        task.setClassCode(classCode);
        task.setSource(source);
        HttpUtils http = new HttpUtils();
        http.configRequestThreadPoolSize(threadPoolSize);
        // The arguments autoResume=true and autoRename=false make the download continue from an
        // existing partial file and keep the given file name.
        HttpHandler<File> handler = http.download(downUrl, savePath, true,
                false, new DownloadCallback(this, task));
        task.setHandler(handler);
        task.setState(handler.getState());
        // WAITING means the request is queued in the thread pool. Any other state is reported as
        // LOADING.
        switch (handler.getState()) {
            case WAITING:
                // 等待中
                EventBus.getDefault().post(
                        new WebAppStateEvent(PackageState.WAITING, task));
                break;
            default:
                // 正在下载
                EventBus.getDefault().post(
                        new WebAppStateEvent(PackageState.LOADING, task));
                break;
        }
        // The task is added and saved only after its handler is attached, so the stored row
        // already has the handler's state.
        taskList.add(task);
        dbUtils.saveOrUpdate(task);
        return task;
    }

    /**
     * Description: 根据包名查找下载任务
     */
    public DownLoadTaskInfo findTaskByPackName(String packageName) {
        // Linear search that returns the first task whose package name matches, or null when none
        // does.
        for (int i = 0, size = taskList.size(); i < size; i++) {
            DownLoadTaskInfo task = taskList.get(i);
            if (task.getPackName().equals(packageName)) {
                return task;
            }
        }
        return null;
    }

    /**
     * Description: 下载更新包
     *
     * @throws DbException
     */
    public void downloadUpdate(UpdateInfo updateInfo) throws DbException {
        // 已有任务未完成或版本不同时先删除
        DownLoadTaskInfo info = findTaskByPackName(context.getPackageName());
        // An existing self-update task is kept only if it finished and has the same verCode as the
        // update. Otherwise it is deleted, and deleteTask sets its state to null.
        if ((info != null)
                && (info.getState() != State.SUCCESS || info.getVerCode() != updateInfo
                .getVerCode())) {
            deleteTask(info);
        }

        // 检查是否下载过了
        if ((info != null) && (info.getState() == State.SUCCESS)) {
            // Because deleteTask cleared the state, this runs only for a kept, finished task of
            // the same version. If its file still exists, it is installed and no download starts.
            if (updateInfo.getVerCode() == info.getVerCode()) {
                if (new File(info.getFileSavePath()).exists()) {
                    AppUtil.installApk(BaseApplication.getInstance(), info);
                    return;
                } else {
                    deleteTask(info);
                }
            }
        }
        /* 启动下载 */
        String downUrl = updateInfo.getUrl();
        // The update task carries no icon, class code or source. No stat is reported and no space
        // check is made.
        String appName = context.getString(R.string.app_name);
        String packageName = context.getPackageName();
        String savePath = downloadDir + packageName + ".apk";
        DownLoadTaskInfo task = new DownLoadTaskInfo();
        task.setDownUrl(downUrl);
        task.setAppName(appName);
        task.setPackName(packageName);
        task.setFileSavePath(savePath);
        task.setVerCode(updateInfo.getVerCode());
        task.setVerName(updateInfo.getVerName());
        HttpUtils http = new HttpUtils();
        http.configRequestThreadPoolSize(threadPoolSize);
        DownLoadTaskInfo info2 = findTaskByPackName(context.getPackageName());
        // Any task still listed for the app's own package is removed here, so the update never
        // sits beside an older one.
        if (info2 != null) {
            deleteTask(info2);
        }
        HttpHandler<File> handler = http.download(downUrl, savePath, true,
                false, new DownloadCallback(this, task));
        task.setHandler(handler);
        // Unlike startDownload, no WebAppStateEvent is posted here. Progress is reported only
        // through DownloadCallback.
        task.setState(handler.getState());
        taskList.add(task);
        dbUtils.saveOrUpdate(task);
    }

    /**
     * Returns a new list. Every state other than SUCCESS counts, including WAITING, LOADING,
     * FAILURE and CANCELLED.
     */
    public List<DownLoadTaskInfo> getUnfinishedTasks() {
        List<DownLoadTaskInfo> unfinishedTasks = new ArrayList<DownLoadTaskInfo>();
        for (DownLoadTaskInfo task : taskList) {
            if (task.getState() != State.SUCCESS) {
                unfinishedTasks.add(task);
            }
        }
        return unfinishedTasks;
    }

    /**
     * Description: 重新下载当前下载任务
     */
    public void restartDownload(DownLoadTaskInfo info) throws DbException {
        // Reuses the same task object and save path. With autoResume on, the transfer continues
        // from the bytes already on disk.
        if (!hasEnoughSpace(info.getSize())) {
            return;
        }
        HttpUtils http = new HttpUtils();
        http.configRequestThreadPoolSize(threadPoolSize);
        HttpHandler<File> handler = http.download(info.getDownUrl(),
                info.getFileSavePath(), true, false, new DownloadCallback(
                this, info));
        // The new handler replaces the old one, so later cancels act on this transfer.
        info.setHandler(handler);
        info.setState(handler.getState());
        dbUtils.saveOrUpdate(info);

        // 通知
        switch (handler.getState()) {
            case WAITING:
                EventBus.getDefault().post(
                        new WebAppStateEvent(PackageState.WAITING, info));
                break;
            default:
                EventBus.getDefault().post(
                        new WebAppStateEvent(PackageState.LOADING, info));
                break;
        }

    }

    /**
     * Uses the same rule as getUnfinishedTasks, but counts without building a list.
     */
    public int countUnfinishedTasks() {
        int unfinishedTasks = 0;
        for (DownLoadTaskInfo task : taskList) {
            if (task.getState() != State.SUCCESS) {
                ++unfinishedTasks;
            }
        }
        return unfinishedTasks;
    }

    /**
     * Description: 删除下载任务
     *
     * @throws DbException
     */
    public void deleteTask(DownLoadTaskInfo info) throws DbException {
        if (info != null) {
            // Finished tasks have no transfer to stop, so only unfinished ones have a live handler
            // cancelled.
            if (info.getState() != State.SUCCESS) {
                HttpHandler<File> handler = info.getHandler();
                if (handler != null && !handler.isCancelled()) {
                    handler.cancel();
                }
            }
            taskList.remove(info);
            dbUtils.delete(info);
        } else {
            return;
        }

        // The file is deleted whatever the state, so a finished APK is removed as well.
        File file = new File(info.getFileSavePath());
        if (file.exists()) {
            file.delete();
        }
        String packageName = info.getPackName();
        // The events below carry the task with its state cleared.
        info.setState(null);
        // PackageState.NOEXIST不存在
        EventBus.getDefault().post(
                new WebAppStateEvent(PackageState.NOEXIST, info));
        // 通知页面更新
        EventBus.getDefault().post(packageName);
    }

    /**
     * Description: 获取成功的下载任务
     */
    public List<DownLoadTaskInfo> getFinishedTasks() {
        List<DownLoadTaskInfo> finishedTasks = new ArrayList<DownLoadTaskInfo>();
        for (DownLoadTaskInfo task : taskList) {
            if (task.getState() == State.SUCCESS) {
                finishedTasks.add(task);
            }
        }
        return finishedTasks;
    }

    /**
     * Description: 取消此次下载任务
     *
     * @throws DbException
     */
    public void cancelTask(DownLoadTaskInfo downloadInfo) throws DbException {
        // A null task is ignored.
        if (downloadInfo != null) {
            HttpHandler<File> handler = downloadInfo.getHandler();
            // A live, unfinished transfer is cancelled, and DownloadCallback.onCancelled copies
            // the handler state and posts the package name. Otherwise the state is set to
            // CANCELLED here and the name is posted directly.
            if (handler != null && !handler.isCancelled()
                    && downloadInfo.getState() != State.SUCCESS) {
                handler.cancel();
            } else {
                downloadInfo.setState(State.CANCELLED);
                EventBus.getDefault().post(downloadInfo.getPackName());
            }
            // PackageState.CANCEL取消下载
            EventBus.getDefault().post(
                    new WebAppStateEvent(PackageState.CANCEL, downloadInfo));
            // Saved in both branches, after the CANCEL event is posted.
            dbUtils.saveOrUpdate(downloadInfo);
        }
    }

}
