// Stand-in for xUtils 2 (not served): a request's body parameters, form-encoded in UTF-8.
package com.lidroid.xutils.http.client.entity;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;

import java.util.List;

public class BodyParamsEntity extends StringEntity {
    public BodyParamsEntity(List<NameValuePair> params) {
        super(URLEncodedUtils.format(params, "UTF-8"), ContentType.APPLICATION_FORM_URLENCODED);
    }
}
