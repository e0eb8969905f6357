/*
 * Lists the bookable care courses for the current child, with a horizontal category strip, pull to
 * refresh and paged loading. loadData asks for the categories and the bound children, and the
 * category reply adds a 全部 entry and selects position 0, which starts the first lesson request.
 * Every reply comes back through showContentView, which routes it by URL to a process method.
 * Switching child through the dialog replaces the global member, refreshes the header, posts
 * UPDATE_PERSON_MSG and reloads page 1.
 */
package com.obmeria.www.module.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valrabex.wrapper.base.view.WrapperSwipeActivity;
import com.valrabex.wrapper.core.model.BaseVo;
import com.valrabex.wrapper.utils.CommonTools;
import com.valrabex.wrapper.utils.UIUtils;
import com.obmeria.www.R;
import com.obmeria.www.WrapperApplication;
import com.obmeria.www.module.basic.event.OrderChanged;
import com.obmeria.www.module.basic.event.OrderIml;
import com.obmeria.www.module.basic.presenter.CustomerPresenter;
import com.obmeria.www.module.home.adapter.AgentBookingAdapter;
import com.obmeria.www.module.home.adapter.AgentSelectAdapter;
import com.obmeria.www.module.home.vo.ChildManageVo;
import com.obmeria.www.module.home.vo.LessonCategoryVo;
import com.obmeria.www.module.home.vo.LessonVo;
import com.obmeria.www.module.me.vo.MemberVo;
import com.obmeria.www.utils.RequestParams;
import com.obmeria.www.widget.DrawableTextView;

import java.util.ArrayList;
import java.util.List;

import me.winds.widget.cluster.refresh.NestedRefreshLayout;
import me.winds.widget.usage.TitleView;
import me.winds.widget.usage.wheel.Pickers;

import org.greenrobot.eventbus.EventBus;

public class AgentBookingActivity extends WrapperSwipeActivity<CustomerPresenter> implements NestedRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {


    @BindView(R.id.mNestedRefreshLayout)
    NestedRefreshLayout mNestedRefreshLayout;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.ll_baby)
    LinearLayout llBaby;
    @BindView(R.id.rv_category)
    RecyclerView rvCategory;

    @BindView(R.id.iv_sex)
    ImageView ivSex;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_class)
    TextView tvClass;
    @BindView(R.id.dtv_switch)
    DrawableTextView dtvSwitch;

    private AgentSelectAdapter selectAdapter;

    private AgentBookingAdapter bookingAdapter;

    /**
     * Last page number requested; processData treats a reply as the first page only when this is
     * 1, so each fresh load sets it to 1 before calling getData.
     */
    private int page;
    private int totalPage;

    /**
     * Filter of the selected category, set by handleSelect; it is the empty string for the 全部
     * entry.
     */
    private String categoryId;
    /**
     * Current child's id, set only by handleStudent; while it is empty, getData sends nothing.
     */
    private String studentId;

    /**
     * Set on the children reply, even when it lists none; until then the switch button does
     * nothing.
     */
    private ChildManageVo childVo;
    private List<Pickers> childList;

    public static Intent getIntent(Context mContext) {
        return getIntent(mContext, false);
    }

    /**
     * With isReset the intent gets FLAG_ACTIVITY_NEW_TASK, which lets it be started from a context
     * that is not an activity.
     */
    public static Intent getIntent(Context mContext, boolean isReset) {
        Intent intent = new Intent(mContext, AgentBookingActivity.class);
        if (isReset) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected int getViewLayout() {
        return R.layout.activity_agent_booking;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle("托管报名");
        initAdapter();
        MemberVo memberVo = WrapperApplication.getMemberVo();
        handleStudent(memberVo);
    }

    /**
     * Leaves the header and studentId untouched unless the member has a student with a non-empty
     * id; the name line is the label 我的宝贝: followed by stuName.
     */
    private void handleStudent(MemberVo memberVo) {
        if (memberVo != null && memberVo.students != null) {
            MemberVo.StudentsBean students = memberVo.students;
            if (!TextUtils.isEmpty(students.id)) {
                studentId = students.id;
                tvName.setText(String.format("%1$s%2$s", "我的宝贝:", students.stuName));
                tvClass.setText(memberVo.bizClass.className);
                handleSex(students.stuSex);
            }
        }
    }

    /**
     * Sex code 1 shows the blue icon, 2 shows the red one and anything else hides it; a null code
     * throws inside the try and is caught, which also hides the icon.
     */
    private void handleSex(String sex) {
        try {
            //1.男、2.女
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

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        getLessonCategory();
        getChildData();
    }


    @Override
    public void onRefresh() {
        // Pull to refresh reloads page 1 of the current category without the blocking dialog;
        // processData ends the refresh indicator when the reply arrives.
        page = 1;
        getData(1, false);

    }

    @Override
    public void onLoadMoreRequested() {
        // Example: with totalPage 3 and page 1, the next two calls request pages 2 and 3, and the
        // call after that only marks the end of the list.
        if (page < totalPage) {
            getData(++page, false);
        } else {
            bookingAdapter.loadMoreEnd();
        }
    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {
        // Replies are matched by a substring of their request URL, so each branch must name the
        // same path that its request method uses; other URLs are ignored.
        if (url.contains("wxmp/student/kecheng/findCategoryByPid")) {
            processLessonCategory((LessonCategoryVo) dataVo);
        } else if (url.contains("wxmp/student/kecheng/findStudentGoodsPage")) {
            processData((LessonVo) dataVo);
        } else if (url.contains("wxmp/student/bengding/getChilds")) {
            processChildData((ChildManageVo) dataVo);
        } else if (url.contains("wxmp/patriarch/useStudent")) {
            processSwitchSuccess((MemberVo) dataVo);
        }
    }

    private void processSwitchSuccess(MemberVo dataVo) {

        // The reply replaces the globally stored member before the event is posted; handleStudent
        // resets studentId, so the onRefresh that follows loads page 1 for the switched child.
        WrapperApplication.setMemberVo(dataVo);
        handleStudent(dataVo);
        EventBus.getDefault().post(new OrderChanged(OrderIml.UPDATE_PERSON_MSG));
        onRefresh();
    }

    private void processData(LessonVo dataVo) {
        // A first-page reply recomputes totalPage from count with a page size of 5, which must
        // equal the pageSize that getData sends, or paging stops early or runs past the end.
        if (page == 1) {
            int pageSize = 5;
            totalPage = CommonTools.getTotalPage(dataVo.count, pageSize);
            mNestedRefreshLayout.refreshFinish();
            if (dataVo.list != null && dataVo.list.size() > 0) {
                bookingAdapter.setNewData(dataVo.list);
            } else {
                // With no items, the old rows are cleared and the common empty layout is shown
                // instead.
                bookingAdapter.getData().clear();
                bookingAdapter.setEmptyView(getHelperView(mRecyclerView, R.layout.common_empty, null));
                bookingAdapter.notifyDataSetChanged();
            }
        } else {
            // Later pages are appended, and the adapter's load-more state is released for the next
            // request.
            bookingAdapter.addData(dataVo.list);
            bookingAdapter.loadMoreComplete();
        }
    }

    private void processLessonCategory(LessonCategoryVo dataVo) {
        // A null category list becomes empty so the 全部 entry can still be added; that entry goes
        // at the end, so position 0 is the first server category, or 全部 when the server sent none.
        if (dataVo.list == null) {
            dataVo.list = new ArrayList<>();
        }
        LessonCategoryVo.ListBean listBean = new LessonCategoryVo.ListBean();
        listBean.name = "全部";
        listBean.id = "";
        dataVo.list.add(listBean);
        selectAdapter.setNewData(dataVo.list);
        handleSelect(0);
    }

    private void processChildData(ChildManageVo dataVo) {
        // The picker list is rebuilt on every reply, so repeated replies never duplicate children.
        childList = new ArrayList<>();
        childVo = dataVo;
        if (dataVo.list != null && dataVo.list.size() > 0) {
            for (int i = 0; i < dataVo.list.size(); i++) {
                ChildManageVo.ListBean listBean = dataVo.list.get(i);
                childList.add(new Pickers(listBean.stuName, listBean.stuId));
            }
        } else {
            //暂无宝贝
            tvName.setText("去绑定");
        }
    }

    private void getLessonCategory() {
        presenter.setNeedDialog(false);
        presenter.getData("wxmp/student/kecheng/findCategoryByPid"
                , new RequestParams()
                        .put("pid", 2)
                        .get()
                , LessonCategoryVo.class);
    }

    private void getData(int page, boolean isNeed) {
        // Nothing is requested until a student id is known, so an unbound account never loads
        // lessons, and its pull to refresh ends at once.
        if (!TextUtils.isEmpty(studentId)) {
            presenter.setNeedDialog(isNeed);
            presenter.getData("wxmp/student/kecheng/findStudentGoodsPage"
                    , new RequestParams()
                            .put("type", "2")
                            .put("studentId", studentId)
                            .putWithoutEmpty("categoryId", categoryId)
                            .put("pageNo", page)
                            .put("pageSize", 5)
                            .get()
                    , LessonVo.class);
        } else {
            mNestedRefreshLayout.refreshFinish();
        }
    }

    private void getChildData() {
        presenter.setNeedDialog(false);
        presenter.getData("wxmp/student/bengding/getChilds"
                , new RequestParams()
                        .putPraId()
                        .get()
                , ChildManageVo.class);
    }

    private void switchStudent(String studentId) {
        // Switching child shows the dialog, and processSwitchSuccess handles the PUT reply.
        presenter.setNeedDialog(true);
        presenter.doPutJsonCustomer("wxmp/patriarch/useStudent"
                , new RequestParams()
                        .put("studentId", studentId)
                        .putPatriarchId()
                        .get()
                , MemberVo.class);
    }

    private void initAdapter() {
        bookingAdapter = new AgentBookingAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(bookingAdapter);
        mRecyclerView.setBackgroundColor(UIUtils.getColor(R.color.colorBack));
        mNestedRefreshLayout.setOnRefreshListener(this);
        bookingAdapter.setOnLoadMoreListener(this, mRecyclerView);

        bookingAdapter.setOnItemClickListener((adapter, view, position) -> {
            LessonVo.ListBean item = bookingAdapter.getItem(position);
            startActivity(AgentBookingDetailActivity.getIntent(mActivity, item.goodsId));
        });


        rvCategory.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        selectAdapter = new AgentSelectAdapter();
        rvCategory.setAdapter(selectAdapter);

        // The tapped category is highlighted in the adapter, and then page 1 is reloaded with its
        // id as the filter.
        selectAdapter.setOnItemClickListener((adapter, view, position) -> {
            selectAdapter.setSelect(position);
            handleSelect(position);
        });
    }

    private void showSwitchBaby() {
        new SwitchBabyDialog(mActivity, childList)
                .addHelperAbsCallback((wrapper, dialog, helper) ->
                        helper.setOnClickListener(v -> {
                            // Confirm sends the picked entry's getShowId value as the student to
                            // switch to; the dialog closes whether or not an entry was picked.
                            Pickers item = ((SwitchBabyDialog) wrapper).getSelectedItem();
                            if (item != null) {
                                switchStudent(item.getShowId());
                            }
                            dialog.dismiss();
                        }, R.id.tv_confirm))
                .show();
    }

    private void handleSelect(int position) {
        // A position with no item leaves the filter and page unchanged and requests nothing.
        LessonCategoryVo.ListBean item = selectAdapter.getItem(position);
        if (item != null) {
            categoryId = item.id;
            page = 1;
            getData(1, true);
        }
    }

    @OnClick(R.id.dtv_switch)
    public void onViewClicked() {
        if (childVo != null) {
            showSwitchBaby();
        }
    }
}
