/*
 * Refund management screen: a titled page with two tabs in a swipeable pager, holding the
 * refundable-orders list and the applications host, which nests its own four tabs. initView sets
 * the title and then builds the pager before the tab strip, because initAdapter loads the titles
 * array that the tab callbacks read. The pages load their own data, so loadData and
 * showContentView do nothing here. Tab clicks move the pager, and ViewPagerHelper.bind keeps the
 * strip in step with swipes.
 */
package com.obmeria.www.module.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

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

/**
 * 退费管理
 */

public class ExitFeeActivity extends WrapperSwipeActivity<CommonPresenter> {

    @BindView(R.id.mIndicator)
    MagicIndicator mIndicator;
    @BindView(R.id.mViewPager)
    SolveViewPager mViewPager;

    /**
     * The page opened first and the tab highlighted first; 0 is the refundable-orders list.
     */
    private int pageIndex = 0;
    private TabAdapter adapter;
    private String[] titles;

    /**
     * Same as passing isReset as false, so no extra flag is added to the intent.
     */
    public static Intent getIntent(Context mContext) {
        return getIntent(mContext, false);
    }

    public static Intent getIntent(Context mContext, boolean isReset) {
        Intent intent = new Intent(mContext, ExitFeeActivity.class);
        // When isReset is true, FLAG_ACTIVITY_NEW_TASK is added, which lets a context that is not
        // an activity start this screen.
        if (isReset)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected int getViewLayout() {
        return R.layout.common_indicator;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        // The title is set in code here rather than taken from the layout.
        titleView.setTitle("退费管理");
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
        // The titles supply the tab count and the fragments supply the page count, so this array
        // needs two entries in fragment order.
        titles = getResources().getStringArray(R.array.a_exit_order_array);
        // The activity-level fragment manager owns these two pages; the nested ApplyOrderFragment
        // uses its own child manager for its pages.
        adapter = new TabAdapter(getSupportFragmentManager(), initFragment());
        mViewPager.setAdapter(adapter);
        // A limit at least as large as the page count keeps both pages alive when switching tabs,
        // so neither one reloads.
        mViewPager.setOffscreenPageLimit(titles.length);
        mViewPager.setCurrentItem(index);
    }

    private List<WrapperMvpFragment> initFragment() {
        List<WrapperMvpFragment> list = new ArrayList<>();
        list.add(CanApplyFragment.newInstance());
        list.add(ApplyOrderFragment.newInstance());
        return list;
    }

    private void initTitleIndicator(int index) {
        // Uses the base class's activity context, where the fragments use _mActivity.
        CommonNavigator titleNavigator = new CommonNavigator(mActivity);
        // Two titles turn adjust mode on, so the tabs share the width evenly.
        titleNavigator.setAdjustMode(titles.length <= 4);
        titleNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(titles[index]);
                // With two tabs the small padding applies; the larger value is used only past four
                // tabs.
                int padding = titles.length <= 4 ? AutoUtils.getPercentWidthSize(5) : AutoUtils.getPercentWidthSize(20);
                simplePagerTitleView.setPadding(padding, 0, padding, 0);
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoUtils.getPercentHeightSize(24));
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.textMain));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.colorOrange));
                simplePagerTitleView.setText(titles[index]);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is final so this listener can use it, and it maps each tab to its
                        // page one to one.
                        mViewPager.setCurrentItem(index);
                    }
                });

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

        // Selects the starting tab before the navigator is attached, so it matches the current
        // item set in initAdapter.
        titleNavigator.onPageSelected(index);
        mIndicator.setNavigator(titleNavigator);
        // Binds pager scrolls to the strip; the tab click listeners above handle the other
        // direction.
        ViewPagerHelper.bind(mIndicator, mViewPager);
    }
}
