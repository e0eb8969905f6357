/*
 * Leave management screen for the current member's child. It shows the child's name, class and sex
 * from the cached member, plus a paged list of lessons for which leave may be requested. loadData
 * takes the student id from the cached member, loads page 1 and fetches the bound children;
 * showContentView routes each response by URL. Switching child picks from the children dialog and
 * posts the choice. The returned member is then stored, an update event is broadcast, the header
 * is redrawn and page 1 reloads. Tapping a lesson opens the leave application with its goods id
 * and the current student id.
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
import com.valrabex.wrapper.base.view.WrapperStatusActivity;
import com.valrabex.wrapper.core.model.BaseVo;
import com.valrabex.wrapper.utils.CommonTools;
import com.obmeria.www.R;
import com.obmeria.www.WrapperApplication;
import com.obmeria.www.module.basic.event.OrderChanged;
import com.obmeria.www.module.basic.event.OrderIml;
import com.obmeria.www.module.basic.presenter.CustomerPresenter;
import com.obmeria.www.module.home.SwitchBabyDialog;
import com.obmeria.www.module.home.adapter.VacationAdapter;
import com.obmeria.www.module.home.vo.ChildManageVo;
import com.obmeria.www.module.home.vo.VocationListVo;
import com.obmeria.www.module.me.vo.MemberVo;
import com.obmeria.www.utils.RequestParams;

import java.util.ArrayList;
import java.util.List;

import me.winds.widget.cluster.refresh.NestedRefreshLayout;
import me.winds.widget.usage.TitleView;
import me.winds.widget.usage.wheel.Pickers;

import org.greenrobot.eventbus.EventBus;

/**
 * describe：请假管理
 */
public class VacationActivity extends WrapperStatusActivity<CustomerPresenter> implements NestedRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.iv_sex)
    ImageView ivSex;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_class)
    TextView tvClass;
    @BindView(R.id.mNestedRefreshLayout)
    NestedRefreshLayout mNestedRefreshLayout;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    /**
     * The last page requested; processListData reads it to tell a refresh from an appended page.
     */
    private int page;
    /**
     * Set only from a page-1 response and compared against in onLoadMoreRequested.
     */
    private int totalPage;
    private VacationAdapter vacationAdapter;
    private String studentId;
    /**
     * Null until the children response arrives; the switch button does nothing before then.
     */
    private ChildManageVo childVo;
    private List<Pickers> childList;

    public static Intent getIntent(Context mContext) {
        return getIntent(mContext, false);
    }

    /**
     * isReset adds FLAG_ACTIVITY_NEW_TASK; the one-argument overload leaves the flag off.
     */
    public static Intent getIntent(Context mContext, boolean isReset) {
        Intent intent = new Intent(mContext, VacationActivity.class);
        if (isReset) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected int getViewLayout() {
        return R.layout.activity_vacation;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        super.initView(savedInstanceState, titleView, intent);
        titleView.setTitle("请假管理");
        initAdapter();
        // The header is drawn from the cached member before any request returns.
        handlePerson(WrapperApplication.getMemberVo());
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        MemberVo memberVo = WrapperApplication.getMemberVo();
        // Without a cached student no list request is sent, but the children are still fetched, so
        // a child can still be chosen through the switch dialog.
        if (memberVo != null && memberVo.students != null) {
            studentId = memberVo.students.id;
            onRefresh();
        }
        getChildData();
    }


    @Override
    public void onRefresh() {
        // Resetting page to 1 before the request is what makes processListData treat the response
        // as a refresh.
        page = 1;
        getData(page);
    }

    @Override
    public void onLoadMoreRequested() {
        // Each request for more advances one page until totalPage is reached; after that the
        // adapter shows its end state.
        if (page < totalPage) {
            page++;
            getData(page);
        } else {
            vacationAdapter.loadMoreEnd();
        }
    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {
        super.showContentView(url, dataVo);
        if (url.contains("wxmp/student/qingjia/findMayLeaveGoodsPage")) {
            processListData((VocationListVo) dataVo);
        } else if (url.contains("wxmp/student/bengding/getChilds")) {
            processChildData((ChildManageVo) dataVo);
        } else if (url.contains("wxmp/patriarch/useStudent")) {
            processSwitchSuccess((MemberVo) dataVo);
        }
    }

    private void processSwitchSuccess(MemberVo dataVo) {
        // The returned member replaces the cached one before the event is posted, so listeners
        // read the new student.
        WrapperApplication.setMemberVo(dataVo);
        EventBus.getDefault().post(new OrderChanged(OrderIml.UPDATE_PERSON_MSG));
        // handlePerson also updates studentId, so the onRefresh that follows loads the new child's
        // lessons.
        handlePerson(dataVo);
        onRefresh();

    }


    /**
     * Page 1 replaces the list and ends the refresh animation; later pages are appended and end
     * the load more.
     */
    private void processListData(VocationListVo dataVo) {
        if (page == 1) {
            // The page size of 5 here must match pageSize in getData.
            totalPage = CommonTools.getTotalPage(dataVo.count, 5);
            if (dataVo.count <= 0) {
                vacationAdapter.getData().clear();
                vacationAdapter.setEmptyView(getHelperView(mRecyclerView, R.layout.common_empty, null));
                vacationAdapter.notifyDataSetChanged();
            } else {
                vacationAdapter.setNewData(dataVo.list);
            }
            mNestedRefreshLayout.refreshFinish();
        } else {
            vacationAdapter.addData(dataVo.list);
            vacationAdapter.notifyDataSetChanged();
            vacationAdapter.loadMoreComplete();

        }
    }

    private void processChildData(ChildManageVo dataVo) {
        childVo = dataVo;
        // Rebuilt on each response; each child becomes a picker that shows stuName and carries
        // stuId as its id.
        childList = new ArrayList<>();
        if (dataVo.list != null && dataVo.list.size() > 0) {
            for (int i = 0; i < dataVo.list.size(); i++) {
                ChildManageVo.ListBean listBean = dataVo.list.get(i);
                childList.add(new Pickers(listBean.stuName, listBean.stuId));
            }
        } else {
            // With no bound children, the name label prompts the user to bind one instead.
            tvName.setText("去绑定");
        }

    }

    private void getData(int page) {
        presenter.setNeedDialog(false);
        presenter.getData("wxmp/student/qingjia/findMayLeaveGoodsPage", new RequestParams()
                .put("studentId", studentId)
                .put("pageNo", page)
                .put("pageSize", 5)
                .get(), VocationListVo.class);
    }

    private void getChildData() {
        presenter.setNeedDialog(false);
        presenter.getData("wxmp/student/bengding/getChilds", new RequestParams()
                .putPraId()
                .get(), ChildManageVo.class);
    }

    @OnClick(R.id.dtv_switch)
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.dtv_switch:
                if (childVo != null) {
                    showSwitchBaby();
                }
                break;
        }
    }

    //切换请假学生
    private void switchStudent(String studentId) {
        presenter.setNeedDialog(true);
        // The MemberVo response is routed by this URL to processSwitchSuccess.
        presenter.doPutJsonCustomer("wxmp/patriarch/useStudent", new RequestParams()
                .put("studentId", studentId)
                .putPatriarchId()
                .get(), MemberVo.class);
    }

    private void initAdapter() {
        vacationAdapter = new VacationAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(vacationAdapter);
        mRecyclerView.setNestedScrollingEnabled(false);
        mNestedRefreshLayout.setOnRefreshListener(this);
        vacationAdapter.setOnLoadMoreListener(this, mRecyclerView);
        vacationAdapter.setOnItemClickListener((adapter, view, position) ->
        {
            VocationListVo.ListBean listBean = vacationAdapter.getItem(position);
            startActivity(ApplyVacationActivity.getIntent(mActivity, listBean.goodsId, studentId));
        });
    }

    private void showSwitchBaby() {
        new SwitchBabyDialog(mActivity, childList)
                .addHelperAbsCallback((wrapper, dialog, helper) -> helper.setOnClickListener(v -> {
                    SwitchBabyDialog switchBabyDialog = (SwitchBabyDialog) wrapper;
                    Pickers pickers = switchBabyDialog.getSelectedItem();
                    if (pickers != null) {
                        switchStudent(pickers.getShowId());
                    }
                    dialog.dismiss();
                }, R.id.tv_confirm))
                .show();

    }

    private void handlePerson(MemberVo memberVo) {
        if (memberVo != null && memberVo.students != null) {
            MemberVo.StudentsBean students = memberVo.students;
            // An empty student id leaves both the header and studentId unchanged.
            if (!TextUtils.isEmpty(students.id)) {
                studentId = students.id;
                tvName.setText(String.format("%1$s%2$s", "我的宝贝:", students.stuName));
                tvClass.setText(memberVo.bizClass.className);
                handleSex(students.stuSex);
            }


        }
    }

    private void handleSex(String sex) {
        // Sex code 1 shows the male icon and 2 the female icon; any other value hides the icon. A
        // null code throws on equals, is caught and also hides the icon.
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
