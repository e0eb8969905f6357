/*
 * Shows a month calendar with a list of message items for the selected day. Opening the screen, a
 * pull-to-refresh or scrolling to another month each send one request for the whole month. Picking
 * a year or month in the TimeWindow popup scrolls the calendar, so it reloads in the same way.
 * showContentView hands the reply to processData, which keeps the month's items in temData, marks
 * the listed days and shows the selected day's items. Tapping a day only filters temData again,
 * with no request. The date field ties these steps together: it holds the selected day, and each
 * request sends only its year and month.
 */
package com.obmeria.www.module.home.lesson;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.valrabex.wrapper.base.view.WrapperStatusActivity;
import com.valrabex.wrapper.core.model.BaseVo;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.obmeria.www.R;
import com.obmeria.www.module.basic.presenter.CommonPresenter;
import com.obmeria.www.module.home.adapter.DynamicAdapter;
import com.obmeria.www.module.home.vo.DynamicVo;
import com.obmeria.www.module.me.vo.PushParam;
import com.obmeria.www.utils.OperateUtil;
import com.obmeria.www.utils.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.winds.widget.cluster.refresh.NestedRefreshLayout;
import me.winds.widget.usage.TitleView;

public class DynamicActivity extends WrapperStatusActivity<CommonPresenter> implements NestedRefreshLayout.OnRefreshListener {
    @BindView(R.id.tv_year)
    TextView tvYear;
    @BindView(R.id.tv_month)
    TextView tvMonth;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mCalendarView)
    CalendarView mCalendarView;
    @BindView(R.id.mNestedRefreshLayout)
    NestedRefreshLayout mNestedRefreshLayout;
    /**
     * Built on the first tap of a header box in handleSwitch and reused after that, so its result
     * listener is attached once.
     */
    private TimeWindow timeWindow;
    /**
     * The selected day as year-month-day with a two-digit month and day, written only by
     * handleRefresh; requests send its first seven characters, and getDayData compares whole
     * strings against it.
     */
    private String date;
    private DynamicAdapter dynamicAdapter;
    /**
     * Every item of the last loaded month; a day tap filters this list without asking the server
     * again, and only processData replaces it.
     */
    private List<DynamicVo.DataBean> temData ;
    public static Intent getIntent(Context mContext) {
        return new Intent(mContext, DynamicActivity.class);
    }

    @Override
    protected int getViewLayout() {
        return R.layout.view_calendar;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        super.initView(savedInstanceState, titleView, intent);
        titleView.setTitle("消息动态");
        initAdapter();
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        initCalendar();
    }

    @Override
    public void onRefresh() {
        // date is set to the month shown when the screen opens, and then by each pick or month
        // scroll, so a refresh always has a month to ask for.
        if (!TextUtils.isEmpty(date)) {
            // For day 9 of month 3 the stored date ends in "-03-09", and the first seven
            // characters keep the four-digit year, the dash and "03", which is the month sent to
            // the server.
            String substring = date.length()> 7? date.substring(0,7) : date;
            getData(substring);
        }
    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {
        super.showContentView(url, dataVo);
        // Only the reply to the month request is handled here; replies for other URLs get the base
        // handling alone.
        if (url.contains("wxmp/sms/message/getMyMews")) {
            processData((DynamicVo)dataVo);
        }
    }

    private void processData(DynamicVo dataVo) {
        temData = dataVo.data;
        // The pull indicator stops on every reply, whether or not the month has items.
        mNestedRefreshLayout.refreshFinish();
        // A reply with no marked days skips setMarkView, so the calendar's existing marks are not
        // replaced.
        if (dataVo.list != null && dataVo.list.size() > 0) {
            setMarkView(dataVo.list);
        }
        // Filtering uses the current date, so after a reload the list shows the selected day
        // within the newly loaded month.
        setDayData();
    }

    private void getData(String date) {
        // Loads without a dialog; the refresh indicator is the only sign of progress.
        presenter.setNeedDialog(false);
        presenter.getData("wxmp/sms/message/getMyMews", new RequestParams().put("date", date ).get(), DynamicVo.class);
    }

    @OnClick({R.id.fl_year, R.id.fl_month})
    public void onViewClick(View view) {
        // Both header boxes open the same popup, and the flag tells it whether to offer years or
        // months.
        switch (view.getId()) {
            case R.id.fl_year:
                handleSwitch(view,true);
                break;
            case R.id.fl_month:
                handleSwitch(view,false);
                break;
        }
    }
    private void initCalendar() {
        mCalendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(Calendar calendar) {

            }

            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
                // Selections with isClick false are ignored here; the month listener and the end
                // of initCalendar load those cases.
                if (isClick) {
                    // isRefresh false: the tapped day is only filtered out of temData, with no
                    // request.
                    handleRefresh(false , calendar.getYear(),calendar.getMonth(),calendar.getDay());
                    tvYear.setText(String.format("%1$s%2$s", calendar.getYear(), "年"));
                    tvMonth.setText(String.format("%1$s%2$s", calendar.getMonth(), "月"));
                }
            }
        });
        mCalendarView.setOnMonthChangeListener((year, month) -> {//月份滑动
            tvYear.setText(String.format("%1$s%2$s", year, "年"));
            tvMonth.setText(String.format("%1$s%2$s", month, "月"));

            // Scrolling to another month stores that month with the selected day number and reloads the
            // whole month.
            // The selected day can lie past the end of the new month, as the 31st does in a month
            // of 30 days, so it is kept within the month.
            java.util.Calendar shown = java.util.Calendar.getInstance();
            shown.set(year, month - 1, 1);
            handleRefresh(true, year, month, Math.min(mCalendarView.getSelectedCalendar().getDay(), shown.getActualMaximum(java.util.Calendar.DAY_OF_MONTH)));
        });
        // A date of one, two or three dash-separated parts scrolls the calendar to that year,
        // month and day without animation, using 1 for a missing month or day; any other part
        // count does nothing.
        if(!TextUtils.isEmpty(date)){
            String[] split = date.split("-");
            if (split != null){
                switch (split.length) {
                    case 1 :
                        mCalendarView.scrollToCalendar(Integer.parseInt(split[0]), 1, 1,false);
                        break;
                    case 2 :
                        mCalendarView.scrollToCalendar(Integer.parseInt(split[0]), Integer.parseInt(split[1]), 1,false);
                        break;
                    case 3 :
                        mCalendarView.scrollToCalendar(Integer.parseInt(split[0]), Integer.parseInt(split[1]), Integer.parseInt(split[2]),false);
                        break;
                }
            }
        }
        // Opening shows a month without a change of month, so that month is labelled and loaded
        // here, at the selected day; a date in another month has been loaded by the scroll above.
        Calendar selected = mCalendarView.getSelectedCalendar();
        if (selected.getYear() == mCalendarView.getCurYear() && selected.getMonth() == mCalendarView.getCurMonth()) {
            tvYear.setText(String.format("%1$s%2$s", selected.getYear(), "年"));
            tvMonth.setText(String.format("%1$s%2$s", selected.getMonth(), "月"));
            handleRefresh(true, selected.getYear(), selected.getMonth(), selected.getDay());
        }
    }
    private void initAdapter() {
        dynamicAdapter = new DynamicAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(dynamicAdapter);
        mRecyclerView.setNestedScrollingEnabled(false);
        mNestedRefreshLayout.setOnRefreshListener(this);
        // A non-empty jumpPras is parsed as JSON into a PushParam and passed with true; otherwise
        // the jump type alone is passed with null and false.
        dynamicAdapter.setOnItemClickListener((adapter, view, position) -> {
            DynamicVo.DataBean item = dynamicAdapter.getItem(position);
            if (!TextUtils.isEmpty(item.jumpPras)) {
                PushParam param = JSON.parseObject(item.jumpPras, PushParam.class);
                OperateUtil.clickMenu(mActivity,item.jumpType,param, true);
            } else {
                OperateUtil.clickMenu(mActivity,item.jumpType,null,false);
            }
        });
    }

    private void handleRefresh(boolean isRefresh, int year, int month, int day) {
        // Month 3 and day 9 become "03" and "09", while 12 stays "12", so getDayData's string
        // comparison matches only item dates written with the same zero padding.
        String m = month < 10? ("0" + month) : (month + "");
        String d = day < 10? ("0" + day) : (day + "");
        date = String.format("%1$s-%2$s-%3$s", year,m,d);
        if (isRefresh) {//刷新整月
            onRefresh();
        } else {//刷新天的数据
            setDayData();
        }
    }

    private void setDayData() {
        // Both fallback branches do the same thing: an empty month and a day with no items each
        // end in the empty layout.
        if (temData != null &&temData.size() > 0) {
            // getDayData builds a new filtered list on each call, so this line and the next scan
            // temData separately.
            if(getDayData()!= null && getDayData().size() > 0) {
                dynamicAdapter.setNewData(getDayData());
            }else {
                // The previous day's rows are removed from the adapter's own list, and the empty
                // layout takes their place once the change is notified.
                dynamicAdapter.getData().clear();
                dynamicAdapter.setEmptyView(getHelperView(mRecyclerView, R.layout.common_empty, null));
                dynamicAdapter.notifyDataSetChanged();
            }
        } else {
            dynamicAdapter.getData().clear();
            dynamicAdapter.setEmptyView(getHelperView(mRecyclerView, R.layout.common_empty, null));
            dynamicAdapter.notifyDataSetChanged();
        }
    }

    private List<DynamicVo.DataBean> getDayData() {
        List<DynamicVo.DataBean> list = new ArrayList<>();
        for (int i = 0; i < temData.size(); i++) {
            DynamicVo.DataBean dataBean = temData.get(i);
            // An item belongs to the day only when its date string equals date exactly.
            if (dataBean.date.equals(date)) {
                list.add(dataBean);
            }
        }
        return list;
    }

    private void setMarkView(List<String>list){
        // Keyed by the scheme calendar's toString, so a day listed twice in the reply becomes one
        // mark.
        Map<String, Calendar> map = new HashMap<>();
        for (int i = 0; i < list.size(); i++) {
            String[] split = list.get(i).split("-");
            // Strings without exactly three dash-separated parts are skipped; a non-numeric part
            // makes parseInt throw NumberFormatException.
            if (split.length == 3) {
                Calendar schemeCalendar = OperateUtil.getInstance().getSchemeCalendar(Integer.parseInt(split[0]),Integer.parseInt(split[1]),Integer.parseInt(split[2]),0xFFE69138,"1");
                map.put(schemeCalendar.toString(), schemeCalendar);
            }
        }
        if (map.size() > 0) {
            mCalendarView.setSchemeDate(map);
        }
    }
    private void handleSwitch(View view,boolean isYear) {
        // The listener reads the isYear value that the popup reports, not the one passed to this
        // call.
        if(timeWindow == null){
            timeWindow = new TimeWindow(mActivity);
            timeWindow.setOnCheckResultListener(new TimeWindow.OnCheckResultListener() {
                @Override
                public void onCheckResult(String item,boolean isYear) {
                    timeWindow.dismiss();
                    Calendar calendar = mCalendarView.getSelectedCalendar();
                    // Jumps to day 1 of the selected month in the chosen year, or the current year
                    // when nothing was picked; only the year label is set here, and the
                    // month-change listener relabels and reloads when the scroll lands in another
                    // month.
                    if (isYear) {
                        int year;
                        if (TextUtils.isEmpty(item)) {
                            year = mCalendarView.getCurYear();
                        } else {
                            year = Integer.parseInt(item);
                        }
                        mCalendarView.scrollToCalendar(year,calendar.getMonth(),1,true);
                        tvYear.setText(String.format("%1$s%2$s", year, "年"));
                    } else {
                        int month;
                        if (TextUtils.isEmpty(item)) {
                            month = mCalendarView.getCurMonth();
                        } else {
                            month = Integer.parseInt(item);
                        }
                        mCalendarView.scrollToCalendar(calendar.getYear(),month,1,true);
                        tvYear.setText(String.format("%1$s%2$s", calendar.getYear(), "年"));
                        tvMonth.setText(String.format("%1$s%2$s", month, "月"));
                    }
                }
            });

        }
        // Opens for the tapped header box, in year or month mode.
        timeWindow.showPopupWindow(view, isYear);
    }

}
