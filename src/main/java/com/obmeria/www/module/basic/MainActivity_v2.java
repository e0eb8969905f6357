/*
 * Shows the home screen: a greeting, up to three bound children, and a refreshable list built from
 * the home-index response. Every fetch goes through presenter.getData with a URL, and each reply
 * comes back to showContentView, which picks a handler by matching a substring of that URL and
 * casts the payload to the type sent with the request. loadData fetches the children and then
 * refreshes. A refresh reads the cached member before requesting the home index, so studentId is
 * set first. A home reply with agreement 0 fetches the privacy protocol, whose reply opens a
 * dialog that must be ticked before confirmAgreement is posted.
 */
package com.obmeria.www.module.basic;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.valrabex.wrapper.base.adapter.ViewHelper;
import com.valrabex.wrapper.base.view.WrapperDialog;
import com.valrabex.wrapper.base.view.WrapperStatusActivity;
import com.valrabex.wrapper.core.model.BaseVo;
import com.obmeria.www.R;
import com.obmeria.www.WrapperApplication;
import com.obmeria.www.module.basic.event.OrderChanged;
import com.obmeria.www.module.basic.event.OrderIml;
import com.obmeria.www.module.basic.presenter.CustomerPresenter;
import com.obmeria.www.module.home.ChildManageActivity;
import com.obmeria.www.module.home.adapter.HomeIndexAdapter;
import com.obmeria.www.module.home.lesson.DynamicActivity;
import com.obmeria.www.module.home.vo.ChildManageVo;
import com.obmeria.www.module.home.vo.HomeIndexVo;
import com.obmeria.www.module.me.ProtocolActivity;
import com.obmeria.www.module.me.SettingActivity;
import com.obmeria.www.module.me.adapter.ChildAdapter;
import com.obmeria.www.module.me.vo.MemberVo;
import com.obmeria.www.module.me.vo.ProtocolVo;
import com.obmeria.www.module.me.vo.PushParam;
import com.obmeria.www.module.me.vo.VersionVo;
import com.obmeria.www.utils.OperateUtil;
import com.obmeria.www.utils.RequestParams;
import com.ycbjie.ycupdatelib.UpdateFragment;

import java.util.List;

import me.winds.widget.cluster.refresh.NestedRefreshLayout;
import me.winds.widget.usage.TitleView;

import org.greenrobot.eventbus.Subscribe;

/**
 * Registered as its own refresh listener in initAdapter, so pull-to-refresh lands in onRefresh.
 */
public class MainActivity_v2 extends WrapperStatusActivity<CustomerPresenter> implements NestedRefreshLayout.OnRefreshListener {
    @BindView(R.id.tv_name1)
    TextView tvName1;
    @BindView(R.id.tv_name2)
    TextView tvName2;
    @BindView(R.id.tv_name3)
    TextView tvName3;
    @BindView(R.id.tv_dot)
    TextView tvDot;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mNestedRefreshLayout)
    NestedRefreshLayout mNestedRefreshLayout;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_sex1)
    ImageView ivSex1;
    @BindView(R.id.iv_sex2)
    ImageView ivSex2;
    @BindView(R.id.iv_sex3)
    ImageView ivSex3;
    @BindView(R.id.ll_student)
    LinearLayout llStudent;
    @BindView(R.id.tv_bind)
    TextView tvBind;
    /**
     * Last children reply; it stays null until the first getChilds response, and the more button
     * does nothing until then.
     */
    private ChildManageVo childVo;
    private HomeIndexAdapter indexAdapter;
    /**
     * Taken from the cached member in processMember and sent with the home-index request. It stays
     * null when the member has no students, and keeps its previous value if students later becomes
     * null.
     */
    private String studentId;
    /**
     * Kept only so onDestroy can dismiss the update dialog if one was shown.
     */
    private UpdateFragment updateFragment;

    public static Intent getIntent(Context mContext) {
        return new Intent(mContext, MainActivity_v2.class);
    }

    /**
     * Clears the existing task and starts this screen as the root of a new one, so earlier screens
     * are not on the back stack.
     */
    public static Intent getRestIntent(Context mContext) {
        return new Intent(mContext, MainActivity_v2.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }


    @Override
    protected int getViewLayout() {
        return R.layout.activity_main_v2;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        super.initView(savedInstanceState, titleView, intent);
        titleView.setTitle("课后易");
        titleView.getView(R.id.iv_title_left).setVisibility(View.GONE);
        initAdapter();
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        // Children are requested once here. Later reloads come from onActivityResult and the
        // OrderChanged event, while onRefresh repeats only the member and home-index steps.
        getChildData();
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // processMember must run first because it sets studentId, which getHomeIndex sends.
        processMember();
        getHomeIndex();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a user without a bound child is sent to ChildManageActivity
        // each time they return here.
        if (!WrapperApplication.isYetBind()) {
            startActivity(ChildManageActivity.getIntent(mActivity));
        }
        // The version check repeats on each resume once the presenter exists.
        if (presenter != null) {
            checkVersion();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Allowing state loss avoids the exception a plain dismiss can throw after the activity
        // state has been saved.
        if (updateFragment != null) {
            updateFragment.dismissAllowingStateLoss();
        }
    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {
        super.showContentView(url, dataVo);
        // Each branch casts dataVo to the type passed with the request for that URL, so a new
        // request needs both a getData call and a branch here.
        if (url.contains("wxmp/student/bengding/getChilds")) {
            processChildData((ChildManageVo) dataVo);
        } else if (url.contains("wxmp/student/appVersion")) {
            processCheckVersion((VersionVo) dataVo);
        } else if (url.contains("wxmp/sms/index/appInitializeData")) {
            processHomeIndex((HomeIndexVo) dataVo);
        } else if (url.contains("wxmp/student/privacyProtocol")) {
            processProtectProtocol((ProtocolVo) dataVo);
        } else if (url.contains("wxmp/patriarch/confirmAgreement")) {
            showToast("确认勾选协议成功");
        }
    }

    /**
     * Besides filling the list, this decides the unread dot and whether the protocol must be
     * fetched. It ends the pull-to-refresh on both branches.
     */
    private void processHomeIndex(HomeIndexVo dataVo) {
        // A null response or a null newX leaves the dot hidden; a null response shows the empty
        // view below.
        tvDot.setVisibility(dataVo != null && "1".equals(dataVo.newX) ? View.VISIBLE : View.INVISIBLE);
        // Each refresh whose reply still has agreement 0 fetches the protocol again, and so opens
        // another dialog.
        if (dataVo != null && dataVo.agreement == 0) {
            getProtectProtocol();
        }
        if (dataVo != null) {
            indexAdapter.processData(dataVo);
        } else {
            // Clearing the data before setting the empty view leaves only the empty layout on
            // screen.
            indexAdapter.getData().clear();
            indexAdapter.setEmptyView(getHelperView(mRecyclerView, R.layout.common_empty, null));
            indexAdapter.notifyDataSetChanged();
        }
        mNestedRefreshLayout.refreshFinish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code counts: every screen started from here that returns RESULT_OK reloads
        // the children.
        if (resultCode == RESULT_OK) {
            getChildData();
        }
    }

    /**
     * Stores the reply for the more dialog. It then shows the names row for a non-empty list, or
     * the bind prompt for a null or empty list.
     */
    private void processChildData(ChildManageVo dataVo) {
        childVo = dataVo;
        if (dataVo.list != null && dataVo.list.size() > 0) {
            llStudent.setVisibility(View.VISIBLE);
            tvBind.setVisibility(View.GONE);
            handleChildShow(dataVo.list);
        } else {
            llStudent.setVisibility(View.GONE);
            tvBind.setVisibility(View.VISIBLE);
        }
    }

    private void processCheckVersion(VersionVo dataVo) {
        // Only update "1" shows the dialog. The fourth argument gets the current millisecond time
        // appended, so each call passes a different value.
        if (dataVo.update.equals("1")) {
            // For lastVersion 2.0 and remark R, this reads 最新版本：2.0, with R on the next line.
            String desc = "最新版本：" + dataVo.lastVersion + "\n" + dataVo.remark;
            updateFragment = UpdateFragment.showFragment(this, true, dataVo.downloadUrl, "课后易" + System.currentTimeMillis(), desc, "com.obmeria.www");
        }
    }

    private void processMember() {
        MemberVo memberVo = WrapperApplication.getMemberVo();
        if (memberVo.students != null) {
            studentId = memberVo.students.id;
        }
        // An empty or null nickname gives just getShowTime() plus "!". Nickname A gives "A,X!",
        // where X is getShowTime().
        if (TextUtils.isEmpty(memberVo.nickName)) {
            tvTitle.setText(OperateUtil.getInstance().getShowTime() + "!");
        } else {
            tvTitle.setText(memberVo.nickName + "," + OperateUtil.getInstance().getShowTime() + "!");
        }
    }

    private void processProtectProtocol(ProtocolVo dataVo) {
        protocolDialog(dataVo.agreement);
    }

    /**
     * Sends the platform name and the literal version 1.2.1; the reply is handled in
     * processCheckVersion.
     */
    private void checkVersion() {
        presenter.setNeedDialog(false);
        presenter.getData("wxmp/student/appVersion", new RequestParams()
                .put("type", "android")
                .put("currentVersion", "1.2.1")
                .get(), VersionVo.class);
    }

    /**
     * Sends only the id added by putPraId; the reply goes to processChildData.
     */
    private void getChildData() {
        presenter.setNeedDialog(false);
        presenter.getData("wxmp/student/bengding/getChilds", new RequestParams()
                .putPraId().get(), ChildManageVo.class);
    }

    /**
     * studentId may still be null here if the member has no students.
     */
    private void getHomeIndex() {
        presenter.setNeedDialog(false);
        presenter.getData("wxmp/sms/index/appInitializeData", new RequestParams()
                .put("studentId", studentId)
                .putPraId().get(), HomeIndexVo.class);
    }

    private void getProtectProtocol() {
        presenter.setNeedDialog(false);
        // Sends no parameters; the reply opens protocolDialog with its agreement text.
        presenter.getData("wxmp/student/privacyProtocol", ProtocolVo.class);
    }

    private void confirmProtocol() {
        // The only request here that passes true to setNeedDialog. On success, showContentView
        // shows a toast.
        presenter.setNeedDialog(true);
        presenter.getData("wxmp/patriarch/confirmAgreement", new RequestParams()
                .putPraId().get(), BaseVo.class);
    }

    @OnClick({R.id.iv_person, R.id.iv_message, R.id.tv_more, R.id.tv_bind})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_person:
                startActivity(SettingActivity.getIntent(mActivity));
                break;
            case R.id.iv_message:
                startActivity(DynamicActivity.getIntent(mActivity));
                break;
            case R.id.tv_more:
                // Ignored until the first children reply has arrived.
                if (childVo != null) {
                    moreDialog(childVo);
                }
                break;
            case R.id.tv_bind:
                startActivity(ChildManageActivity.getIntent(mActivity));
                break;
        }
    }

    /**
     * Hides all three name and sex slots first, so a shorter list does not leave names from an
     * earlier reply. It then fills one slot per child, up to three; a fourth or later child
     * appears only in the more dialog. For two children, slots 1 and 2 show and slot 3 stays
     * hidden, and only the first name gets the 我的宝贝: prefix.
     */
    private void handleChildShow(List<ChildManageVo.ListBean> list) {
        tvName1.setVisibility(View.GONE);
        ivSex1.setVisibility(View.GONE);
        tvName2.setVisibility(View.GONE);
        ivSex2.setVisibility(View.GONE);
        tvName3.setVisibility(View.GONE);
        ivSex3.setVisibility(View.GONE);
        if (list.size() > 0) {
            ChildManageVo.ListBean listBean = list.get(0);
            tvName1.setText(String.format("%1$s%2$s", "我的宝贝:", listBean.stuName));
            handleSex(listBean.stuSex, ivSex1);
            tvName1.setVisibility(View.VISIBLE);
            ivSex1.setVisibility(View.VISIBLE);
        }
        if (list.size() > 1) {
            ChildManageVo.ListBean listBean = list.get(1);
            tvName2.setText(listBean.stuName);
            handleSex(listBean.stuSex, ivSex2);
            tvName2.setVisibility(View.VISIBLE);
            ivSex2.setVisibility(View.VISIBLE);
        }
        if (list.size() > 2) {
            ChildManageVo.ListBean listBean = list.get(2);
            tvName3.setText(listBean.stuName);
            handleSex(listBean.stuSex, ivSex3);
            tvName3.setVisibility(View.VISIBLE);
            ivSex3.setVisibility(View.VISIBLE);
        }
    }

    /**
     * "1" and "2" pick the two icons, and any other value hides the view. A null sex throws on
     * equals, and the catch hides the view too.
     */
    private void handleSex(String sex, ImageView ivSex) {
        try {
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

    /**
     * Lists every child of the given reply in a new RecyclerView backed by a fresh ChildAdapter;
     * the close icon dismisses it.
     */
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
                RecyclerView mRecyclerView = (RecyclerView) helper.getView(R.id.mRecyclerView);
                ChildAdapter childAdapter = new ChildAdapter();
                mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
                mRecyclerView.setAdapter(childAdapter);
                childAdapter.setNewData(childManageVo.list);
                helper.setOnClickListener(R.id.iv_close, v -> dismiss());
            }
        }.show();
    }

    private void initAdapter() {
        indexAdapter = new HomeIndexAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(indexAdapter);
        // Nested scrolling is off for the list, leaving scroll handling to its enclosing layout.
        mRecyclerView.setNestedScrollingEnabled(false);
        mNestedRefreshLayout.setOnRefreshListener(this);
        // Whole-row taps act only on message rows; other row types are handled by the extend
        // listener below.
        indexAdapter.setOnItemClickListener((adapter, view, position) -> {
            Object item = indexAdapter.getItem(position);
            if (item instanceof HomeIndexVo.MessagesBean) {
                convertMessage((HomeIndexVo.MessagesBean) item);
            }
        });
        indexAdapter.setOnAdapterExtendClickListener((view, position, obj) -> {
            // obj carries the index of the tapped entry inside the row; for example, the second
            // banner of a banner row gives 1.
            int childPosition = (int) obj;
            Object item = indexAdapter.getItem(position);
            if (item instanceof HomeIndexVo.HomeBannerBean) {
                HomeIndexVo.HomeBannerBean bean = (HomeIndexVo.HomeBannerBean) item;
                HomeIndexVo.BannerListBean banner = bean.bannerList.get(childPosition);
                startActivity(BaseWebActivity.getIntent(mActivity, banner.link, banner.title,false));
            } else if (item instanceof HomeIndexVo.HomeMenuBean) {
                convertMenu(childPosition, (HomeIndexVo.HomeMenuBean) item);
            } else if (item instanceof HomeIndexVo.MessagesBean) {
                startActivity(DynamicActivity.getIntent(mActivity));
            }
        });
    }

    /**
     * A non-empty jumpPras is parsed as JSON into PushParam and passed with true. Otherwise, null
     * and false go with the jumpType.
     */
    private void convertMessage(HomeIndexVo.MessagesBean bean) {
        if (!TextUtils.isEmpty(bean.jumpPras)) {
            PushParam param = JSON.parseObject(bean.jumpPras, PushParam.class);
            OperateUtil.clickMenu(mActivity, bean.jumpType, param, true);
        } else {
            OperateUtil.clickMenu(mActivity, bean.jumpType, null, false);
        }
    }

    private void convertMenu(int childPosition, HomeIndexVo.HomeMenuBean bean) {
        // Uses the menuCode of the tapped entry; no parameters travel with menu taps.
        HomeIndexVo.IndexListBean indexListBean = bean.indexListBeans.get(childPosition);
        OperateUtil.clickMenu(mActivity, indexListBean.menuCode, null, false);
    }

    @Subscribe
    public void OrderChanged(OrderChanged changed) {
        // Only UPDATE_PERSON_MSG and BAIND_CHILD_SUCCESS reload the children and the home data;
        // every other sign is ignored.
        switch (changed.sign) {
            case OrderIml.UPDATE_PERSON_MSG:
            case OrderIml.BAIND_CHILD_SUCCESS:
                getChildData();
                onRefresh();
                break;
        }
    }

    /**
     * Shows the agreement HTML in a WebView. Confirming is refused with a toast until the checkbox
     * icon is selected, and opening the full protocol closes the dialog without confirming.
     */
    private void protocolDialog(String content) {
        new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_protocol;
            }

            @Override
            protected void setDialogParams(Dialog dialog) {
                setDialogAbsParams(dialog, 680, 910, Gravity.CENTER);
                // The dialog cannot be dismissed by back or outside touch, only by its close icon,
                // confirming or following the protocol link.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
            }

            @Override
            public void help(ViewHelper helper) {
                WebView mWebView = (WebView) helper.getView(R.id.mWebView);
                // Empty content leaves the WebView blank.
                if (!TextUtils.isEmpty(content)) {
                    mWebView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
                }
                ImageView ivSelect = (ImageView) helper.getView(R.id.iv_select);
                helper.setText(R.id.tv_title, "课后易隐私保护政策");
                // Builds 我已阅读并同意 followed by the policy title in colour #EA6C08.
                helper.setText(R.id.tv_protocol, Html.fromHtml(String.format("%1$s<font color = '#EA6C08'>%2$s</font>", "我已阅读并同意", "《课后易隐私保护政策》")));
                helper.setOnClickListener(v -> {
                    switch (v.getId()) {
                        case R.id.iv_close:
                            dismiss();
                            break;
                        case R.id.iv_select:
                            // The checkbox state lives only in the image's selected flag, which
                            // tv_confirm reads.
                            ivSelect.setSelected(!ivSelect.isSelected());
                            break;
                        case R.id.tv_protocol:
                            startActivity(ProtocolActivity.getIntent(mActivity, ProtocolActivity.TYPE_PROTECT));
                            dismiss();
                            break;
                        case R.id.tv_confirm:
                            if (!ivSelect.isSelected()) {
                                showToast("请勾选协议");
                            } else {
                                confirmProtocol();
                                dismiss();
                            }
                            break;
                    }
                }, R.id.iv_close, R.id.tv_confirm, R.id.iv_select, R.id.tv_protocol);
            }
        }.show();
    }
}
