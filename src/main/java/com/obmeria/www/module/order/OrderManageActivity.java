/*
 * Hosts the order tabs: a view pager with one OrderFragment per status code and a tab strip whose
 * titles come from a string array, kept in step with the pager. The intent factories choose the
 * starting tab and can add FLAG_ACTIVITY_NEW_TASK. initView builds the pager before the indicator,
 * because the indicator reads the titles that initAdapter loads. The activity requests no data
 * itself; each fragment loads its own list.
 */
package com.obmeria.www.module.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;

import butterknife.BindView;

import com.valrabex.wrapper.base.adapter.TabAdapter;
import com.valrabex.wrapper.base.view.WrapperMvpFragment;
import com.valrabex.wrapper.base.view.WrapperSwipeActivity;
import com.valrabex.wrapper.core.model.BaseVo;
import com.valrabex.wrapper.utils.UIUtils;
import com.obmeria.www.R;
import com.obmeria.www.module.basic.presenter.CommonPresenter;

import java.util.ArrayList;
import java.util.List;

import me.winds.widget.autolayout.utils.AutoUtils;
import me.winds.widget.component.SolveViewPager;
import me.winds.widget.usage.TitleView;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class OrderManageActivity extends WrapperSwipeActivity<CommonPresenter> {

    @BindView(R.id.mIndicator)
    MagicIndicator mIndicator;
    @BindView(R.id.mViewPager)
    SolveViewPager mViewPager;

    private int pageIndex;
    private TabAdapter adapter;
    private String[] titles;

    /**
     * Opens on the first tab, the all-orders list, without the new-task flag.
     */
    public static Intent getIntent(Context mContext) {
        return getIntent(mContext, false);
    }

    public static Intent getIntent(Context mContext, boolean isReset) {
        return getIntent(mContext, 0, isReset);
    }

    /**
     * index is the starting tab position, matching the fragment order in initFragment; isReset
     * adds FLAG_ACTIVITY_NEW_TASK.
     */
    public static Intent getIntent(Context mContext, int index, boolean isReset) {
        Intent intent = new Intent(mContext, OrderManageActivity.class);
        intent.putExtra("index", index);
        if (isReset) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected int getViewLayout() {
        return R.layout.common_indicator;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle("订单管理");
        pageIndex = intent.getIntExtra("index", 0);
        initAdapter(pageIndex);
        initTitleIndicator(pageIndex);
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {

    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {

    }

    private void initAdapter(int index) {
        // Titles and fragments are paired by position, so the array has to list its titles in the
        // order initFragment adds the tabs.
        titles = getResources().getStringArray(R.array.a_order_array);
        adapter = new TabAdapter(getSupportFragmentManager(), initFragment());
        mViewPager.setAdapter(adapter);
        // A limit equal to the tab count keeps every tab's fragment alive, so switching tabs does
        // not rebuild a list.
        mViewPager.setOffscreenPageLimit(titles.length);
        mViewPager.setCurrentItem(index);
    }

    private List<WrapperMvpFragment> initFragment() {
        List<WrapperMvpFragment> list = new ArrayList<>();
        // The order here sets the tab order: all, unpaid, paid, then status 7.
        list.add(OrderFragment.newInstance(OrderFragment.ORDER_STATE_ALL));
        list.add(OrderFragment.newInstance(OrderFragment.ORDER_STATE_UNPAID));
        list.add(OrderFragment.newInstance(OrderFragment.ORDER_STATE_YET_PAY));
        list.add(OrderFragment.newInstance(OrderFragment.ORDER_STATE_YET_EXIT));
        return list;
    }

    private void initTitleIndicator(int index) {
        CommonNavigator titleNavigator = new CommonNavigator(mActivity);
        // With four or fewer tabs the titles share the full width and get the small padding below;
        // with more they scroll and get wider padding.
        titleNavigator.setAdjustMode(titles.length <= 4);
        titleNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(titles[index]);
                int padding = titles.length <= 4 ? AutoUtils.getPercentWidthSize(5) : AutoUtils.getPercentWidthSize(20);
                simplePagerTitleView.setPadding(padding, 0, padding, 0);
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoUtils.getPercentHeightSize(24));
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.textMinor));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.textSuper));
                simplePagerTitleView.setText(titles[index]);
                // Tapping a title moves the pager, and ViewPagerHelper.bind below moves the
                // indicator when the pager is swiped.
                simplePagerTitleView.setOnClickListener(v -> mViewPager.setCurrentItem(index));
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                linePagerIndicator.setColors(UIUtils.getColor(R.color.colorOrange));
                return linePagerIndicator;
            }
        });
        // Selects the starting tab in the navigator before it is attached, so it matches the pager
        // item set in initAdapter.
        titleNavigator.onPageSelected(index);
        mIndicator.setNavigator(titleNavigator);
        ViewPagerHelper.bind(mIndicator, mViewPager);
    }

}
