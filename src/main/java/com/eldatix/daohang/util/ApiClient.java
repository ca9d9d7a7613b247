/*
 * Sends HTTP requests through one shared, lazily created HttpUtils and reports download
 * statistics. sendRequest adds device, channel, version and token fields to the caller's params
 * before sending, and hands results to ApiCallback. sendRequestWithoutParams hands results to
 * LoggingApiCallback instead. reportStat builds its own parameter set from a download task and
 * sends it with StatReportCallback, which calls reportStat again on failure. Every public sender
 * first makes sure httpUtils exists, so they can be called in any order.
 */
package com.eldatix.daohang.util;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.http.client.entity.BodyParamsEntity;
import com.eldatix.daohang.BaseApplication;
import com.eldatix.daohang.R;
import com.eldatix.daohang.entity.DownLoadTaskInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

/**
 * Description: 服务器接口
 */
public class ApiClient {
    /**
     * 渠道号码
     */
    private static String coid = "4";
    /**
     * 内部渠道
     */
    private static String ncoid = "1";
    public static final String logTag = ApiClient.class.getName();
    /**
     * Null until getHttpUtils or a send method first runs, then reused for every request sent from
     * this class.
     */
    private static HttpUtils httpUtils;

    public static HttpUtils getHttpUtils() {
        if (httpUtils == null) {
            // xUtils takes the argument as the timeout in milliseconds, so 7000 means 7 seconds. A
            // cache expiry of 0 keeps GET responses from being served from the client cache.
            httpUtils = new HttpUtils(7000);
            httpUtils.configDefaultHttpCacheExpiry(0);
        }
        return httpUtils;
    }

    /**
     * Joins the lines without separators, so "a\nb" becomes "ab". It is used only to log the stat
     * request body.
     */
    private static String readStream(InputStream is) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(is));
        StringBuffer buffer = new StringBuffer();
        String line = "";
        while ((line = in.readLine()) != null) {
            buffer.append(line);
        }
        return buffer.toString();

    }

    /**
     * Description: 调用还需要加 参数的的接口都需要此方法
     */
    public static void sendRequest(HttpMethod httpMethod, String url,
                                   RequestParams params, ApiListener callback) {
        if (httpUtils == null) {
            httpUtils = getHttpUtils();
        }
        // With null params nothing is added and only the URL is sent. The common fields therefore
        // travel only with requests that already carry a parameter set.
        if (params != null) {
            // The imei and imsi fields are filled from BaseApplication.sha1Key and cachedSha1.
            // coid is sent twice, as channalId and as coid.
            params.addBodyParameter("imei", BaseApplication.sha1Key);
            params.addBodyParameter("channalId", coid);// 外部渠道
            params.addBodyParameter("coid", coid);
            params.addBodyParameter("ncoid", ncoid);// 内部渠道
            params.addBodyParameter("imsi", BaseApplication.cachedSha1);
            params.addBodyParameter("verCode", "" + BaseApplication.versionCode);
            params.addBodyParameter("verName", BaseApplication.versionName);
            params.addBodyParameter("token", "token=YOUR_API_TOKEN");
        }
        // ApiCallback passes the caller only the body string or a failure without details.
        httpUtils.send(httpMethod, url, params, new ApiCallback(callback));
    }

    /**
     * Description: 调用不需要任何参数的接口都需要此方法
     */
    public static void sendRequestWithoutParams(HttpMethod httpMethod,
                                                String url, ApiListener callback) {
        if (httpUtils == null) {
            httpUtils = getHttpUtils();
        }
        // Unlike sendRequest, this path also logs the failure message, through LoggingApiCallback.
        httpUtils.send(httpMethod, url, new LoggingApiCallback(callback));
    }

    /**
     * 上报信息给统计服务器
     */
    public static void reportStat(DownLoadTaskInfo info, final String type) {
        if (httpUtils == null) {
            httpUtils = getHttpUtils();
        }
        // Built fresh, so none of sendRequest's common fields are added. The field names here use
        // their own capitalisation.
        RequestParams params = new RequestParams();
        try {
            // getBytes uses the platform default charset, which is UTF-8 on Android, so decoding
            // as UTF-8 leaves the name as it was.
            params.addBodyParameter("PackName",
                    new String(info.getPackName().getBytes(), "UTF-8"));
            params.addBodyParameter("ClassCode", info.getClassCode());
            params.addBodyParameter("Coid", coid);
            params.addBodyParameter("Type", type);
            params.addBodyParameter("SystemVer", BaseApplication.versionName);
            params.addBodyParameter("NCoid", ncoid);
            params.addBodyParameter("Imei", BaseApplication.sha1Key);
            params.addBodyParameter("Channel", BaseApplication.getInstance().getString(R.string.channel));
            params.addBodyParameter("PackType", info.getSource());
            params.addBodyParameter("ApkName", info.getAppName());
            BodyParamsEntity entity = (BodyParamsEntity) params.getEntity();
            // Marks the form body as UTF-8 before it is read for the log line and sent.
            entity.setContentEncoding("UTF-8");
            try {
                // Logs the stat URL followed directly by the encoded form body read from the
                // entity.
                LogUtil.info(
                        "stat",
                        "post stat url = http://stats.example/Stat/WapStatistics"
                                + readStream(entity.getContent()));
            } catch (IOException e) {
                e.printStackTrace();
            }
            // type is also given to StatReportCallback, so a resend carries the same status.
            // DownloadManager reports "0" when a download starts, and DownloadCallback reports "1"
            // when one succeeds.
            httpUtils.send(HttpMethod.GET,
                    "http://stats.example/Stat/WapStatistics", params,
                    new StatReportCallback(info, type));
        } catch (UnsupportedEncodingException e1) {
        }
    }
}
