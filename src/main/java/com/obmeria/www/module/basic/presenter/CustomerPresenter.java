/*
 * Adds a PUT whose body is JSON to the shared presenter. It goes through the same execute as the
 * other requests, so its answer reaches the screen the same way.
 */
package com.obmeria.www.module.basic.presenter;

import com.alibaba.fastjson.JSON;
import com.valrabex.wrapper.core.model.BaseVo;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class CustomerPresenter extends CommonPresenter {
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

    /**
     * A PUT whose body is the params as JSON.
     */
    public void doPutJsonCustomer(String url, Map<String, Object> params, Class<? extends BaseVo> clazz) {
        execute(url, new Request.Builder().url(fullUrl(url)).put(RequestBody.create(JSON_TYPE, JSON.toJSONString(params))), clazz);
    }
}
