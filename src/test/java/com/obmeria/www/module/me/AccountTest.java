/*
 * Robolectric tests walk through SMS-code login, registration, logout, account deletion, the two
 * agreement texts and the version check. WrapperApplication.getMemberVo holds the logged-in
 * member, and the tests expect it to be null after any failed login, logout or deletion. Codes
 * come from BackendServer.smsCode for the typed phone, so a test can enter the code the backend
 * accepts. Moves to the next screen are checked on the recorded intent, not by starting that
 * screen.
 */
package com.obmeria.www.module.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.obmeria.www.AppTestCase;
import com.obmeria.www.R;
import com.obmeria.www.WrapperApplication;
import com.obmeria.www.module.basic.MainActivity_v2;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

public class AccountTest extends AppTestCase {
    private static final String PHONE = "13800000001";

    /**
     * Returns the class name of the next recorded activity intent, or null when nextStarted gives
     * none.
     */
    private static String nextClass(Activity activity) {
        Intent next = nextStarted(activity);
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void logInWithSmsCodeRegistersDeviceAndOpensHome() {
        LoginActivity login = start(LoginActivity.class, LoginActivity.getIntent(RuntimeEnvironment.getApplication()));
        // With the phone field empty, login stops at the phone check before anything is sent.
        click(login.getWindow().getDecorView(), R.id.btn_login);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());

        type(login, R.id.et_account, PHONE);
        click(login.getWindow().getDecorView(), R.id.tv_code);
        waitForToast("验证码发送成功");
        // After a code is sent, the send-code button stays disabled.
        assertTrue(!login.findViewById(R.id.tv_code).isEnabled());

        type(login, R.id.et_pass, "wrong");
        click(login.getWindow().getDecorView(), R.id.btn_login);
        waitForToast("验证码错误");
        // A wrong code must leave no member in place.
        assertNull(WrapperApplication.getMemberVo());

        type(login, R.id.et_pass, BackendServer.smsCode(PHONE));
        click(login.getWindow().getDecorView(), R.id.btn_login);
        // A correct code finishes the login screen and leads to MainActivity_v2 with member P1.
        waitFor(() -> login.isFinishing());
        assertEquals(MainActivity_v2.class.getName(), nextClass(login));
        assertEquals("P1", WrapperApplication.getMemberVo().id);
    }

    @Test
    public void unknownPhoneCannotLogIn() {
        // An unknown phone still gets a code sent. Only the login call itself is refused.
        LoginActivity login = start(LoginActivity.class, LoginActivity.getIntent(RuntimeEnvironment.getApplication()));
        type(login, R.id.et_account, "13912345678");
        click(login.getWindow().getDecorView(), R.id.tv_code);
        waitForToast("验证码发送成功");
        type(login, R.id.et_pass, BackendServer.smsCode("13912345678"));
        click(login.getWindow().getDecorView(), R.id.btn_login);
        waitForToast("该手机号尚未注册");
        assertNull(WrapperApplication.getMemberVo());
    }

    @Test
    public void registerNeedsTheAgreementThenOpensHome() {
        RegisterActivity register = start(RegisterActivity.class, RegisterActivity.getIntent(RuntimeEnvironment.getApplication()));
        type(register, R.id.et_phone, "13911112222");
        click(register.getWindow().getDecorView(), R.id.tv_code);
        waitForToast("验证码发送成功");
        type(register, R.id.et_pass, BackendServer.smsCode("13911112222"));
        click(register.getWindow().getDecorView(), R.id.btn_confirm);
        // Confirming before the agreement is ticked only shows a toast, and the screen stays open.
        assertEquals("请阅读并同意《课后易服务协议》", ShadowToast.getTextOfLatestToast());

        // iv_select ticks the agreement. The same confirm then completes registration.
        click(register.getWindow().getDecorView(), R.id.iv_select);
        click(register.getWindow().getDecorView(), R.id.btn_confirm);
        waitFor(() -> register.isFinishing());
        assertEquals(MainActivity_v2.class.getName(), nextClass(register));
        assertEquals("13911112222", WrapperApplication.getMemberVo().phone);
        // Registration leaves useStuId as an empty string rather than null.
        assertEquals("", WrapperApplication.getMemberVo().useStuId);
    }

    @Test
    public void logOutReturnsToLogin() {
        loginAs(PHONE);
        SettingActivity setting = start(SettingActivity.class, SettingActivity.getIntent(RuntimeEnvironment.getApplication()));
        click(setting.getWindow().getDecorView(), R.id.btn_exit);
        waitForToast("退出登录成功");
        assertNull(WrapperApplication.getMemberVo());
        Intent next = nextStarted(setting);
        // Logout goes back to login with the initiative extra set to true.
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("initiative", false));
        assertTrue("a fresh task, which CLEAR_TASK needs", (next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void deletedAccountCanNoLongerLogIn() {
        loginAs(PHONE);
        SettingActivity setting = start(SettingActivity.class, SettingActivity.getIntent(RuntimeEnvironment.getApplication()));
        click(setting.getWindow().getDecorView(), R.id.ll_delete);
        // Deletion first asks through a dialog, and its confirm label is checked before it is
        // clicked.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确认注销", ((TextView) dialog.findViewById(R.id.btn_confirm)).getText().toString());
        dialog.findViewById(R.id.btn_confirm).performClick();
        waitForToast("注销账号成功");
        assertNull(WrapperApplication.getMemberVo());

        // After deletion, the same phone must be treated as unregistered again.
        LoginActivity login = start(LoginActivity.class, LoginActivity.getIntent(RuntimeEnvironment.getApplication(), true));
        type(login, R.id.et_account, PHONE);
        click(login.getWindow().getDecorView(), R.id.tv_code);
        waitForToast("验证码发送成功");
        type(login, R.id.et_pass, BackendServer.smsCode(PHONE));
        click(login.getWindow().getDecorView(), R.id.btn_login);
        waitForToast("该手机号尚未注册");
    }

    @Test
    public void agreementsShowTheServersTexts() {
        // The two agreement types load different server texts, and each is waited for separately.
        ProtocolActivity privacy = start(ProtocolActivity.class, ProtocolActivity.getIntent(RuntimeEnvironment.getApplication(), ProtocolActivity.TYPE_PROTECT));
        TextView content = privacy.findViewById(R.id.tv_content);
        waitFor(() -> content.getText().toString().startsWith("课后易隐私保护政策"));
        ProtocolActivity service = start(ProtocolActivity.class, ProtocolActivity.getIntent(RuntimeEnvironment.getApplication(), ProtocolActivity.TYPE_SERVICE));
        TextView serviceContent = service.findViewById(R.id.tv_content);
        waitFor(() -> serviceContent.getText().toString().startsWith("课后易服务协议"));
    }

    @Test
    public void versionCheckOffersTheNewVersion() {
        loginAs(PHONE);
        SettingActivity setting = start(SettingActivity.class, SettingActivity.getIntent(RuntimeEnvironment.getApplication()));
        click(setting.getWindow().getDecorView(), R.id.ll_version);
        // The update offer is shown as a fragment tagged UpdateFragment. Its desc argument must
        // name the newer version.
        waitFor(() -> setting.getSupportFragmentManager().findFragmentByTag("UpdateFragment") != null);
        Fragment update = setting.getSupportFragmentManager().findFragmentByTag("UpdateFragment");
        assertNotNull(update.getView());
        assertTrue(update.getArguments().getString("desc").contains("1.3.0"));
    }
}
