/*
 * Lets a parent list, bind and unbind children, with every server reply arriving in
 * showContentView, which picks a handler by a fragment of the request URL. Binding takes two
 * steps: the entry dialog sends a student lookup, and that reply opens a confirmation dialog whose
 * confirm button sends the bind request. The bind reply is a MemberVo that refreshData caches
 * before reloading the child list and posting change events. Unbinding sends the unbind call, and
 * its reply triggers a member-profile reload that goes through the same refreshData path. Leaving
 * by the back key or the title's left icon goes through checkIsBind, which shows a tip dialog
 * instead of finishing while WrapperApplication reports no binding.
 */
package com.obmeria.www.module.home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrabex.wrapper.base.adapter.ViewHelper;
import com.valrabex.wrapper.base.view.WrapperDialog;
import com.valrabex.wrapper.base.view.WrapperSwipeActivity;
import com.valrabex.wrapper.core.model.BaseVo;
import com.valrabex.wrapper.core.network.ResponseInfo;
import com.obmeria.www.R;
import com.obmeria.www.WrapperApplication;
import com.obmeria.www.module.basic.event.OrderChanged;
import com.obmeria.www.module.basic.event.OrderIml;
import com.obmeria.www.module.basic.presenter.CustomerPresenter;
import com.obmeria.www.module.home.adapter.ChildManagerAdapter;
import com.obmeria.www.module.home.vo.ChildManageVo;
import com.obmeria.www.module.home.vo.LookStudentVo;
import com.obmeria.www.module.me.vo.MemberVo;
import com.obmeria.www.utils.RequestParams;

import me.winds.widget.cluster.refresh.NestedRefreshLayout;
import me.winds.widget.usage.TitleView;

import org.greenrobot.eventbus.EventBus;

public class ChildManageActivity extends WrapperSwipeActivity<CustomerPresenter> implements NestedRefreshLayout.OnRefreshListener{
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mNestedRefreshLayout)
    NestedRefreshLayout mNestedRefreshLayout;
    /**
     * Created in initView before any request is sent; processData fills it and the item-child
     * click listener reads rows from it.
     */
    private ChildManagerAdapter managerAdapter;

    public static Intent getIntent(Context mContext) {
        return getIntent(mContext, false);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is added only when isReset is true; the one-argument overload passes
     * false.
     */
    public static Intent getIntent(Context mContext, boolean isReset) {
        Intent intent = new Intent(mContext, ChildManageActivity.class);
        if (isReset) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected int getViewLayout() {
        return R.layout.activity_child_manager;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        setMultiTitle(titleView);

        managerAdapter = new ChildManagerAdapter();
        mRecyclerView.setAdapter(managerAdapter);
        mNestedRefreshLayout.setOnRefreshListener(this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // A click on any registered child view of a row only opens the unbind confirmation for
        // that row's stuId; nothing is unbound until the dialog is confirmed.
        managerAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            ChildManageVo.ListBean item=managerAdapter.getItem(position);
            unBindDialog(item.stuId);
        });

        // Passing false means an unbound user only sees the tip dialog here; the activity is never
        // finished from initView.
        checkIsBind(false);
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        // The first load reuses the pull-to-refresh path, so both end in getChildData.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        getChildData();
    }

    @Override
    public void onError(ResponseInfo responseInfo) {
        super.onError(responseInfo);
        // Any failed request stops the refresh indicator at once, without the request-count check
        // that showContentView applies.
        mNestedRefreshLayout.refreshFinish();
    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {
        // Matching is by substring, so a URL that matches none of these fragments only reaches the
        // refresh-finish check below.
        if (url.contains("wxmp/student/bengding/getChilds")) {
            processData((ChildManageVo) dataVo);
        }else if (url.contains("wxmp/student/find")) {
            processLookData((LookStudentVo) dataVo);
        }else if (url.contains("wxmp/patriarch/bind")) {
            refreshData((MemberVo) dataVo);
        }else if (url.contains("wxmp/patriarch/unbind")) {
            refreshMember();
        }else if (url.contains("/wxmp/patriarch/getPatriarchInfo")) {
            refreshData((MemberVo) dataVo);
        }

        // The indicator stops only once getRequestCount() is zero or below, so a reply that starts
        // a further request (bind reply → refreshData → getChildData) can keep it running until
        // the list reply arrives.
        if (presenter.getRequestCount()<=0) {
            mNestedRefreshLayout.refreshFinish();
        }
    }

    /**
     * Caches the new member profile, reloads the child list and posts OrderChanged codes
     * UPDATE_PERSON_MSG and BAIND_CHILD_SUCCESS so other screens reload for the new binding.
     */
    private void refreshData(MemberVo dataVo) {
        WrapperApplication.setMemberVo(dataVo);
        onRefresh();
        EventBus.getDefault().post(new OrderChanged(OrderIml.UPDATE_PERSON_MSG));
        EventBus.getDefault().post(new OrderChanged(OrderIml.BAIND_CHILD_SUCCESS));
    }

    private void processLookData(LookStudentVo dataVo) {
        bindConfirmDialog(dataVo);
    }

    /**
     * A null or empty list shows common_empty and clears the existing rows in place, so a child
     * unbound last leaves no stale row; notifyDataSetChanged is needed because clearing getData()
     * alone does not tell the adapter.
     */
    private void processData(ChildManageVo dataVo) {
        if (dataVo.list != null && dataVo.list.size() > 0) {
            managerAdapter.setNewData(dataVo.list);
        } else {
            managerAdapter.setEmptyView(getHelperView(mRecyclerView, R.layout.common_empty, null));
            managerAdapter.getData().clear();
            managerAdapter.notifyDataSetChanged();
        }
    }

    private void getChildData() {
        // Runs without the progress dialog, unlike the lookup, bind and unbind calls, which all
        // turn it on.
        presenter.setNeedDialog(false);
        presenter.getData("wxmp/student/bengding/getChilds", new RequestParams().putPraId().get(), ChildManageVo.class);
    }

    private void requestUnbind(String stuId) {
        presenter.setNeedDialog(true);
        // The reply is a plain BaseVo; showContentView answers it with refreshMember rather than
        // reloading the list directly.
        presenter.doPutJsonCustomer("wxmp/patriarch/unbind", new RequestParams().put("stuId", stuId).putPatriarchId().get(), BaseVo.class);
    }

    private void lookStudent(String stuCode,String stuName) {
        presenter.setNeedDialog(true);
        // Only looks the student up; the LookStudentVo reply opens bindConfirmDialog, and nothing
        // is bound until the user confirms there.
        presenter.getData("wxmp/student/find", new RequestParams().put("stuCode", stuCode).put("stuName", stuName).get(), LookStudentVo.class);
    }

    private void requestBind(String stuCode,String stuName) {
        presenter.setNeedDialog(true);
        // The reply is the updated MemberVo, which refreshData caches and then uses to reload the
        // list and notify other screens.
        presenter.doPutJsonCustomer("wxmp/patriarch/bind", new RequestParams().put("stuCode", stuCode).put("stuName", stuName).putPatriarchId().get(), MemberVo.class);
    }

    private void refreshMember() {
        presenter.setNeedDialog(false);
        // No parameters beyond the URL; showContentView hands the reply to refreshData like a bind
        // reply, which also reloads the child list.
        presenter.getData("/wxmp/patriarch/getPatriarchInfo",MemberVo.class);
    }

    @OnClick(R.id.btn_bind_add)
    public void onViewClicked() {
        bindChildDialog();
    }

    private void setMultiTitle(TitleView titleView) {
        titleView.setTitle("子女管理");
        // The title's left icon behaves like the back key: it finishes only when a binding exists,
        // otherwise it shows the tip dialog.
        titleView.setChildClickListener(R.id.iv_title_left, v -> {
            checkIsBind(true);
        });
    }

    private void bindChildDialog() {
        new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_bind_child;
            }

            @Override
            protected void setDialogParams(Dialog dialog) {
                setDialogAbsParams(dialog, 586, 522, Gravity.CENTER);
            }

            @Override
            public void help(ViewHelper helper) {
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.btn_next:
                                // Both fields are trimmed, so input made only of whitespace counts
                                // as empty and is rejected below.
                                String code=((EditText)helper.getView(R.id.et_code)).getText().toString().trim();
                                String name=((EditText)helper.getView(R.id.et_name)).getText().toString().trim();
                                if (TextUtils.isEmpty(code)) {
                                    showToast("请输入子女验证码");
                                    // This break skips the dismiss below, so the dialog stays open
                                    // for the user to fill the missing field.
                                    break;
                                } else if (TextUtils.isEmpty(name)) {
                                    showToast("请输入子女姓名");
                                    break;
                                }else {
                                    lookStudent(code,name);
                                }
                                // after a valid lookup the dialog closes as well
                            case R.id.iv_close:
                            case R.id.btn_not:
                                dismiss();
                                break;
                        }
                    }
                }, R.id.btn_not, R.id.btn_next, R.id.iv_close);
            }
        }.show();
    }

    private void bindConfirmDialog(LookStudentVo studentVo) {
        new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_bind_confirm;
            }

            @Override
            protected void setDialogParams(Dialog dialog) {
                setDialogAbsParams(dialog, 586, 522, Gravity.CENTER);
            }

            @Override
            public void help(ViewHelper helper) {
                helper.setText(R.id.tv_name, studentVo.stuName);
                helper.setText(R.id.tv_school, String.format("%1$s%2$s", "学校:", studentVo.officeName));
                helper.setText(R.id.tv_class, String.format("%1$s%2$s", "班级:", studentVo.bizClass.className));
                // Only the value "1" picks the blue male icon; any other value picks the red
                // female icon.
                if (studentVo.stuSex.equals("1")) {
                    helper.setImageResource(R.id.iv_sex, R.drawable.man_blue);
                }else {
                    helper.setImageResource(R.id.iv_sex, R.drawable.woman_red);
                }

                // Every registered view dismisses the dialog after its case runs, and iv_close has
                // no case, so it only closes.
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.btn_confirm:
                                requestBind(studentVo.stuCode,studentVo.stuName);
                                break;
                            case R.id.btn_retry:
                                // Retry reopens the entry dialog before this one is dismissed,
                                // letting the user correct the code or name.
                                bindChildDialog();
                                break;
                        }
                        dismiss();
                    }
                }, R.id.btn_confirm, R.id.btn_retry, R.id.iv_close);
            }
        }.show();
    }

    private void unBindDialog(final String stuId){
        new WrapperDialog(mActivity){
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_unbind_confirm;
            }

            @Override
            protected void setDialogParams(Dialog dialog) {
                setDialogAbsParams(dialog, 586, 486, Gravity.CENTER);
            }

            @Override
            public void help(ViewHelper helper) {
                // Only btn_confirm sends the unbind request; btn_cancel and iv_close just fall
                // through to dismiss.
                helper.setOnClickListener(view -> {
                    switch (view.getId()){
                        case R.id.btn_confirm:
                            requestUnbind(stuId);
                            break;
                    }
                    dismiss();
                },R.id.btn_confirm,R.id.btn_cancel,R.id.iv_close);
            }
        }.show();
    }

    /**
     * isFinish is false when called from initView and true from the back key and title icon; an
     * unbound user never gets the activity finished through here and is shown the tip dialog
     * instead.
     */
    private void checkIsBind(boolean isFinish) {
        if (!WrapperApplication.isYetBind()) {
            bindTipDialog();
        }else if (isFinish) {
            finish();
        }
    }

    private void bindTipDialog(){
        new WrapperDialog(mActivity){
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_bind_tip;
            }

            @Override
            protected void setDialogParams(Dialog dialog) {
                setDialogAbsParams(dialog, 570, 307, Gravity.CENTER);
            }

            @Override
            public void help(ViewHelper helper) {
                // Only iv_close is wired, so this dialog has no action besides closing, and the
                // user stays on this screen.
                helper.setOnClickListener(R.id.iv_close, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }
        }.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed (true) even when the activity stays open, so the default back handling
        // never runs; other keys return false without calling super.onKeyDown.
        boolean handled = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            checkIsBind(true);
        } else {
            handled = false;
        }
        return handled;
    }
}
