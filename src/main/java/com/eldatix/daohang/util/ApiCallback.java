/*
 * Adapts an xUtils string request callback to an ApiListener. On success it passes on the response
 * body, and on error it gives only a bare failure signal.
 */
package com.eldatix.daohang.util;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

final class ApiCallback extends RequestCallBack<String> {
    private final ApiListener listener;

    ApiCallback(ApiListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onFailure(HttpException error, String msg) {
        // The HttpException and message are dropped, so the listener learns only that the call
        // failed.
        listener.onFailure();
    }

    @Override
    public final void onSuccess(ResponseInfo<String> responseInfo) {
        listener.onSuccess(responseInfo.result);
    }
}
