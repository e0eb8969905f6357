/*
 * Keeps the signed-in member record, phone number and device token in the app's preferences
 * through PreferenceUtils, always using the context returned by WrapperApplication.getInstance(),
 * which WrapperApplication sets in onCreate. The member record goes out as fastjson JSON, then
 * Base64 via encode; getMemberInfo undoes both in reverse order. The phone number and device token
 * are stored as plain strings. The key constants name the preference slots.
 */
package com.obmeria.www;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.valrabex.wrapper.utils.PreferenceUtils;
import com.obmeria.www.module.me.vo.MemberVo;

import it.sauronsoftware.base64.Base64;

public class Helper {

    public static final String BASIC_USER = "user";
    public static final String BASIC_DEVICE = "device";
    public static final String BASIC_TEL = "tel";
    public static final String BASIC_ACCOUNT = "account";
    public static final String BASIC_SEARCH_RECORD = "record";

    public static void saveTel(String tel) {
        PreferenceUtils.putPreference(WrapperApplication.getInstance(), BASIC_TEL, tel);
    }

    public static String getTel(){
        return PreferenceUtils.getPreference(WrapperApplication.getInstance(), BASIC_TEL, null);
    }

    /**
     * Passing null writes null under the user key, which erases the stored member. Any exception
     * from serializing or storing is swallowed, so the caller is never told that a save failed.
     */
    public static void saveMemberInfo(MemberVo info) {
        try {
            if (info != null) {
                String result = encode(JSONObject.toJSONString(info));
                PreferenceUtils.putPreference(WrapperApplication.getInstance(), BASIC_USER, result);
            } else {
                PreferenceUtils.putPreference(WrapperApplication.getInstance(), BASIC_USER, null);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns null when the stored value is null or empty. Otherwise it Base64-decodes the value
     * and parses the JSON into a MemberVo. Errors from decoding or parsing are not caught here and
     * reach the caller.
     */
    public static MemberVo getMemberInfo() {
        String result = PreferenceUtils.getPreference(WrapperApplication.getInstance(), BASIC_USER, null);
        if (!TextUtils.isEmpty(result))
            return JSONObject.parseObject(decode(result), MemberVo.class);
        return null;
    }

    public static void saveDevice(String token) {
        PreferenceUtils.putPreference(WrapperApplication.getInstance(), BASIC_DEVICE, token);
    }

    public static String getDevice(){
        return PreferenceUtils.getPreference(WrapperApplication.getInstance(), BASIC_DEVICE, null);
    }

    /**
     * A null input stays null here and in decode, so a cleared slot round-trips as null. Base64 is
     * a reversible text encoding, so decode(encode(s)) gives back s.
     */
    public static String encode(String data) {
        return data == null ? null : Base64.encode(data);
    }

    public static String decode(String result) {
        return result == null ? null : Base64.decode(result);
    }
}
