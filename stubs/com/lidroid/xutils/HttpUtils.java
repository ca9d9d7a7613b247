// Stand-in for xUtils 2 (not served): requests and downloads over Apache HttpClient on a thread
// pool, through the proxy that the standard system properties http.proxyHost/http.proxyPort name.
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import org.apache.http.HttpHost;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.HttpConnectionParams;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@SuppressWarnings("deprecation")
public class HttpUtils {
    private static final ThreadPoolExecutor executor =
            new ThreadPoolExecutor(3, 3, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    private final DefaultHttpClient httpClient;

    public HttpUtils() {
        this(15000);
    }

    public HttpUtils(int timeout) {
        PoolingClientConnectionManager connections = new PoolingClientConnectionManager();
        connections.setDefaultMaxPerRoute(10);
        httpClient = new DefaultHttpClient(connections);
        HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), timeout);
        HttpConnectionParams.setSoTimeout(httpClient.getParams(), timeout);
        String proxyHost = System.getProperty("http.proxyHost");
        if (proxyHost != null && !proxyHost.isEmpty()) {
            int proxyPort = Integer.parseInt(System.getProperty("http.proxyPort", "80"));
            httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost(proxyHost, proxyPort));
        }
    }

    /** Nothing is cached here, so every expiry, 0 included, already holds. */
    public HttpUtils configDefaultHttpCacheExpiry(long expiry) {
        return this;
    }

    /** Sizes the pool that all requests share. */
    public HttpUtils configRequestThreadPoolSize(int threadPoolSize) {
        synchronized (executor) {
            if (threadPoolSize > executor.getMaximumPoolSize()) {
                executor.setMaximumPoolSize(threadPoolSize);
                executor.setCorePoolSize(threadPoolSize);
            } else {
                executor.setCorePoolSize(threadPoolSize);
                executor.setMaximumPoolSize(threadPoolSize);
            }
        }
        return this;
    }

    public HttpClient getHttpClient() {
        return httpClient;
    }

    public HttpHandler<String> send(HttpMethod method, String url, RequestCallBack<String> callback) {
        return send(method, url, null, callback);
    }

    public HttpHandler<String> send(HttpMethod method, String url, RequestParams params, RequestCallBack<String> callback) {
        return start(request(method, url, params), null, false, callback);
    }

    /**
     * autoRename is ignored, so the file always lands at target; in xUtils 2, autoRename renames
     * it to the file name the response's Content-Disposition header gives.
     */
    public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename,
                                      RequestCallBack<File> callback) {
        return start(new HttpGet(url), new File(target), autoResume, callback);
    }

    private static HttpRequestBase request(HttpMethod method, String url, RequestParams params) {
        List<NameValuePair> query = new ArrayList<NameValuePair>();
        List<NameValuePair> body = new ArrayList<NameValuePair>();
        if (params != null) {
            query.addAll(params.queryParams);
            body.addAll(params.bodyParams);
        }
        if (method == HttpMethod.GET) {
            query.addAll(body);
        }
        if (!query.isEmpty()) {
            url += (url.contains("?") ? "&" : "?") + URLEncodedUtils.format(query, "UTF-8");
        }
        if (method == HttpMethod.GET) {
            return new HttpGet(url);
        }
        HttpPost post = new HttpPost(url);
        if (params != null) {
            post.setEntity(params.getEntity());
        }
        return post;
    }

    private <T> HttpHandler<T> start(HttpRequestBase request, File target, boolean autoResume, RequestCallBack<T> callback) {
        HttpHandler<T> handler = new HttpHandler<T>(httpClient, request, target, autoResume, callback);
        executor.execute(handler);
        return handler;
    }
}
