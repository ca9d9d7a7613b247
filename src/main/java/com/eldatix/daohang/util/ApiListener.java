/*
 * Result contract for ApiClient requests: onSuccess gets the response body text, and onFailure
 * gets no details.
 */
package com.eldatix.daohang.util;

public interface ApiListener {

    public abstract void onFailure();

    public abstract void onSuccess(String s);
}
