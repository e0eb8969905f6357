/*
 * Shows the signed-in parent's page: a greeting, the app version, up to three bound children,
 * order and protocol links, and account actions. loadData fetches the bound children. Every server
 * reply arrives in showContentView and is sent by request path to processChildData,
 * processCheckVersion or processLogOutSuccess. The children result is kept in childVo so the more
 * dialog can list all of them later. Logging out and cancelling the account both end in
 * processLogOutSuccess, which clears the stored member and opens the login screen.
 */
package com.obmeria.www.module.me;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrabex.wrapper.base.adapter.ViewHelper;
import com.valrabex.wrapper.base.view.WrapperDialog;
import com.valrabex.wrapper.base.view.WrapperSwipeActivity;
import com.valrabex.wrapper.core.model.BaseVo;
import com.obmeria.www.R;
import com.obmeria.www.WrapperApplication;
import com.obmeria.www.module.basic.presenter.CustomerPresenter;
import com.obmeria.www.module.home.vo.ChildManageVo;
import com.obmeria.www.module.me.adapter.ChildAdapter;
import com.obmeria.www.module.me.vo.MemberVo;
import com.obmeria.www.module.me.vo.VersionVo;
import com.obmeria.www.module.order.ExitFeeActivity;
import com.obmeria.www.module.order.OrderManageActivity;
import com.obmeria.www.utils.OperateUtil;
import com.obmeria.www.utils.RequestParams;
import com.ycbjie.ycupdatelib.UpdateFragment;

import java.util.List;

import me.winds.widget.usage.TitleView;

public class SettingActivity extends WrapperSwipeActivity<CustomerPresenter> {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.tv_bind)
    TextView tvBind;
    @BindView(R.id.ll_student)
    LinearLayout llStudent;
    @BindView(R.id.tv_name1)
    TextView tvName1;
    @BindView(R.id.tv_name2)
    TextView tvName2;
    @BindView(R.id.tv_name3)
    TextView tvName3;
    @BindView(R.id.iv_sex1)
    ImageView ivSex1;
    @BindView(R.id.iv_sex2)
    ImageView ivSex2;
    @BindView(R.id.iv_sex3)
    ImageView ivSex3;
    /**
     * Holds the last children reply; it is null until getChildData's reply arrives, and a tap on
     * tv_more does nothing before then.
     */
    private ChildManageVo childVo;
    /**
     * Set only when a version check finds an update, and dismissed in onDestroy.
     */
    private UpdateFragment updateFragment;

    public static Intent getIntent(Context mContext) {
        return new Intent(mContext, SettingActivity.class);
    }

    @Override
    protected int getViewLayout() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle("我的");

        // The version label is built from a literal, and checkVersion sends the same literal as
        // currentVersion, so both must change together.
        tvVersion.setText(String.format("%1$s%2$s", "V", "1.2.1"));

        MemberVo memberVo = WrapperApplication.getMemberVo();
        // Without a nickname, only the time greeting and "!" are shown. With nickname A, the title
        // reads "A," followed by the greeting and "!".
        if (TextUtils.isEmpty(memberVo.nickName)) {
            tvTitle.setText(OperateUtil.getInstance().getShowTime() + "!");
        } else {
            tvTitle.setText(memberVo.nickName + "," + OperateUtil.getInstance().getShowTime() + "!");
        }
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {

        getChildData();
    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {

        // Replies are matched by path substring, so each string here must match the path that its
        // request method sends.
        if (url.contains("wxmp/student/appVersion")) {//检查更新
            processCheckVersion((VersionVo) dataVo);
        } else if (url.contains("wxmp/student/bengding/getChilds")) {//绑定的学生信息
            processChildData((ChildManageVo) dataVo);
        } else if (url.contains("wxmp/sms/device/delDevice")) {// 退出登录成功
            processLogOutSuccess("退出登录成功");
        } else if (url.contains("wxmp/patriarch/cancellation")) {
            processLogOutSuccess("注销账号成功");
        }
    }

    @Override
    protected void onDestroy() {
        // Any update fragment still shown by processCheckVersion is dismissed along with the
        // activity.
        super.onDestroy();
        if (updateFragment != null) {
            updateFragment.dismissAllowingStateLoss();
        }
    }

    private void processCheckVersion(VersionVo dataVo) {

        // An update flag of "1" opens the update fragment, showing the latest version and the
        // remark on two lines. Any other value only reports that no newer version exists. The name
        // argument ends with the current time in milliseconds, so each check passes a different
        // value.
        if (dataVo.update.equals("1")) {
            String desc = "最新版本：" + dataVo.lastVersion + "\n" + dataVo.remark;
            updateFragment = UpdateFragment.showFragment(this, true,
                    dataVo.downloadUrl, "课后易" + System.currentTimeMillis(), desc, "com.obmeria.www");
        } else {
            showToast("没有最新版本");
        }
    }

    private void processLogOutSuccess(String txt) {
        // The member is cleared before the login screen starts, and this activity finishes so that
        // back cannot return to the logged-in page.
        WrapperApplication.setMemberVo(null);
        showToast(txt);
        finish();
        startActivity(LoginActivity.getIntent(mActivity, true));

    }

    private void processChildData(ChildManageVo dataVo) {
        childVo = dataVo;
        // A null or empty list hides the student row and shows the bind prompt instead. Otherwise
        // handleChildShow draws the first children.
        if (dataVo.list != null && dataVo.list.size() > 0) {
            llStudent.setVisibility(View.VISIBLE);
            tvBind.setVisibility(View.GONE);
            handleChildShow(dataVo.list);
        } else {
            llStudent.setVisibility(View.GONE);
            tvBind.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取绑定的学生信息
     */
    private void getChildData() {
        // This load runs on every data load with the presenter's dialog flag off.
        presenter.setNeedDialog(false);
        presenter.getData("wxmp/student/bengding/getChilds", new RequestParams().putPraId().get(), ChildManageVo.class);
    }

    /**
     * 检查更新
     */
    private void checkVersion() {
        presenter.setNeedDialog(false);
        // Sends the same literal as the version label in initView as the current version. The
        // server's reply sets the update flag that processCheckVersion reads.
        presenter.getData("wxmp/student/appVersion", new RequestParams().put("type", "android").put("currentVersion", "1.2.1").get(), VersionVo.class);
    }


    /**
     * 退出登录
     *
     * @param deviceToken
     */
    private void unBindPushId(String deviceToken) {
        presenter.setNeedDialog(true);
        // Logout is not done locally: the session is cleared only when this request's reply
        // reaches showContentView, which then calls processLogOutSuccess.
        presenter.doPutJsonCustomer("wxmp/sms/device/delDevice", new RequestParams()
                .put("deviceId", deviceToken)
                .put("deviceType", "android")
                .put("userType", "parent")
                .putPraId()
                .get(), BaseVo.class);
    }

    /**
     * 注销账号
     */
    private void deleteAccount() {
        MemberVo memberVo = WrapperApplication.getMemberVo();
        // Without a stored member no request is made, and the confirmation dialog simply closes.
        if (memberVo != null) {
            presenter.setNeedDialog(true);
            // The member id is passed explicitly as praId here, rather than through putPraId as in
            // the other requests.
            presenter.getData("wxmp/patriarch/cancellation", new RequestParams().put("praId", memberVo.id).get(), BaseVo.class);
        }
    }

    @OnClick({R.id.ll_about, R.id.ll_version, R.id.ll_feedback, R.id.tv_more, R.id.ll_all, R.id.ll_wait_pay, R.id.ll_delete, R.id.ll_fee, R.id.ll_protect_protocol, R.id.ll_service_protocol, R.id.btn_exit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_more:
                // Before the children reply arrives, childVo is null and the tap is ignored.
                if (childVo != null) {
                    moreDialog(childVo);
                }

                break;
            case R.id.ll_fee://推广费用
                startActivity(ExitFeeActivity.getIntent(mActivity));

                break;
            case R.id.ll_all://全部订单
                startActivity(OrderManageActivity.getIntent(mActivity));

                break;
            case R.id.ll_wait_pay://待支付
                startActivity(OrderManageActivity.getIntent(mActivity, 1, false));

                break;
            case R.id.ll_feedback:
                startActivity(FeedBackActivity.getIntent(mActivity));
                break;
            case R.id.ll_version:
                checkVersion();
                break;
            case R.id.ll_about:
                startActivity(AboutUsActivity.getIntent(mActivity));
                break;
            case R.id.ll_service_protocol:
                startActivity(ProtocolActivity.getIntent(mActivity, ProtocolActivity.TYPE_SERVICE));
                break;
            case R.id.ll_protect_protocol:
                startActivity(ProtocolActivity.getIntent(mActivity, ProtocolActivity.TYPE_PROTECT));
                break;
            case R.id.ll_delete://注销账号
                // Account cancellation goes through a confirmation dialog, and only its confirm
                // button calls deleteAccount.
                deleteDialog();

                break;
            case R.id.btn_exit://退出
                // Unlike cancellation, logout sends its request at once, passing the stored device
                // token.
                String deviceToken = WrapperApplication.getDeviceToken();
                unBindPushId(deviceToken);
                break;
        }
    }

    private void handleChildShow(List<ChildManageVo.ListBean> list) {
        // All three rows are hidden first so that rows from an earlier, longer list do not stay
        // visible.
        tvName1.setVisibility(View.GONE);
        ivSex1.setVisibility(View.GONE);
        tvName2.setVisibility(View.GONE);
        ivSex2.setVisibility(View.GONE);
        tvName3.setVisibility(View.GONE);
        ivSex3.setVisibility(View.GONE);


        // Rows fill in order, and extra children are left out. A list of 2 shows rows one and two
        // and keeps row three hidden. A list of 5 shows three rows, and the full list appears only
        // in the more dialog. Only the first row carries the label prefix.
        if (list.size() > 0) {
            ChildManageVo.ListBean listBean1 = list.get(0);
            tvName1.setText(String.format("%1$s%2$s", "我的宝贝:", listBean1.stuName));
            handleSex(listBean1.stuSex, ivSex1);

            tvName1.setVisibility(View.VISIBLE);
            ivSex1.setVisibility(View.VISIBLE);
        }


        if (list.size() > 1) {
            ChildManageVo.ListBean listBean2 = list.get(1);
            tvName2.setText(listBean2.stuName);
            handleSex(listBean2.stuSex, ivSex2);

            tvName2.setVisibility(View.VISIBLE);
            ivSex2.setVisibility(View.VISIBLE);
        }


        if (list.size() > 2) {
            ChildManageVo.ListBean listBean3 = list.get(2);
            tvName3.setText(listBean3.stuName);
            handleSex(listBean3.stuSex, ivSex3);

            tvName3.setVisibility(View.VISIBLE);
            ivSex3.setVisibility(View.VISIBLE);
        }


    }

    private void handleSex(String sex, ImageView ivSex) {
        try {
            // "1" selects the male icon and "2" the female icon; any other value hides the icon. A
            // null sex throws on equals and is caught, which also hides the icon.
            if (sex.equals("1")) {
                ivSex.setImageResource(R.drawable.man_white);
                ivSex.setVisibility(View.VISIBLE);
            } else if (sex.equals("2")) {
                ivSex.setImageResource(R.drawable.woman_white);
                ivSex.setVisibility(View.VISIBLE);
            } else {
                ivSex.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            ivSex.setVisibility(View.GONE);
        }
    }

    private void moreDialog(ChildManageVo childManageVo) {
        new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_more_child;
            }

            @Override
            protected void setDialogParams(Dialog dialog) {
                setDialogAbsParams(dialog, 420, 348, Gravity.CENTER);
            }

            @Override
            public void help(ViewHelper helper) {
                // The dialog lists every child in the stored reply through ChildAdapter, not only
                // the three rows shown on the page.
                RecyclerView mRecyclerView = (RecyclerView) helper.getView(R.id.mRecyclerView);

                ChildAdapter childAdapter = new ChildAdapter();
                mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
                mRecyclerView.setAdapter(childAdapter);

                childAdapter.setNewData(childManageVo.list);

                helper.setOnClickListener(R.id.iv_close, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                    }
                });
            }
        }.show();
    }

    private void deleteDialog() {
        new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_cancel_order;
            }

            @Override
            protected void setDialogParams(Dialog dialog) {
                setDialogAbsParams(dialog, 586, 486, Gravity.CENTER);
            }

            @Override
            public void help(ViewHelper helper) {
                // The order-cancel dialog layout is reused, with its title, message and both
                // button labels replaced for account cancellation.
                helper.setText(R.id.tv_content, "注销后，系统将清除您的账号信息，\n你将无法通过当前账号登录课后易。\n是否确认注销？");
                helper.setText(R.id.tv_title, "注销账号");

                helper.setText(R.id.btn_confirm, "确认注销");
                helper.setText(R.id.btn_cancel, "取消申请");

                // One listener covers confirm, cancel and close. Only confirm calls deleteAccount,
                // and each of the three dismisses the dialog afterwards.
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            case R.id.btn_confirm:
                                deleteAccount();
                                break;
                        }

                        dismiss();
                    }
                }, R.id.btn_confirm, R.id.btn_cancel,
                        R.id.iv_close);
            }
        }.show();
    }

}
