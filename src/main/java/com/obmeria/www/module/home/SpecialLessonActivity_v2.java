/*
 * Shows a paged list of feature lessons for the current child and lets a parent filter, search,
 * switch child, and move the child into another lesson. Every request goes through the presenter,
 * and each reply comes back to showContentView, which picks a handler by matching the request
 * path. The fields studentId, categoryId and week are shared filters that getData reads, so each
 * change to them is followed by onRefresh, which restarts at page one. The first page replaces the
 * list and turns on load-more; later pages are appended until page reaches totalPage.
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
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valrabex.wrapper.base.adapter.ViewHelper;
import com.valrabex.wrapper.base.view.WrapperDialog;
import com.valrabex.wrapper.base.view.WrapperSwipeActivity;
import com.valrabex.wrapper.core.model.BaseVo;
import com.valrabex.wrapper.utils.CommonTools;
import com.valrabex.wrapper.utils.UIUtils;
import com.obmeria.www.R;
import com.obmeria.www.WrapperApplication;
import com.obmeria.www.module.basic.event.OrderChanged;
import com.obmeria.www.module.basic.event.OrderIml;
import com.obmeria.www.module.basic.presenter.CustomerPresenter;
import com.obmeria.www.module.home.adapter.SpecialLessonAdapter;
import com.obmeria.www.module.home.lesson.MoreSelectDialog;
import com.obmeria.www.module.home.lesson.SearchActivity;
import com.obmeria.www.module.home.vo.ChildManageVo;
import com.obmeria.www.module.home.vo.LessonCategoryVo;
import com.obmeria.www.module.home.vo.LessonVo;
import com.obmeria.www.module.me.vo.MemberVo;
import com.obmeria.www.utils.RequestParams;

import java.util.ArrayList;
import java.util.List;

import me.winds.widget.cluster.refresh.NestedRefreshLayout;
import me.winds.widget.usage.TitleView;
import me.winds.widget.usage.wheel.Pickers;
import me.winds.widget.usage.wheel.TempleSelectVo;

import org.greenrobot.eventbus.EventBus;

/**
 * 特色课v2
 */

public class SpecialLessonActivity_v2 extends WrapperSwipeActivity<CustomerPresenter>
        implements NestedRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mNestedRefreshLayout)
    NestedRefreshLayout mNestedRefreshLayout;
    @BindView(R.id.iv_sex)
    ImageView ivSex;
    @BindView(R.id.tv_class)
    TextView tvClass;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_name)
    TextView tvName;

    private SpecialLessonAdapter lessonAdapter;
    private MoreSelectDialog selectDialog;
    /**
     * Last requested page, starting at 1. It is set before the request is sent, so
     * processLessonData reads it to tell a first page from an appended one.
     */
    private int page;
    /**
     * Page count that processLessonData derives from the first page's count at 5 items per page.
     * onLoadMoreRequested compares against it.
     */
    private int totalPage;
    /**
     * Child whose lessons are listed. handlePerson sets it, and the lesson, category, switch and
     * transfer requests all send it.
     */
    private String studentId;
    /**
     * Weekday filter taken from the selected time text. It is an empty string when the all-time
     * option is chosen.
     */
    private String week;
    /**
     * Category filter. The "全部类型" entry carries an empty id, so choosing it clears the filter.
     */
    private String categoryId;
    /**
     * Null until the children reply arrives. The switch button does nothing until then.
     */
    private ChildManageVo childVo;
    /**
     * Picker entries (name, id) built from the children reply and handed to SwitchBabyDialog.
     */
    private List<Pickers> childList;

    public static Intent getIntent(Context mContext) {
        return getIntent(mContext, false);
    }

    /**
     * When isReset is true, FLAG_ACTIVITY_NEW_TASK is added so the screen can be started from a
     * non-activity context or as a new task.
     */
    public static Intent getIntent(Context mContext, boolean isReset) {
        Intent intent = new Intent(mContext, SpecialLessonActivity_v2.class);
        if (isReset) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected int getViewLayout() {
        return R.layout.header_special_lesson;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {

        titleView.setTitle("特色课");

        initAdapter();

        // Fills the header from the member stored on the application. This also sets studentId
        // before loadData sends its first lesson request.
        handlePerson(WrapperApplication.getMemberVo());
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        // Both requests are asynchronous and their replies may arrive in either order.
        // showContentView tells them apart by path.
        getChildData();
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Resets to page 1 so processLessonData replaces the list instead of appending to it.
        page = 1;
        getData(page);
    }

    @Override
    public void onLoadMoreRequested() {
        // The page is incremented before the request, so the field already names the page being
        // loaded. With totalPage 3, requests after pages 1 and 2 fetch pages 2 and 3, and the next
        // call ends loading.
        if (page < totalPage) {
            getData(++page);
        } else {
            lessonAdapter.loadMoreEnd();
        }
    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {
        // Dispatches on a substring of the request path. Each branch casts dataVo to the type that
        // its request asked the presenter to parse.
        if (url.contains("wxmp/student/category/characteristicList")) {
            processCategoryData((LessonCategoryVo) dataVo);
        } else if (url.contains("wxmp/student/kecheng/findStudentGoodsPage")) {
            processLessonData((LessonVo) dataVo);
        } else if (url.contains("wxmp/student/bengding/getChilds")) {
            processChildData((ChildManageVo) dataVo);
        } else if (url.contains("wxmp/patriarch/useStudent")) {
            processSwitchSuccess((MemberVo) dataVo);
        } else if (url.contains("wxmp/student/swap")) {
            processTransferClass(dataVo);
        }
    }

    private void processTransferClass(BaseVo dataVo) {
        // A transfer reply only triggers a reload from page 1, so the list shows the updated
        // enrolment.
        onRefresh();
    }

    private void processCategoryData(LessonCategoryVo dataVo) {
        List<TempleSelectVo> tempList = new ArrayList<>();
        // The first entry is the "all types" choice with an empty id, so the dialog always has at
        // least one category even when the reply list is null or empty.
        tempList.add(new TempleSelectVo("全部类型", ""));
        if (dataVo.list != null && dataVo.list.size() > 0) {
            for (int i = 0; i < dataVo.list.size(); i++) {
                LessonCategoryVo.ListBean listBean = dataVo.list.get(i);
                TempleSelectVo selectVo = new TempleSelectVo(listBean.name, listBean.id);
                tempList.add(selectVo);
            }
        }
        showMoreSelect(tempList);
    }

    private void processChildData(ChildManageVo dataVo) {
        // The picker list is rebuilt on every reply and childVo is stored even when there are no
        // children. The switch dialog then opens with an empty list rather than not at all.
        childList = new ArrayList<>();
        childVo = dataVo;
        if (dataVo.list != null && dataVo.list.size() > 0) {
            for (int i = 0; i < dataVo.list.size(); i++) {
                ChildManageVo.ListBean listBean = dataVo.list.get(i);
                childList.add(new Pickers(listBean.stuName, listBean.stuId));
            }
        } else {
            // With no bound children, the name label becomes a prompt to bind one.
            tvName.setText("去绑定");
        }
    }

    private void processLessonData(LessonVo dataVo) {
        if (page == 1) {
            // The page size 5 must match pageSize in getData.
            totalPage = CommonTools.getTotalPage(dataVo.count, 5);

            // A zero or negative count clears any earlier rows and shows the shared empty layout
            // instead.
            if (dataVo.count <= 0) {
                lessonAdapter.getData().clear();
                lessonAdapter.setEmptyView(getHelperView(mRecyclerView, R.layout.common_empty, null));
                lessonAdapter.notifyDataSetChanged();
            } else {
                lessonAdapter.setNewData(dataVo.list);
            }
            mNestedRefreshLayout.refreshFinish();
            // Load-more stays disabled from initAdapter until a first page has been handled, so it
            // cannot fire before the first refresh completes.
            lessonAdapter.setEnableLoadMore(true);
        } else {
            lessonAdapter.addData(dataVo.list);
            lessonAdapter.loadMoreComplete();
        }
    }

    private void processSwitchSuccess(MemberVo dataVo) {
        // The new member is stored globally before the event is posted, so listeners of
        // UPDATE_PERSON_MSG can read the switched child.
        WrapperApplication.setMemberVo(dataVo);
        EventBus.getDefault().post(
                new OrderChanged(OrderIml.UPDATE_PERSON_MSG));
        handlePerson(dataVo);
        // handlePerson has just replaced studentId, so this refresh loads the new child's lessons.
        onRefresh();
    }

    private void getCategoryData() {
        // Shows the loading dialog because the user is waiting to open the filter dialog. The
        // categories depend on the current studentId.
        presenter.setNeedDialog(true);
        presenter.getData("wxmp/student/category/characteristicList",
                new RequestParams().put("studentId", studentId).get(),
                LessonCategoryVo.class);
    }

    private void getChildData() {
        presenter.setNeedDialog(false);
        presenter.getData("wxmp/student/bengding/getChilds",
                new RequestParams().putPraId().get(),
                ChildManageVo.class);
    }

    private void getData(int page) {
        presenter.setNeedDialog(false);
        // Type "4" selects this lesson kind. Filters go through putWithoutEmpty, while pageNo and
        // pageSize are always sent.
        presenter.getData("wxmp/student/kecheng/findStudentGoodsPage",
                new RequestParams()
                        .put("type", "4")
                        .putWithoutEmpty("studentId", studentId)
                        .putWithoutEmpty("categoryId", categoryId)
                        .putWithoutEmpty("week", week)
                        .put("pageNo", page)
                        .put("pageSize", 5)
                        .get(),
                LessonVo.class);
    }

    private void switchStudent(String studentId) {
        presenter.setNeedDialog(true);
        // The reply is a MemberVo and is routed to processSwitchSuccess.
        presenter.doPutJsonCustomer("wxmp/patriarch/useStudent",
                new RequestParams().put("studentId", studentId).putPatriarchId().get(),
                MemberVo.class);
    }

    @OnClick({R.id.dtv_switch, R.id.ll_search, R.id.ll_more})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.dtv_switch:
                if (childVo != null) {
                    showSwitchBaby();
                }
                break;
            case R.id.ll_search:
                startActivity(SearchActivity.getIntent(mActivity, studentId));
                break;
            case R.id.ll_more:
                getCategoryData();
                break;
            default:
                break;
        }
    }

    private void initAdapter() {
        // Nested scrolling is turned off so the RecyclerView scrolls together with
        // NestedRefreshLayout.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setBackgroundColor(UIUtils.getColor(R.color.colorBack));

        lessonAdapter = new SpecialLessonAdapter();
        mNestedRefreshLayout.setOnRefreshListener(this);
        lessonAdapter.setOnLoadMoreListener(this, mRecyclerView);

        mRecyclerView.setAdapter(lessonAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));

        // Kept off until the first page arrives, where processLessonData enables it.
        lessonAdapter.setEnableLoadMore(false);

        lessonAdapter.setOnItemClickListener((adapter, view, position) -> {
            LessonVo.ListBean item = lessonAdapter.getItem(position);
            startActivity(SpecialLessonDetailActivity.getIntent(mActivity, item.goodsId));
        });
        lessonAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            LessonVo.ListBean item = lessonAdapter.getItem(position);
            // A child-view tap inside a row asks to transfer into that row's lesson. The same
            // goodsId is passed in both argument positions.
            confirmDialog(item.goodsId, item.goodsId);
        });
    }

    private void showMoreSelect(List<TempleSelectVo> tempList) {
        // The dialog and its confirm callback are created only once. Later calls just feed the
        // fresh category list through updateView, so the callback is not registered twice.
        if (selectDialog == null) {
            selectDialog = new MoreSelectDialog(mActivity, tempList);
            selectDialog.addHelperAbsCallback((wrapper, dialog, helper) ->
                    helper.setOnClickListener(v -> {
                        TempleSelectVo selectLesson = ((MoreSelectDialog) wrapper).getSelectLesson();
                        TempleSelectVo selectTime = ((MoreSelectDialog) wrapper).getSelectTime();
                        // The time option's text becomes the week value, and "全部时间" maps to an
                        // empty string.
                        week = selectTime.txt.equals("全部时间") ? "" : selectTime.txt;
                        categoryId = selectLesson.id;
                        onRefresh();
                        tvTime.setText(selectTime.txt);
                        // Selected state highlights a filter label only when a non-default option
                        // is chosen.
                        tvTime.setSelected(!selectTime.txt.equals("全部时间"));
                        tvType.setSelected(!selectLesson.txt.equals("全部类型"));
                        tvType.setText(selectLesson.txt);
                        dialog.dismiss();
                    }, R.id.tv_confirm));
        }
        selectDialog.updateView(tempList);
    }

    private void handlePerson(MemberVo memberVo) {
        if (memberVo != null && memberVo.students != null) {
            MemberVo.StudentsBean students = memberVo.students;
            // Without a student id the header and studentId keep their previous values.
            if (!TextUtils.isEmpty(students.id)) {
                studentId = students.id;
                // The header shows "我的宝贝:" followed by the child's name.
                tvName.setText(String.format("%1$s%2$s", "我的宝贝:", students.stuName));
                tvClass.setText(memberVo.bizClass.className);
                handleSex(students.stuSex);
            }
        }
    }

    private void handleSex(String sex) {
        // A null sex throws on equals and is caught, so the icon is hidden just as it is for any
        // value other than "1" or "2".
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

    private void showSwitchBaby() {
        // A new dialog is built on each open from the current childList.
        new SwitchBabyDialog(mActivity, childList)
                .addHelperAbsCallback((wrapper, dialog, helper) ->
                        helper.setOnClickListener(v -> {
                            Pickers item = ((SwitchBabyDialog) wrapper).getSelectedItem();
                            // A confirm with nothing selected only dismisses the dialog.
                            if (item != null) {
                                switchStudent(item.getShowId());
                            }
                            dialog.dismiss();
                        }, R.id.tv_confirm)).show();
    }

    private void confirmDialog(String targetGoodsId, String originalGoodsId) {
        new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_cancel_order;
            }

            @Override
            protected void setDialogParams(Dialog dialog) {
                // Fixed dialog size of 586 by 486, centred on the screen.
                setDialogAbsParams(dialog,
                        586,
                        486,
                        Gravity.CENTER);
            }

            @Override
            public void help(ViewHelper helper) {

                helper.setText(R.id.tv_content, "是否确认转班？");
                helper.setText(R.id.tv_title, "转班");
                helper.setText(R.id.btn_confirm, "确认");
                helper.setText(R.id.btn_cancel, "取消");

                // Confirm, cancel and the close icon all dismiss the dialog. Only confirm first
                // sends the transfer request.
                helper.setOnClickListener(view -> {
                    switch (view.getId()) {
                        case R.id.btn_confirm:
                            transferClass(targetGoodsId, originalGoodsId);
                            break;
                    }
                    dismiss();
                }, R.id.btn_confirm, R.id.btn_cancel, R.id.iv_close);


            }
        }.show();
    }

    /**
     * Only targetGoodsId and studentId are sent. The reply is parsed as a plain BaseVo and handled
     * by processTransferClass through showContentView.
     */
    private void transferClass(String targetGoodsId, String originalGoodsId) {
        presenter.setNeedDialog(true);
        presenter.getData("wxmp/student/swap",
                new RequestParams().put("targetGoodsId", targetGoodsId)
                        .put("studentId", studentId)
                        .get(),
                BaseVo.class);
    }
}
