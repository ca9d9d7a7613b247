// Stand-in for xUtils 2 (not served): what a finished request gives its callback.
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
