/*
 * Runs a phone-and-code login form. Requesting a code sends an SMS request; when the reply
 * arrives, a countdown starts on the code button, driven by a Handler that reposts itself every
 * second. Logging in posts the phone and code. The returned member is stored, the phone is saved
 * for prefill, and the device token is registered. Only after that registration reply does the
 * hosting LoginActivity run intoNext. All replies arrive through showContentView and are routed by
 * URL substring.
 */
package com.obmeria.www.module.me;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrabex.wrapper.base.view.WrapperMvpFragment;
import com.valrabex.wrapper.core.model.BaseVo;
import com.obmeria.www.Helper;
import com.obmeria.www.R;
import com.obmeria.www.WrapperApplication;
import com.obmeria.www.module.basic.presenter.CustomerPresenter;
import com.obmeria.www.module.me.vo.MemberVo;
import com.obmeria.www.utils.RequestParams;

public class LoginFragment extends WrapperMvpFragment<CustomerPresenter> {
    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.et_pass)
    EditText etPass;

    /**
     * Uses msg.what as the seconds left. Each message shows that number and schedules the next
     * message with one less after 1000 ms. At zero or below, the button is re-enabled and pending
     * messages are cleared. Starting from 59, the button reads 59S, 58S and so on down to 1S, then
     * resets about 59 seconds after the start.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what <= 0) {
                tvCode.setEnabled(true);
                tvCode.setText("获取验证码");
                handler.removeCallbacksAndMessages(null);
            } else {
                tvCode.setEnabled(false);
                tvCode.setText(String.format("%sS", msg.what));
                // The pre-decrement lowers msg.what before sending, so the next message carries
                // the smaller count.
                handler.sendEmptyMessageDelayed(--msg.what, 1000);
            }
        }
    };

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    @Override
    public int getViewLayout() {
        return R.layout.fragment_login;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Prefills the phone number saved by the last successful login.
        etAccount.setText(Helper.getTel());
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {

    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {
        if (url.contains("wxmp/sms/get")) {
            processVerifyCode(dataVo);
        } else if (url.contains("wxmp/patriarch/appLogin")) {
            processLogin((MemberVo) dataVo);
        } else if (url.contains("wxmp/sms/device/addDevice")) {
            processBindSuccess();
        }
    }

    private void requestLogin(String phone, String code) {
        presenter.setNeedDialog(true);
        presenter.doPutJsonCustomer("wxmp/patriarch/appLogin",
                new RequestParams()
                        .put("phone", phone)
                        .put("code", code)
                        .get(),
                MemberVo.class);
    }

    private void sendMobileCode(String tel) {
        presenter.setNeedDialog(true);
        presenter.getData("wxmp/sms/get", new RequestParams().put("phone", tel).get(), BaseVo.class);
    }

    /**
     * Sent after login with the device token; the reply to this request, not the login reply, is
     * what moves the user on.
     */
    private void bindPushToken(String deviceId) {
        presenter.setNeedDialog(true);
        presenter.doPutJsonCustomer("wxmp/sms/device/addDevice",
                new RequestParams()
                        .put("deviceId", deviceId)
                        .put("deviceType", "android")
                        .put("userType", "parent")
                        .putPraId().get(),
                BaseVo.class);
    }

    private void processVerifyCode(BaseVo dataVo) {
        showToast("验证码发送成功");
        // The countdown starts only when the send reply reaches this method, so the button stays
        // enabled until then.
        handler.sendEmptyMessage(59);
    }

    private void processLogin(MemberVo dataVo) {
        WrapperApplication.setMemberVo(dataVo);
        // Saves the field's current text, not the phone that was passed to requestLogin.
        Helper.saveTel(etAccount.getText().toString().trim());
        bindPushToken(WrapperApplication.getDeviceToken());
    }

    private void processBindSuccess() {
        // Outside LoginActivity, the flow stops here without any navigation.
        if (getActivity() instanceof LoginActivity) {
            LoginActivity activity = (LoginActivity) getActivity();
            activity.intoNext();
        }
    }

    @OnClick({R.id.btn_login, R.id.tv_code, R.id.btn_register})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_code:
                String phone = etAccount.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showToast("请输入手机号");
                    return;
                }
                sendMobileCode(phone);
                break;
            // Both fields are trimmed and must be non-empty; otherwise a toast is shown and no
            // request is sent.
            case R.id.btn_login:
                String tel = etAccount.getText().toString().trim();
                if (TextUtils.isEmpty(tel)) {
                    showToast("请输入手机号");
                    return;
                }
                String code = etPass.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    showToast("请输入验证码");
                    return;
                }
                requestLogin(tel, code);
                break;
            case R.id.btn_register:
                startActivity(RegisterActivity.getIntent(_mActivity));
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Clears pending countdown messages so that none reaches tvCode after the view is gone.
        // Nulling the field keeps this cleanup from running twice.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroyView();
    }
}
