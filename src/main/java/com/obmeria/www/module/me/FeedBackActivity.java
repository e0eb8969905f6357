/*
 * Feedback screen with two swipeable pages under a tab strip. initView sets the title and then
 * builds the pager from the a_feed_back titles and two fragments. Next it builds the indicator
 * over the same titles and binds it to the pager, so a swipe and a tab tap each move the other.
 * The titles must be loaded before the indicator is built, because the indicator's adapter reads
 * them for its count and labels. The activity loads no data of its own.
 */
package com.obmeria.www.module.me;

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

public class FeedBackActivity extends WrapperSwipeActivity<CommonPresenter> {
    @BindView(R.id.mIndicator)
    MagicIndicator mIndicator;
    @BindView(R.id.mViewPager)
    SolveViewPager mViewPager;
    /**
     * Never assigned in this class, so it stays 0 and both the pager and the indicator open on the
     * first tab.
     */
    private int pageIndex;
    /**
     * Filled in initAdapter. The indicator adapter reads it, so initAdapter must run before
     * initTitleIndicator or getCount would meet a null array.
     */
    private String titles[];
    private TabAdapter adapter;

    public static Intent getIntent(Context mContext) {
        return getIntent(mContext, false);
    }

    /**
     * With isReset true the intent gets FLAG_ACTIVITY_NEW_TASK, which Android requires when an
     * activity is started from a context that is not an Activity.
     */
    public static Intent getIntent(Context mContext, boolean isReset) {
        Intent intent = new Intent(mContext, FeedBackActivity.class);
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
        titleView.setTitle("意见反馈");
        // The order matters: initAdapter loads titles and sets the pager, and initTitleIndicator
        // then uses both.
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
        // Tab labels come from this array, but the pages come from initFragment, so the array must
        // hold exactly as many entries as that list.
        titles = getResources().getStringArray(R.array.a_feed_back);
        adapter = new TabAdapter(getSupportFragmentManager(), initFragment());
        mViewPager.setAdapter(adapter);
        // Keeps that many pages on each side alive, so the fragments are not torn down and rebuilt
        // as the user swipes between tabs.
        mViewPager.setOffscreenPageLimit(titles.length);
        mViewPager.setCurrentItem(index);
    }

    /**
     * The list order is the page order: index 0 is the input page and index 1 is the history page,
     * matching the title order.
     */
    private List<WrapperMvpFragment> initFragment() {
        List<WrapperMvpFragment> list = new ArrayList<>();
        list.add(InputBackFragment.newInstance());
        list.add(HistoryBackFragment.newInstance());
        return list;
    }

    private void initTitleIndicator(final int index) {
        CommonNavigator titleNavigator = new CommonNavigator(mActivity);
        // Adjust mode is on for four or fewer titles, so they share the width evenly; with more
        // titles the strip scrolls instead.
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
                // Tabs get narrow padding when they already share the width and wider padding when
                // the strip scrolls. For example, three titles satisfy 3 <= 4 and use
                // getPercentWidthSize(5).
                int padding = titles.length <= 4 ? AutoUtils.getPercentWidthSize(5) : AutoUtils.getPercentWidthSize(20);
                simplePagerTitleView.setPadding(padding, 0, padding, 0);
                // The size is given in pixels, so the scaled value from getPercentHeightSize(24)
                // is used as-is.
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoUtils.getPercentHeightSize(24));
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.textMinor));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.textSuper));
                simplePagerTitleView.setText(titles[index]);
                // The lambda captures this method's index parameter, which shadows the outer one,
                // so each tab moves the pager to its own position.
                simplePagerTitleView.setOnClickListener(v -> mViewPager.setCurrentItem(index));
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // In wrap-content mode the underline is only as wide as the title text.
                linePagerIndicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                linePagerIndicator.setColors(UIUtils.getColor(R.color.colorOrange));
                return linePagerIndicator;
            }
        });
        // Marks the starting tab before the navigator is attached. ViewPagerHelper.bind then
        // forwards the pager's scroll and selection events so both stay in step.
        titleNavigator.onPageSelected(index);
        mIndicator.setNavigator(titleNavigator);
        ViewPagerHelper.bind(mIndicator, mViewPager);
    }

    /**
     * Lets other code switch tabs. The indicator follows because it was bound to the pager in
     * initTitleIndicator.
     */
    public void setCurrentIndex(int index) {
        mViewPager.setCurrentItem(index);
    }
}
