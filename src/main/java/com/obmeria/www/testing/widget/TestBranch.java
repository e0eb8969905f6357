/*
 * Shows a test screen that lists fifteen menu entries in a RecyclerView. Tapping a row passes that
 * entry's action code to OperateUtil.clickMenu, which opens the matching screen. initView creates
 * the adapter and loadData fills it, so loadData relies on initView having run first. Each
 * TestBean pairs a display label with an action code, and TestAdapter numbers the rows from 1. Two
 * private helpers show a MoreSelectDialog or a SwitchBabyDialog, and each closes when its confirm
 * button is tapped.
 */
package com.obmeria.www.testing.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valrabex.wrapper.base.adapter.ViewHelper;
import com.valrabex.wrapper.base.view.WrapperDialog;
import com.valrabex.wrapper.base.view.WrapperMvpActivity;
import com.valrabex.wrapper.core.model.BaseVo;
import com.obmeria.www.R;
import com.obmeria.www.module.basic.BaseRecyclerHolder;
import com.obmeria.www.module.basic.presenter.CommonPresenter;
import com.obmeria.www.module.home.SwitchBabyDialog;
import com.obmeria.www.module.home.lesson.MoreSelectDialog;
import com.obmeria.www.utils.OperateUtil;

import java.util.ArrayList;
import java.util.List;

import me.winds.widget.usage.TitleView;
import me.winds.widget.usage.wheel.TempleSelectVo;

/**
 * Description：分支
 */
public class TestBranch extends WrapperMvpActivity<CommonPresenter> {
    public static final String LESSON_STYLE = "lesson_style";
    public static final String SPECIAL_LESSON = "Lesson_special";
    public static final String LESSON_FEEDBACK = "Lesson_feedback";
    public static final String LOOK_JUDGE = "look_judge";
    public static final String FEEDBACK = "feedback";
    public static final String VIDEO = "video";
    public static final String SEARCH = "search";
    public static final String VACATION = "vacation";
    public static final String NEARBY_INSTITUTION = "nearby_institution";
    public static final String FOOD = "food";
    public static final String MY_LESSON = "my_lesson";
    public static final String DYNAMIC = "dynamic";


    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    private TestAdapter testAdapter;

    /**
     * Builds an explicit Intent with no extras, so the screen's content never depends on the
     * caller.
     */
    public static Intent getIntent(Context context) {
        return new Intent(context, TestBranch.class);
    }

    @Override
    protected int getViewLayout() {
        // The layout must contain a view with id mRecyclerView, or the @BindView field has nothing
        // to bind.
        return R.layout.common_recycler;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle("测试页");
        // LinearLayoutManager defaults to a vertical list.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        testAdapter = new TestAdapter();
        mRecyclerView.setAdapter(testAdapter);
        //item点击事件
        testAdapter.setOnItemClickListener((adapter, view, position) -> {
            TestBean item = testAdapter.getItem(position);
            // Passes no PushParam and isAdd false. Every code in this list has a clickMenu case
            // that opens without a parameter, and wdkb takes the branch without a date.
            OperateUtil.clickMenu(mActivity, item.type, null, false);
        });
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        // The order here sets the row numbers shown, from 1 for tsk to 15 for order. Each second
        // value must match a case in clickMenu, or tapping that row does nothing.
        List<TestBean> list = new ArrayList<>();
        list.add(new TestBean("特色课", "tsk"));
        list.add(new TestBean("营养餐", "ysc"));
        list.add(new TestBean("托管", "tg"));
        list.add(new TestBean("我的课表", "wdkb"));
        list.add(new TestBean("请假管理", "qjgl"));
        list.add(new TestBean("退款管理", "tkgl"));
        list.add(new TestBean("课堂风采", "ktfc"));
        list.add(new TestBean("课程评价", "kcpj"));
        list.add(new TestBean("意见反馈", "yjfk"));
        list.add(new TestBean("子女管理", "zngl"));
        list.add(new TestBean("附近机构", "fjjg"));
        list.add(new TestBean("保险报名", "bxbm"));
        list.add(new TestBean("帮助中心", "bzzx"));
        list.add(new TestBean("课程反馈", "kcfk"));
        list.add(new TestBean("订单管理", "order"));

        // setNewData replaces any previous list and refreshes the RecyclerView.
        testAdapter.setNewData(list);
    }

    /**
     * Left empty, because this screen handles no presenter results.
     */
    @Override
    public void showContentView(String action, BaseVo paramVo) {

    }

    /**
     * Binds TestBean rows into item_testing views through BaseRecyclerHolder.
     */
    class TestAdapter extends BaseQuickAdapter<TestBean, BaseRecyclerHolder> {
        public TestAdapter() {
            super(R.layout.item_testing);
        }

        @Override
        protected void convert(BaseRecyclerHolder helper, TestBean item) {
            // getAdapterPosition is zero-based, so adding 1 shows 1-based numbers, for example 1
            // for the first row.
            helper.setText(R.id.tv_no, String.valueOf(helper.getAdapterPosition() + 1));
            helper.setText(R.id.tv_host, item.txt);
            helper.setGone(R.id.iv_selected, false);
        }
    }

    /**
     * txt is the row label, and type is the action code sent to clickMenu.
     */
    class TestBean {
        public TestBean(String txt, String type) {
            this.txt = txt;
            this.type = type;
        }

        public String txt;
        public String type;
    }

    private void showMoreSelect() {
        // The dialog opens with an empty option list. The callback is registered before show() so
        // that the confirm button is wired.
        MoreSelectDialog dialog = new MoreSelectDialog(mActivity, new ArrayList<>());
        dialog.addHelperAbsCallback(new WrapperDialog.HelperAbsCallback() {
            @Override
            public void help(WrapperDialog wrapper, Dialog dialog, ViewHelper helper) {
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The callback receives the base WrapperDialog, so it is cast back to
                        // MoreSelectDialog to read the chosen lesson and time. Both values are
                        // dereferenced for the toast text.
                        TempleSelectVo lesson = ((MoreSelectDialog) wrapper).getSelectLesson();
                        TempleSelectVo time = ((MoreSelectDialog) wrapper).getSelectTime();
                        showToast("lesson=" + lesson.txt + ",time=" + time.txt);
                        dialog.dismiss();
                    }
                }, R.id.tv_confirm);
            }
        });
        dialog.show();
    }

    private void showSwitchBaby() {
        // null is passed as the second argument, and the confirm button only dismisses the dialog.
        SwitchBabyDialog dialog = new SwitchBabyDialog(mActivity, null);
        dialog.addHelperAbsCallback(new WrapperDialog.HelperAbsCallback() {
            @Override
            public void help(WrapperDialog wrapper, Dialog dialog, ViewHelper helper) {
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }, R.id.tv_confirm);
            }
        });

        dialog.show();
    }

}
