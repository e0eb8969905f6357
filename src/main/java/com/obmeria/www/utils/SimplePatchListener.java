/*
 * Receives Bugly Beta patch lifecycle callbacks and only logs each stage, from patch receipt and
 * download progress to download and apply results. Rollback does nothing.
 */
package com.obmeria.www.utils;

import com.valrabex.wrapper.utils.LogUtils;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.interfaces.BetaPatchListener;

import java.util.Locale;

/**
 * Description：补丁状态监听
 */
public class SimplePatchListener implements BetaPatchListener{

    @Override
    public void onPatchReceived(String path) {
        LogUtils.i("----> ","补丁下载地址"+path);
    }

    @Override
    public void onDownloadReceived(long savedLength, long totalLength) {
        // The percentage is savedLength*100/totalLength in long arithmetic, then cast to int. A
        // zero total logs 0% instead of dividing by zero; for example, 512 of 2048 bytes logs 25%.
        LogUtils.i("----> ",String.format(Locale.getDefault(), "%s %d%%",
                Beta.strNotificationDownloading,
                (int) (totalLength == 0 ? 0 : savedLength * 100 / totalLength)));

    }

    @Override
    public void onDownloadSuccess(String msg) {
        LogUtils.i("----> ","补丁下载成功");
    }

    @Override
    public void onDownloadFailure(String msg) {
        LogUtils.i("----> ","补丁下载失败");
    }

    @Override
    public void onApplySuccess(String msg) {
        LogUtils.i("----> ","补丁应用成功");
    }

    @Override
    public void onApplyFailure(String msg) {
        LogUtils.i("----> ","补丁应用失败");
    }

    @Override
    public void onPatchRollback() {

    }
}
