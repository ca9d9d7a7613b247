/*
 * Completion callback for ApiClient.reportStat that keeps the task and status, so a failed report
 * can be sent again unchanged. A successful report is only logged with the app name and status.
 */
package com.eldatix.daohang.util;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.eldatix.daohang.entity.DownLoadTaskInfo;

final class StatReportCallback extends RequestCallBack<String> {
    private final DownLoadTaskInfo info;
    private final String status;

    StatReportCallback(DownLoadTaskInfo info, String status) {
        this.info = info;
        this.status = status;
    }

    /**
     * A failure sends a fresh report with the same task and status. That report gets its own
     * StatReportCallback.
     */
    @Override
    public final void onFailure(HttpException error, String msg) {
        // 上报失败时重新上报
        ApiClient.reportStat(info, status);
    }

    @Override
    public final void onSuccess(ResponseInfo<String> responseInfo) {
        // Logs the app name and the reported status, "0" for a start or "1" for a success.
        LogUtil.debug("", (new StringBuilder("上报任务-->")).append(info.getAppName())
                .append("上报状态-->").append(status).toString());
    }
}
