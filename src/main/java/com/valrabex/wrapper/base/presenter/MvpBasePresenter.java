/*
 * A screen attaches itself, then calls getData, postData or a subclass request. Each request goes
 * through execute, which counts it, may show a loading dialog and queues it on the shared OkHttp
 * client. The answer is parsed on OkHttp's thread and posted to the main thread. There deliver
 * lowers the count, closes the dialog at zero and passes the result to the view if it is still
 * attached. detachView cuts that link, so answers that arrive later are dropped.
 */
package com.valrabex.wrapper.base.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valrabex.wrapper.ManagerConfig;
import com.valrabex.wrapper.base.view.WrapperMvpActivity;
import com.valrabex.wrapper.base.view.WrapperMvpFragment;
import com.valrabex.wrapper.core.model.BaseVo;
import com.valrabex.wrapper.core.network.ResponseInfo;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import me.winds.widget.usage.ToastView;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends a screen's requests to the server and hands each answer back to that screen on the main
 * thread: showContentView(url, vo) with the payload parsed into the asked class, or onError.
 * Every answer is the envelope {code, msg, data}; code 0 is success, 401 an unknown member.
 */
public class MvpBasePresenter {
    public static final int CODE_OK = 0;
    public static final int CODE_NOT_LOGIN = 401;
    /**
     * Answers are posted here so views are touched only on the main thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Either a WrapperMvpActivity or a WrapperMvpFragment; deliver passes nothing to any other
     * type.
     */
    private Object view;
    private boolean needDialog;
    /**
     * Requests sent but not yet delivered; one dialog serves all of them and closes when this
     * reaches zero.
     */
    private int requestCount;
    private Dialog loadingDialog;

    public void attachView(Object view) {
        this.view = view;
    }

    public void detachView() {
        dismissDialog();
        view = null;
    }

    protected Object getView() {
        return view;
    }

    /**
     * An empty hook that runs before every request.
     */
    protected void setClientType() {
    }

    /**
     * An empty hook that runs when an answer has code 401.
     */
    protected void login() {
    }

    protected void showToast(String msg) {
        Context context = getContext();
        if (context != null)
            ToastView.showToast(context, msg);
    }

    public void setNeedDialog(boolean needDialog) {
        // Read at each execute, so a change affects only requests sent after it.
        this.needDialog = needDialog;
    }

    public int getRequestCount() {
        return requestCount;
    }

    public void getData(String url, Class<? extends BaseVo> clazz) {
        getData(url, null, clazz);
    }

    public void getData(String url, Map<String, Object> params, Class<? extends BaseVo> clazz) {
        HttpUrl.Builder builder = HttpUrl.get(fullUrl(url)).newBuilder();
        // Values pass through String.valueOf, so {page: 1} adds page=1, and a null value becomes
        // the text "null".
        if (params != null)
            for (Map.Entry<String, Object> entry : params.entrySet())
                builder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
        execute(url, new Request.Builder().url(builder.build()).get(), clazz);
    }

    /**
     * A form post; multipart when a value is a File, which is sent as the file's bytes.
     */
    public void postData(String url, Map<String, Object> params, Class<? extends BaseVo> clazz) {
        // A single File value is enough to make the whole body multipart.
        boolean multipart = false;
        if (params != null)
            for (Object value : params.values())
                multipart |= value instanceof File;
        RequestBody body;
        if (multipart) {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getValue() instanceof File) {
                    File file = (File) entry.getValue();
                    builder.addFormDataPart(entry.getKey(), file.getName(),
                            RequestBody.create(MediaType.parse("application/octet-stream"), file));
                } else {
                    // All other values go as text parts.
                    builder.addFormDataPart(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            body = builder.build();
        } else {
            // Without files the body is URL-encoded, and null params give an empty form.
            FormBody.Builder builder = new FormBody.Builder();
            if (params != null)
                for (Map.Entry<String, Object> entry : params.entrySet())
                    builder.add(entry.getKey(), String.valueOf(entry.getValue()));
            body = builder.build();
        }
        execute(url, new Request.Builder().url(fullUrl(url)).post(body), clazz);
    }

    /**
     * The path resolved against the base host, as a link in a page would be.
     */
    protected String fullUrl(String url) {
        // With a base ending in /api/, "list" is appended after api/, "/list" replaces the whole
        // path, and a full address is kept as given.
        return HttpUrl.get(ManagerConfig.getInstance().getBaseHost()).resolve(url).toString();
    }

    protected void execute(final String url, Request.Builder request, final Class<? extends BaseVo> clazz) {
        // The hook runs and the count rises before the call is queued, so each decrement in
        // deliver has a matching increment.
        setClientType();
        requestCount++;
        if (needDialog)
            showDialog();
        ManagerConfig.getInstance().getHttpClient().newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure becomes code -1 with a fixed message.
                MAIN.post(() -> deliver(url, null, new ResponseInfo(url, -1, "网络连接失败，请稍后重试")));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text = response.body() == null ? "" : response.body().string();
                BaseVo vo = null;
                ResponseInfo error;
                try {
                    // getIntValue reads a missing code as 0, which counts as success; the HTTP
                    // status is used only when parsing fails.
                    JSONObject envelope = JSON.parseObject(text);
                    int code = envelope.getIntValue("code");
                    error = code == CODE_OK ? null : new ResponseInfo(url, code, envelope.getString("msg"));
                    if (error == null)
                        vo = parse(envelope.get("data"), clazz);
                } catch (Exception e) {
                    // Any exception here, such as text that is not an envelope or data that will
                    // not parse, reports the HTTP status with a parse-error message.
                    error = new ResponseInfo(url, response.code(), "数据解析错误");
                }
                final BaseVo result = vo;
                final ResponseInfo failure = error;
                MAIN.post(() -> deliver(url, result, failure));
            }
        });
    }

    /**
     * Example: data [{…},{…}] gives a new clazz holding two elements of its elementType. An object
     * is parsed into clazz itself, and null or a plain value gives an empty instance. clazz needs
     * a no-argument constructor; otherwise the exception becomes a parse error.
     */
    static BaseVo parse(Object data, Class<? extends BaseVo> clazz) throws Exception {
        if (data instanceof JSONArray) {
            BaseVo vo = clazz.newInstance();
            vo.setDataList(JSON.parseArray(((JSONArray) data).toJSONString(), vo.elementType()));
            return vo;
        }
        if (data instanceof JSONObject)
            return JSON.parseObject(((JSONObject) data).toJSONString(), clazz);
        return clazz.newInstance();
    }

    private void deliver(String url, BaseVo vo, ResponseInfo error) {
        // The count drops even when the view is detached, which keeps it matched with execute.
        requestCount--;
        if (requestCount <= 0)
            dismissDialog();
        if (view == null)
            return;
        // login runs before the error itself reaches the view.
        if (error != null && error.code == CODE_NOT_LOGIN)
            login();
        if (view instanceof WrapperMvpActivity) {
            WrapperMvpActivity activity = (WrapperMvpActivity) view;
            if (error == null) activity.showContentView(url, vo);
            else activity.onError(error);
        } else if (view instanceof WrapperMvpFragment) {
            WrapperMvpFragment fragment = (WrapperMvpFragment) view;
            // A fragment no longer added to its activity gets nothing.
            if (!fragment.isAdded())
                return;
            if (error == null) fragment.showContentView(url, vo);
            else fragment.onError(error);
        }
    }

    private Context getContext() {
        if (view instanceof Context)
            return (Context) view;
        if (view instanceof Fragment)
            return ((Fragment) view).getContext();
        return null;
    }

    private void showDialog() {
        Context context = getContext();
        // Only one dialog exists at a time, and only over an activity that is not finishing; it is
        // indeterminate and can be cancelled.
        if (loadingDialog == null && context instanceof Activity && !((Activity) context).isFinishing()) {
            loadingDialog = ProgressDialog.show(context, null, "加载中...", true, true);
        }
    }

    private void dismissDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
