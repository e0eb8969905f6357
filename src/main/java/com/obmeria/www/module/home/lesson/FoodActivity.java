/*
 * Lists meal goods for the current student, five per page, filtered by a row of category tabs. A
 * header shows the student, and a dialog switches to another bound child. loadData requests the
 * categories, the bound children and the first page, and showContentView routes each reply by URL
 * to its process method. Pull-to-refresh, a tab tap and a completed switch all restart at page 1,
 * and reaching the end of the list fetches the next page until totalPage. Every list request sends
 * studentId, which handlePerson sets from the member data.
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
import com.valrabex.wrapper.utils.UIUtils;
import com.obmeria.www.R;
import com.obmeria.www.WrapperApplication;
import com.obmeria.www.module.basic.event.OrderChanged;
import com.obmeria.www.module.basic.event.OrderIml;
import com.obmeria.www.module.basic.presenter.CustomerPresenter;
import com.obmeria.www.module.home.SwitchBabyDialog;
import com.obmeria.www.module.home.adapter.FoodAdapter;
import com.obmeria.www.module.home.adapter.FoodSelectAdapter;
import com.obmeria.www.module.home.vo.ChildManageVo;
import com.obmeria.www.module.home.vo.FoodTypeVo;
import com.obmeria.www.module.home.vo.LessonVo;
import com.obmeria.www.module.me.vo.MemberVo;
import com.obmeria.www.utils.RequestParams;

import java.util.ArrayList;
import java.util.List;

import me.winds.widget.cluster.refresh.NestedRefreshLayout;
import me.winds.widget.usage.TitleView;
import me.winds.widget.usage.wheel.Pickers;

import org.greenrobot.eventbus.EventBus;

public class FoodActivity extends WrapperStatusActivity<CustomerPresenter> implements NestedRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.rv_category)
    RecyclerView rvCategory;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_class)
    TextView tvClass;
    @BindView(R.id.iv_sex)
    ImageView ivSex;
    @BindView(R.id.mNestedRefreshLayout)
    NestedRefreshLayout mNestedRefreshLayout;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    private FoodSelectAdapter selectAdapter;
    private FoodAdapter foodAdapter;
    /**
     * The last page requested; processListData reads it to decide whether a reply replaces the
     * list (page 1) or is appended to it.
     */
    private int page;
    /**
     * Set only from a first-page reply and used to stop load-more.
     */
    private int totalPage;
    /**
     * Non-null once the children reply has arrived; the switch button does nothing before then.
     */
    private ChildManageVo childVo;
    private List<Pickers> childList;
    /**
     * Null until handlePerson finds a student with a non-empty id, and kept unchanged when later
     * member data has none.
     */
    private String studentId;
    public static Intent getIntent(Context mContext) {
        return getIntent(mContext,false);
    }
    /**
     * FLAG_ACTIVITY_NEW_TASK lets the screen be started from a Context that is not an Activity.
     */
    public static Intent getIntent(Context mContext,boolean isReset) {
        Intent intent = new Intent(mContext, FoodActivity.class);
        if (isReset) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected int getViewLayout() {
        return R.layout.activity_food;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        super.initView(savedInstanceState, titleView, intent);
        titleView.setTitle("营养餐");
        initAdapter();
        initSelectAdapter();
        // Fills the header from the app-wide member before any request is sent, so the first list
        // request already carries studentId.
        handlePerson(WrapperApplication.getMemberVo());
    }

    private void initSelectAdapter() {
        rvCategory.setLayoutManager(new LinearLayoutManager(mActivity,LinearLayoutManager.HORIZONTAL,false));
        selectAdapter = new FoodSelectAdapter();
        rvCategory.setAdapter(selectAdapter);
        // The selection is updated before onRefresh, so getData reads the new tab through
        // getSelectItem.
        selectAdapter.setOnItemClickListener((adapter, view, position) -> {
            selectAdapter.setSelect(position);
            onRefresh();
        });
    }

    private void initAdapter() {
        foodAdapter = new FoodAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(foodAdapter);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setBackgroundColor(UIUtils.getColor(R.color.colorBack));
        mNestedRefreshLayout.setOnRefreshListener(this);
        foodAdapter.setOnLoadMoreListener(this,mRecyclerView);
        foodAdapter.setOnItemClickListener((adapter, view, position) -> {
            LessonVo.ListBean item = foodAdapter.getItem(position);
            startActivity(FoodDetailActivity.getIntent(mActivity,item.goodsId));
        });

    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        // The three requests go out back to back, so the first list request uses whatever
        // getSelectItem returns before the categories have arrived.
        getFoodCategory();
        getChildData();
        onRefresh();
    }

    @Override
    public void onRefresh() {
        page = 1;
        getData(1);
    }

    @Override
    public void onLoadMoreRequested() {
        // With totalPage 3, pages 2 and 3 are fetched and the next request ends load-more; the
        // pre-increment updates the field before the request, so the reply is appended as a later
        // page.
        if (page < totalPage) {
            getData(++page);
        } else {
            foodAdapter.loadMoreEnd();
        }
    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {
        super.showContentView(url, dataVo);
        if (url.contains("wxmp/student/qingjia/dictData")) {
            processLessonData((FoodTypeVo)dataVo);
        }else if (url.contains("wxmp/student/bengding/getChilds")) {
            processChildData((ChildManageVo)dataVo);
        }else if (url.contains("wxmp/patriarch/useStudent")) {
            processSwitchSuccess((MemberVo)dataVo);
        }else if (url.contains("wxmp/student/kecheng/findStudentGoodsPage")){
            processListData((LessonVo) dataVo);
        }
    }

    private void processListData(LessonVo listVo) {
        if (page == 1) {
            // Computed from the count with the page size 5, the same size getData sends.
            totalPage = CommonTools.getTotalPage(listVo.count,5);
            // A count of zero or less clears the list and shows the empty layout instead of
            // setting an empty list.
            if (listVo.count <= 0) {
                foodAdapter.getData().clear();
                foodAdapter.setEmptyView(getHelperView(mRecyclerView, R.layout.common_empty, null));
                foodAdapter.notifyDataSetChanged();
            } else {
                foodAdapter.setNewData(listVo.list);
            }
            mNestedRefreshLayout.refreshFinish();
        } else {
            // Later pages are appended, and loadMoreComplete lets the adapter ask for the next
            // one.
            foodAdapter.addData(listVo.list);
            foodAdapter.loadMoreComplete();
        }
    }

    private void processChildData(ChildManageVo dataVo) {
        // Rebuilt on each reply; childVo is set even when the list is empty, so the switch button
        // then opens a dialog with no entries.
        childList = new ArrayList<>();
        childVo = dataVo;
        if (dataVo.list != null && dataVo.list.size() > 0) {
            for (int i = 0; i < dataVo.list.size(); i++) {
                ChildManageVo.ListBean listBean = dataVo.list.get(i);
                childList.add(new Pickers(listBean.stuName,listBean.stuId));
            }
        } else {
            // With no bound children, the name label shows a prompt in place of a student name.
            tvName.setText("去绑定");
        }
    }

    private void processSwitchSuccess(MemberVo dataVo) {
        // The switched member is stored app-wide and an UPDATE_PERSON_MSG event is posted before
        // the header and list reload for the new student.
        WrapperApplication.setMemberVo(dataVo);
        EventBus.getDefault().post(new OrderChanged(OrderIml.UPDATE_PERSON_MSG));
        handlePerson(dataVo);
        onRefresh();
    }

    private void processLessonData(FoodTypeVo dataVo) {
        if (dataVo.data != null&& dataVo.data.size() > 0) {
            // Both branches put a fixed first entry at index 0, so the tab row always has at least
            // one tab.
            dataVo.data.add(0,new FoodTypeVo.DataBean("全部"));
        }else {
            dataVo.data = new ArrayList<>();
            dataVo.data.add(0,new FoodTypeVo.DataBean( "全部"));
        }
        selectAdapter.setNewData(dataVo.data);
    }
    private void getFoodCategory() {
        presenter.setNeedDialog(false);
        presenter.getData("wxmp/student/qingjia/dictData", new RequestParams().put("dictType", "pro_meal").get(), FoodTypeVo.class);
    }

    private void getChildData(){
        presenter.setNeedDialog(false);
        presenter.getData("wxmp/student/bengding/getChilds", new RequestParams().putPraId().get(), ChildManageVo.class);
    }

    private void switchStudent(String studentId) {
        // Unlike the background loads, the switch shows a dialog while it runs.
        presenter.setNeedDialog(true);
        // Sent as a JSON PUT with the chosen studentId and the patriarch id; the MemberVo reply
        // goes to processSwitchSuccess.
        presenter.doPutJsonCustomer("wxmp/patriarch/useStudent", new RequestParams().put("studentId", studentId).putPatriarchId().get(), MemberVo.class);
    }
    private void getData(int page) {
        presenter.setNeedDialog(false);
        // Every page sends the fixed type "3" and categoryId 31; meal comes from the selected tab,
        // and pageSize must stay equal to the 5 used in processListData.
        presenter.getData("wxmp/student/kecheng/findStudentGoodsPage", new RequestParams()
                .put("studentId", studentId)
                .put("type", "3")
                .put("categoryId", 31)
                .putWithoutEmpty("meal",selectAdapter.getSelectItem())
                .put("pageNo", page )
                .put("pageSize", 5 )
                .get(), LessonVo.class);
    }
    @OnClick({R.id.dtv_switch})
    public void onViewClick(View view){
        switch (view.getId()) {
            case R.id.dtv_switch:
                if (childVo != null) {
                    showSwitchBaby();
                }
                break;
        }
    }
    private void showSwitchBaby() {
        new SwitchBabyDialog(mActivity,childList)
                .addHelperAbsCallback((wrapper, dialog, helper) -> helper.setOnClickListener(v -> {
                    Pickers pickers = ((SwitchBabyDialog) wrapper).getSelectedItem();
                    if (pickers != null) {
                        switchStudent(pickers.getShowId());
                    }
                    dialog.dismiss();
                }, R.id.tv_confirm))
                .show();
    }
    private void handlePerson(MemberVo memberVo) {
        // Unless a student with a non-empty id is present, the header and studentId keep their
        // previous values.
        if (memberVo != null && memberVo.students != null) {
            MemberVo.StudentsBean students = memberVo.students;
            if (!TextUtils.isEmpty(students.id)) {
                studentId = students.id;
                tvName.setText(String.format( "%1$s%2$s", "我的宝贝:", students.stuName));
                tvClass.setText(memberVo.bizClass.className);
                handleSex(students.stuSex);
            }
        }
    }

    private void handleSex(String sex) {
        try {
            // "1" and "2" show their images and any other value hides the view; a null sex makes
            // equals throw, and the catch hides the view as well.
            if (sex.equals("1")) {
                ivSex.setImageResource(R.drawable.man_blue);
                ivSex.setVisibility(View.VISIBLE);
            } else if (sex.equals("2")) {
                ivSex.setImageResource(R.drawable.woman_red);
                ivSex.setVisibility(View.VISIBLE);
            } else {
                ivSex.setVisibility(View.GONE);
            }
        }catch (Exception e) {
            ivSex.setVisibility(View.GONE);
        }
    }
}
