// Stand-in for xUtils 2 (not served): a request's query and body parameters. HttpUtils sends body
// parameters of a GET in the query too.
package com.lidroid.xutils.http;

import com.lidroid.xutils.http.client.entity.BodyParamsEntity;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

public class RequestParams {
    public final List<NameValuePair> queryParams = new ArrayList<NameValuePair>();
    public final List<NameValuePair> bodyParams = new ArrayList<NameValuePair>();

    public void addQueryStringParameter(String name, String value) {
        queryParams.add(new BasicNameValuePair(name, value));
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new BasicNameValuePair(name, value));
    }

    public HttpEntity getEntity() {
        return new BodyParamsEntity(bodyParams);
    }
}
