/*
 * Registers a user by phone number and SMS code. Tapping the code button sends the phone number to
 * the SMS endpoint. When the presenter reports success through showContentView, a Handler counts
 * down from 59 seconds and keeps the button disabled. Tapping confirm checks the phone, the code
 * and the agreement checkbox in that order, then sends the phone and code to the registration
 * endpoint. Its MemberVo result is stored application-wide before the main screen replaces this
 * one.
 */
package com.obmeria.www.module.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrabex.wrapper.base.view.WrapperSwipeActivity;
import com.valrabex.wrapper.core.model.BaseVo;
import com.obmeria.www.Helper;
import com.obmeria.www.R;
import com.obmeria.www.WrapperApplication;
import com.obmeria.www.module.basic.MainActivity_v2;
import com.obmeria.www.module.basic.presenter.CustomerPresenter;
import com.obmeria.www.module.me.vo.MemberVo;
import com.obmeria.www.utils.RequestParams;

import me.winds.widget.usage.TitleView;

public class RegisterActivity extends WrapperSwipeActivity<CustomerPresenter> {
    @BindView(R.id.tv_protocol)
    TextView tvProtocol;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_pass)
    EditText etPass;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.iv_select)
    ImageView ivSelect;

    public static Intent getIntent(Context mContext){
        return new Intent(mContext, RegisterActivity.class);
    }

    @Override
    protected int getViewLayout() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle("注册");

        // The second argument is wrapped in a font tag, so Html.fromHtml renders only the
        // agreement title in orange, after the plain lead-in text.
        String protocol = String.format("%1$s<font color = '#EA6C08'>%2$s</font>", "我已阅读并同意","《课后易服务协议》");
        tvProtocol.setText(Html.fromHtml(protocol));
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
    }

    // 验证码倒计时，msg.what 为剩余秒数
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each message carries the remaining seconds in what. processVerifyCode posts 59, and
            // each tick shows a label such as "58S" and reposts what minus one a second later.
            // When what reaches 0, the button is re-enabled with its original label.
            if (msg.what <= 0) {
                tvCode.setEnabled(true);
                tvCode.setText("获取验证码");
                handler.removeCallbacksAndMessages(null);
            } else {
                // Disabling the code button during the countdown keeps onViewClicked from sending
                // another code request until the count reaches zero.
                tvCode.setEnabled(false);
                tvCode.setText(String.format("%sS", msg.what));
                handler.sendEmptyMessageDelayed(--msg.what, 1000);
            }
        }
    };

    @Override
    protected void onDestroy() {

        // Pending countdown messages are removed so that no tick touches the views after the
        // activity is destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {

        // Replies are routed by the request path they contain, so these substrings must match the
        // paths used in sendMobileCode and requestRegister.
        if (url.contains("wxmp/sms/get")){//获取验证码成功
            processVerifyCode(dataVo);
        } else if (url.contains("wxmp/patriarch/appRegister")) {//注册成功
            processRegisterData((MemberVo) dataVo);
        }
    }

    private void processRegisterData(MemberVo dataVo) {
        // The member is stored before MainActivity_v2 starts, and finish removes this screen so
        // that back does not return to registration.
        WrapperApplication.setMemberVo(dataVo);
        Helper.saveTel(etPhone.getText().toString().trim());
        startActivity(MainActivity_v2.getRestIntent(mActivity));
        finish();
    }

    private void processVerifyCode(BaseVo dataVo) {
        showToast("验证码发送成功");
        // Starts the countdown with 59 remaining seconds.
        handler.sendEmptyMessage(59);
    }

    /**
     * 获取验证码
     * @param tel
     */
    private void sendMobileCode(String tel) {
        presenter.setNeedDialog(true);
        presenter.getData("wxmp/sms/get", new RequestParams().put("phone", tel).get(), BaseVo.class);
    }

    /**
     * 注册
     * @param phone
     * @param code
     */
    private void requestRegister(String phone, String code) {
        presenter.setNeedDialog(true);
        presenter.doPutJsonCustomer("wxmp/patriarch/appRegister", new RequestParams()
                        .put("phone", phone)
                        .put("code", code)
                        .get(),
                MemberVo.class);
    }

    @OnClick({R.id.iv_select, R.id.tv_protocol, R.id.btn_confirm, R.id.tv_protocol1,R.id.tv_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_code:
                String phone = etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showToast("请输入手机号");
                    return;
                }
                sendMobileCode(phone);
                break;
            case R.id.tv_protocol1://隐私

                startActivity(ProtocolActivity.getIntent(mActivity, ProtocolActivity.TYPE_PROTECT));

                break;
            case R.id.btn_confirm://提交
                handleCommit();
                break;
            case R.id.tv_protocol://协议
                startActivity(ProtocolActivity.getIntent(mActivity, ProtocolActivity.TYPE_SERVICE));
                break;
            case R.id.iv_select://选择

                // The selected state is the only record of whether the agreement was accepted, and
                // handleCommit reads it before registering.
                ivSelect.setSelected(!ivSelect.isSelected());

                break;
        }
    }

    private void handleCommit() {
        String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号");
            return;
        }

        // etPass holds the SMS verification code, not a password.
        String code = etPass.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            showToast("请输入验证码");
            return;
        }

        // The agreement is checked last, so a missing phone or code is reported before the
        // agreement prompt.
        if (!ivSelect.isSelected()) {
            showToast("请阅读并同意《课后易服务协议》");
            return;
        }

        requestRegister(phone, code);
    }

}
