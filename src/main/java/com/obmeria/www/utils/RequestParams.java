/*
 * Collects parameters in a LinkedHashMap, so they go out in the order they were first put. Putting
 * a key again replaces its value but keeps its first position. get hands back that same map, not a
 * copy.
 */
package com.obmeria.www.utils;

import android.text.TextUtils;

import com.obmeria.www.WrapperApplication;
import com.obmeria.www.module.me.vo.MemberVo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds a request's parameters. putWithoutEmpty leaves out null, blank and -1.
 */
public class RequestParams {
    private final Map<String, Object> params = new LinkedHashMap<>();

    public RequestParams put(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public RequestParams putWithoutEmpty(String key, Object value) {
        // Only an Integer -1 is skipped, so 0 and a Long -1 are kept; a string of only spaces
        // counts as blank.
        if (value == null || (value instanceof String && TextUtils.isEmpty(((String) value).trim()))
                || (value instanceof Integer && (Integer) value == -1))
            return this;
        return put(key, value);
    }

    /**
     * The signed-in member's id as praId.
     */
    public RequestParams putPraId() {
        return put("praId", memberId());
    }

    /**
     * The signed-in member's id as patriarchId.
     */
    public RequestParams putPatriarchId() {
        return put("patriarchId", memberId());
    }

    private static String memberId() {
        MemberVo member = WrapperApplication.getMemberVo();
        // With no member signed in, the id is an empty string.
        return member == null ? "" : member.id;
    }

    public Map<String, Object> get() {
        return params;
    }
}
