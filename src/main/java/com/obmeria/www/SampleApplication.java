/*
 * Serves as the Application entry point for Tinker, which loads patches and then hands the real
 * application logic to WrapperApplication.
 */
package com.obmeria.www;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

/**
 * 注意:
 * TinkerApplication 类名不能改为WrapperApplication，
 * 实际的application逻辑由WrapperApplication（ApplicationLike）承担。
 */

public class SampleApplication extends TinkerApplication {

    /**
     * The delegate and the loader are given as class-name strings, so renaming or moving
     * WrapperApplication means updating this literal.
     */
    public SampleApplication() {
        /**
         * ShareConstants.TINKER_ENABLE_ALL 表示开启所有Tinker功能
         * loadVerifyFlag 表示加载时是否校验文件 (此处不开启)。
         */
        super(ShareConstants.TINKER_ENABLE_ALL, "com.obmeria.www.WrapperApplication"
                , "com.tencent.tinker.loader.TinkerLoader", false);
    }
}
