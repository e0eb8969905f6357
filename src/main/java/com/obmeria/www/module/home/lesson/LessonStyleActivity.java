/*
 * Shows the classroom-style list for the current student under a header with name, class and sex
 * icon, and lets a parent switch to another bound child. The student comes from the member cached
 * in WrapperApplication; loadData starts a paged list fetch of five items per page and a fetch of
 * the bound children, and showContentView routes each response by url substring. Refresh resets
 * page to 1 and load-more advances it until totalPage. Switching sends the chosen id to the
 * useStudent endpoint; the returned member replaces the cache, an update event is posted, the
 * header is redrawn and the list refetched. studentId is shared by the list requests, item clicks
 * and the header code.
 */
package com.obmeria.www.module.home.lesson;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valrabex.wrapper.base.view.WrapperDialog;
import com.valrabex.wrapper.base.view.WrapperStatusActivity;
import com.valrabex.wrapper.core.model.BaseVo;
import com.valrabex.wrapper.utils.CommonTools;
import com.obmeria.www.R;
import com.obmeria.www.WrapperApplication;
import com.obmeria.www.module.basic.event.OrderChanged;
import com.obmeria.www.module.basic.event.OrderIml;
import com.obmeria.www.module.basic.presenter.CustomerPresenter;
import com.obmeria.www.module.home.SwitchBabyDialog;
import com.obmeria.www.module.home.adapter.LessonStyleAdapter;
import com.obmeria.www.module.home.vo.ChildManageVo;
import com.obmeria.www.module.home.vo.LessonStyleVo;
import com.obmeria.www.module.me.vo.MemberVo;
import com.obmeria.www.utils.RequestParams;
import com.obmeria.www.widget.DrawableTextView;

import java.util.ArrayList;
import java.util.List;

import me.winds.widget.cluster.refresh.NestedRefreshLayout;
import me.winds.widget.usage.TitleView;
import me.winds.widget.usage.wheel.Pickers;

import org.greenrobot.eventbus.EventBus;

public class LessonStyleActivity extends WrapperStatusActivity<CustomerPresenter>
        implements NestedRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.mNestedRefreshLayout)
    NestedRefreshLayout mNestedRefreshLayout;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    private LessonStyleAdapter styleAdapter;
    /**
     * page is the last requested page, starting at 1; totalPage is computed only from the first
     * page's response.
     */
    private int page, totalPage;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_class)
    TextView tvClass;
    @BindView(R.id.iv_sex)
    ImageView ivSex;
    @BindView(R.id.dtv_switch)
    DrawableTextView dtvSwitch;
    /**
     * Set from the cached member in loadData and handlePerson; sent as the list query key and
     * passed on to StyleDetailActivity.
     */
    private String studentId;
    /**
     * Picker entries built from the child list response, each from stuName and stuId; handed to
     * SwitchBabyDialog.
     */
    private List<Pickers> childList;
    /**
     * Stays null until the child list response arrives, and the switch button does nothing while
     * it is null.
     */
    private ChildManageVo childVo;

    public static Intent getIntent(Context mContext) {
        return getIntent(mContext, false);
    }

    public static Intent getIntent(Context mContext, boolean isReset) {
        Intent intent = new Intent(mContext, LessonStyleActivity.class);
        if (isReset) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected int getViewLayout() {
        return R.layout.activity_lesson_style;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        super.initView(savedInstanceState, titleView, intent);
        titleView.setTitle("课堂风采");
        initAdapter();
        // Fills the header from the cached member at once, before any request returns.
        handlePerson(WrapperApplication.getMemberVo());
    }

    private void initAdapter() {
        styleAdapter = new LessonStyleAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(styleAdapter);
        mRecyclerView.setNestedScrollingEnabled(false);
        mNestedRefreshLayout.setOnRefreshListener(this);
        // Load-more events from the list go to onLoadMoreRequested.
        styleAdapter.setOnLoadMoreListener(this, mRecyclerView);
        styleAdapter.setOnItemClickListener((adapter, view, position) -> {
            LessonStyleVo.ListBean item = styleAdapter.getItem(position);
            // The detail screen gets the studentId active at tap time and the tapped item's
            // goodsId.
            startActivity(StyleDetailActivity.getIntent(mActivity, studentId, item.goodsId));
        });
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        MemberVo memberVo = WrapperApplication.getMemberVo();
        // Without a cached student no list is requested, but the children are still fetched so a
        // child can be picked.
        if (memberVo != null && memberVo.students != null) {
            this.studentId = memberVo.students.id;
            onRefresh();
        }
        getChildData();
    }

    @Override
    public void onLoadMoreRequested() {
        // Example: with totalPage 3 and page 2, page becomes 3 and is requested; on the next call
        // 3 < 3 is false, so the adapter is told there is no more data.
        if (page < totalPage) {
            // Pre-increment, so the field already names the page in flight when its response is
            // handled.
            getData(++page);
        } else {
            styleAdapter.loadMoreEnd();
        }
    }

    @Override
    public void onRefresh() {
        // page must be reset before the request, because processLessonStyle checks page == 1 to
        // choose between replacing and appending.
        page = 1;
        getData(1);
    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {
        super.showContentView(url, dataVo);
        if (url.contains("wxmp/student/classRoomStyle/findStudentStyleGoods")) {
            processLessonStyle((LessonStyleVo) dataVo);
        } else if (url.contains("wxmp/student/bengding/getChilds")) {
            processChildData((ChildManageVo) dataVo);
        } else if (url.contains("wxmp/patriarch/useStudent")) {
            processSwitchSuccess((MemberVo) dataVo);
        }
    }

    private void processLessonStyle(LessonStyleVo dataVo) {
        if (page == 1) {
            // The 5 must equal the pageSize sent in getData, or the page count would not match the
            // pages the server returns.
            totalPage = CommonTools.getTotalPage(dataVo.count, 5);
            if (dataVo.count <= 0) {
                // Clearing the adapter's list directly sends no change notice, hence the
                // notifyDataSetChanged below after the empty view is set.
                styleAdapter.getData().clear();
                styleAdapter.setEmptyView(getHelperView(mRecyclerView, R.layout.common_empty, null));
                styleAdapter.notifyDataSetChanged();
            } else {
                styleAdapter.setNewData(dataVo.list);
            }
            // Only a first-page response ends the pull-to-refresh; later pages end with
            // loadMoreComplete instead.
            mNestedRefreshLayout.refreshFinish();
        } else {
            styleAdapter.addData(dataVo.list);
            styleAdapter.loadMoreComplete();
        }
    }

    private void processChildData(ChildManageVo dataVo) {
        // Rebuilt on every response; with a null or empty list it stays empty and the header name
        // is replaced by a prompt text.
        childList = new ArrayList<>();
        childVo = dataVo;
        if (dataVo.list != null && dataVo.list.size() > 0) {
            for (int i = 0; i < dataVo.list.size(); i++) {
                ChildManageVo.ListBean listBean = dataVo.list.get(i);
                childList.add(new Pickers(listBean.stuName, listBean.stuId));
            }
        } else {
            tvName.setText("去绑定");
        }
    }

    /**
     * After switching, the new member is cached and an event with code UPDATE_PERSON_MSG is posted
     * to other listeners, then the header and list are rebuilt for the new student.
     */
    private void processSwitchSuccess(MemberVo dataVo) {
        WrapperApplication.setMemberVo(dataVo);
        EventBus.getDefault().post(new OrderChanged(OrderIml.UPDATE_PERSON_MSG));
        handlePerson(dataVo);
        // Refreshes after handlePerson because handlePerson sets the studentId that getData sends.
        onRefresh();
    }

    private void getData(int page) {
        presenter.setNeedDialog(false);
        presenter.getData("wxmp/student/classRoomStyle/findStudentStyleGoods",
                new RequestParams().put("studentId", studentId)
                        .put("pageNo", page)
                        .put("pageSize", 5)
                        .get(), LessonStyleVo.class);
    }

    private void getChildData() {
        presenter.setNeedDialog(false);
        // Loads the bound children; its response fills childList and childVo.
        presenter.getData("wxmp/student/bengding/getChilds", new RequestParams().putPraId().get(), ChildManageVo.class);
    }

    private void switchStudent(String studentId) {
        // Unlike the list requests, this one shows a loading dialog.
        presenter.setNeedDialog(true);
        presenter.doPutJsonCustomer("wxmp/patriarch/useStudent", new RequestParams().put("studentId", studentId).putPatriarchId().get(), MemberVo.class);
    }

    @OnClick({R.id.dtv_switch})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.dtv_switch:
                if (childVo != null) {
                    showSwitchBaby();
                }
                break;
        }
    }

    private void showSwitchBaby() {
        WrapperDialog dialog = new SwitchBabyDialog(mActivity, childList).addHelperAbsCallback((wrapper, dialog1, helper) ->
                helper.setOnClickListener(v -> {
                    // With no selection the dialog just closes and no switch request is sent.
                    Pickers selectedPicker = ((SwitchBabyDialog) wrapper).getSelectedItem();
                    if (selectedPicker != null) {
                        switchStudent(selectedPicker.getShowId());
                    }
                    dialog1.dismiss();
                }, R.id.tv_confirm));
        dialog.show();
    }

    /**
     * 人物信息
     */
    private void handlePerson(MemberVo memberVo) {
        // The header and studentId change only when the member has a student with a non-empty id;
        // otherwise the previous values stay, and memberVo.bizClass must then be non-null.
        if (memberVo != null && memberVo.students != null) {
            MemberVo.StudentsBean students = memberVo.students;
            if (!TextUtils.isEmpty(students.id)) {
                this.studentId = students.id;
                tvName.setText(String.format("%1$s%2$s", "我的宝贝:", students.stuName));
                tvClass.setText(memberVo.bizClass.className);
                handleSex(students.stuSex);
            }
        }
    }

    private void handleSex(String sex) {
        // "1" shows the male icon, "2" the female icon and any other value hides it; the catch
        // also hides it when sex is null, since equals on null throws.
        try {
            if (sex.equals("1")) {
                ivSex.setImageResource(R.drawable.man_blue);
                ivSex.setVisibility(View.VISIBLE);
            } else if (sex.equals("2")) {
                ivSex.setImageResource(R.drawable.woman_red);
                ivSex.setVisibility(View.VISIBLE);
            } else {
                ivSex.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            ivSex.setVisibility(View.GONE);
        }
    }
}
