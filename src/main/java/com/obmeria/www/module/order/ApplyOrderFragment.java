/*
 * Shows refund applications as four filtered list pages in a swipeable pager, with a tab strip
 * above that follows the pager and drives it. initView must call initAdapter before
 * initTitleIndicator, because initAdapter loads the titles array that every tab callback reads.
 * Each page is an ApplyOrderListFragment that loads its own data, so this host's loadData and
 * showContentView do nothing. Tab clicks set the pager's item, and ViewPagerHelper.bind passes
 * pager scrolls and selections back to the indicator.
 */
package com.obmeria.www.module.order;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import butterknife.BindView;

import com.valrabex.wrapper.base.adapter.TabAdapter;
import com.valrabex.wrapper.base.view.WrapperMvpFragment;
import com.valrabex.wrapper.core.model.BaseVo;
import com.valrabex.wrapper.utils.UIUtils;
import com.obmeria.www.R;
import com.obmeria.www.module.basic.presenter.CommonPresenter;

import java.util.ArrayList;
import java.util.List;

import me.winds.widget.autolayout.utils.AutoUtils;
import me.winds.widget.component.SolveViewPager;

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
 * 退费 申请退费
 */

public class ApplyOrderFragment extends WrapperMvpFragment<CommonPresenter>{
    @BindView(R.id.mIndicator)
    MagicIndicator mIndicator;
    @BindView(R.id.mViewPager)
    SolveViewPager mViewPager;

    /**
     * Starting page for both the pager and the tab highlight; 0 is the first page, the one created
     * with APPLY_ALL.
     */
    private int pageIndex = 0;
    private TabAdapter adapter;
    private String[] titles;

    public static ApplyOrderFragment newInstance() {
        return new ApplyOrderFragment();
    }

    @Override
    public int getViewLayout() {
        return R.layout.common_indicator;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initAdapter(pageIndex);
        initTitleIndicator(pageIndex);
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {

    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {

    }

    private void initAdapter(int index) {

        // The tab count comes from this array while the page count comes from initFragment, so the
        // array needs four entries in the same order as the fragments.
        titles = getResources().getStringArray(R.array.a_apply_order_array);
        // The child fragment manager owns these pages because they live inside this fragment,
        // which itself sits in a pager.
        adapter = new TabAdapter(getChildFragmentManager(), initFragment());
        mViewPager.setAdapter(adapter);
        // With four titles the limit is four, more than the three other pages, so every page stays
        // alive and keeps its loaded list when the user switches tabs.
        mViewPager.setOffscreenPageLimit(titles.length);
        mViewPager.setCurrentItem(index);
    }

    private List<WrapperMvpFragment> initFragment() {
        List<WrapperMvpFragment> list = new ArrayList<>();
        // The order here fixes the tab positions: index 0 sends no status filter, and indexes 1 to
        // 3 filter by the status string each constant holds.
        list.add(ApplyOrderListFragment.newInstance(ApplyOrderListFragment.APPLY_ALL));
        list.add(ApplyOrderListFragment.newInstance(ApplyOrderListFragment.APPLY_WAIT_CHECK));
        list.add(ApplyOrderListFragment.newInstance(ApplyOrderListFragment.APPLY_YET_PASS));
        list.add(ApplyOrderListFragment.newInstance(ApplyOrderListFragment.APPLY_NOT_PASS));
        return list;
    }

    private void initTitleIndicator(int index) {
        CommonNavigator titleNavigator = new CommonNavigator(_mActivity);
        // Up to four tabs are stretched to share the width; with more, the strip scrolls instead.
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
                // Stretched tabs get the narrow padding and scrolling tabs the wider one so they
                // stay apart; AutoUtils converts both design sizes to pixels for this screen.
                int padding = titles.length <= 4 ? AutoUtils.getPercentWidthSize(5) : AutoUtils.getPercentWidthSize(20);
                simplePagerTitleView.setPadding(padding, 0, padding, 0);
                // COMPLEX_UNIT_PX is used because the AutoUtils result is already in pixels.
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoUtils.getPercentHeightSize(24));
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.textMain));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.colorOrange));
                simplePagerTitleView.setText(titles[index]);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is the tab position, which equals the page position because titles
                        // and fragments share one order.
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

        // Marks the starting tab as selected before the navigator is attached, so the highlight
        // matches the page set in initAdapter.
        titleNavigator.onPageSelected(index);
        mIndicator.setNavigator(titleNavigator);
        // Without this binding, swiping the pages would not move the tab highlight or the
        // indicator line.
        ViewPagerHelper.bind(mIndicator, mViewPager);
    }
}
