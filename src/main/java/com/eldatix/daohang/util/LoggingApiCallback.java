/*
 * Forwards results the same way as ApiCallback, for sendRequestWithoutParams. On failure it also
 * logs the server message under ApiClient.logTag.
 */
package com.eldatix.daohang.util;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

final class LoggingApiCallback extends RequestCallBack<String> {
    private final ApiListener listener;

    LoggingApiCallback(ApiListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onFailure(HttpException error, String msg) {
        // The listener runs before the log line, so an exception thrown by the listener skips the
        // log.
        listener.onFailure();
        LogUtil.debug(ApiClient.logTag, "请求失败--->" + msg);
    }

    @Override
    public final void onSuccess(ResponseInfo<String> responseInfo) {
        listener.onSuccess(responseInfo.result);
    }
}
