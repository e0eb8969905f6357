/*
 * Keeps process-wide state in statics: the Application instance, the cached member, the device
 * token, and fields for payment and QR data. onCreate sets the instance. It then skips all setup
 * inside LeakCanary's analysis process. Otherwise it configures the shared HTTP client with the
 * stored member's wechatId, or an empty id when logged out, and then starts Bugly, Bmob and Getui
 * push. The member and the device token are read lazily from Helper's preferences. Their setters
 * write both the cache and the preferences.
 */
package com.obmeria.www;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import cn.bmob.v3.Bmob;

import com.valrabex.wrapper.ManagerConfig;
import com.igexin.sdk.PushManager;
import com.obmeria.www.module.me.vo.MemberVo;
import com.obmeria.www.module.me.vo.Person;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.tencent.bugly.Bugly;

public class WrapperApplication extends WrapperTinkerApplicationLike {

    public static boolean isIcbc;//是否走过支付

    public static Person person;

    public static String qrCode;//二维码信息

    private static RefWatcher watcher;

    /**
     * ApplicationLike，可以发现它是Application的包装类，因为Tinker本身并不推荐我们继承Application，
     * 而需要我们将与Application相关的逻辑（主要是onCreate函数的逻辑）都放在ApplicationLike这个包装类中。
     *
     * @param application
     * @param tinkerFlags
     * @param tinkerLoadVerifyFlag
     * @param applicationStartElapsedTime
     * @param applicationStartMillisTime
     * @param tinkerResultIntent
     */
    public WrapperApplication(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This must come first, because getMemberVo reads preferences through Helper, and Helper
        // depends on getInstance() returning this object.
        instance = getApplication();
        // When this returns early, the watcher, the network config and the third-party SDKs all
        // stay uninitialized in that process.
        if (LeakCanary.isInAnalyzerProcess(instance)) {
            //在LeakCanary分析进程中不要初始化操作
            return;
        }
        //注册LeakCanary
        watcher = LeakCanary.install(instance);
        // The second getMemberVo() call returns the cached object loaded by the first one.
        if (getMemberVo() != null) {
            MemberVo member = getMemberVo();
            setNetConfig(member.wechatId);
        } else {
            setNetConfig("");
        }
        //bugly
        Bugly.init(getApplication(), "YOUR_BUGLY_APP_ID", false);
        Bmob.initialize(instance, "YOUR_BMOB_APP_KEY");
        // Both push registrations use Bmob's application context, so they depend on
        // Bmob.initialize having run on the line before.
        PushManager.getInstance().initialize(Bmob.getApplicationContext(), DemoPushService.class);
        PushManager.getInstance().registerPushIntentService(Bmob.getApplicationContext(),DemoIntentService.class);
    }

    private static Application instance;

    public static Application getInstance() {
        return instance;
    }

    public static boolean isLogin() {
        return getMemberVo() != null;
    }

    private static MemberVo memberVo;

    /**
     * If preferences hold no member, the cache stays null, so every call reads preferences again
     * until a member is stored.
     */
    public static MemberVo getMemberVo() {
        if (memberVo == null) {
            memberVo = Helper.getMemberInfo();
        }
        return memberVo;
    }

    /**
     * Setting null clears the cache and the stored record but leaves the HTTP client configured
     * with the last wechatId.
     */
    public static void setMemberVo(MemberVo memberVo) {
        WrapperApplication.memberVo = memberVo;
        Helper.saveMemberInfo(memberVo);
        if (memberVo != null)
            setNetConfig(memberVo.wechatId);
    }

    /**
     * This rebuilds the shared manager with the fixed API host, an HTTP client keyed by the given
     * openId, and the default log path.
     */
    public static void setNetConfig(String openId) {
        ManagerConfig.getInstance().init(instance).setBaseHost(ApiConfig.HOST).initHttpClient(openId).setLogConfig(AppConfig.DEFAULT_LOG_PATH, false, false);
    }

    /**
     * Returns true only when a member exists and its useStuId is non-empty.
     */
    public static boolean isYetBind() {
        return getMemberVo() != null && !TextUtils.isEmpty(getMemberVo().useStuId);
    }

    private static String deviceToken;

    /**
     * Both null and empty strings count as not yet loaded, so a stored empty token is read again
     * on every call.
     */
    public static String getDeviceToken() {
        if (TextUtils.isEmpty(deviceToken))
            deviceToken = Helper.getDevice();
        return deviceToken;
    }

    public static void setDeviceToken(String deviceToken) {
        WrapperApplication.deviceToken = deviceToken;
        Helper.saveDevice(deviceToken);
    }
}
