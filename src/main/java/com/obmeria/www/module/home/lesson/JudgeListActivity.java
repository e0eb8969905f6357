/*
 * Shows a month calendar above the lesson appraisal entries for one selected day. A load sends a
 * prefix of the date field to the appraise page endpoint, and the reply comes back through
 * showContentView. processData caches those entries in temData, marks the listed days on the
 * calendar and keeps only entries whose serviceDate equals date. Clicking a day only re-filters
 * that cache, while the opening month, a month change, pull-to-refresh and any returning screen
 * fetch again. handleRefresh is the only writer of date, always as zero-padded year-month-day, and
 * every other step reads it.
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

import com.valrabex.wrapper.base.view.WrapperStatusActivity;
import com.valrabex.wrapper.core.model.BaseVo;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.obmeria.www.R;
import com.obmeria.www.module.basic.presenter.CustomerPresenter;
import com.obmeria.www.module.home.adapter.LessonJudgeAdapter;
import com.obmeria.www.module.home.vo.LessonJudgeVo;
import com.obmeria.www.utils.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.winds.widget.cluster.refresh.NestedRefreshLayout;
import me.winds.widget.usage.TitleView;

public class JudgeListActivity extends WrapperStatusActivity<CustomerPresenter> implements NestedRefreshLayout.OnRefreshListener {
    @BindView(R.id.mCalendarView)
    CalendarView mCalendarView;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mNestedRefreshLayout)
    NestedRefreshLayout mNestedRefreshLayout;
    @BindView(R.id.tv_year)
    TextView tvYear;
    @BindView(R.id.tv_month)
    TextView tvMonth;
    private LessonJudgeAdapter judgeAdapter;
    /**
     * Selected day as yyyy-MM-dd, null until handleRefresh first runs; onRefresh sends a prefix of
     * it and getDayData compares entries against the whole value.
     */
    private String date;
    /**
     * Entries from the last reply, kept so a day click can filter them again without a new
     * request; null until the first reply arrives.
     */
    private List<LessonJudgeVo.DataBean> temData;
    /**
     * Year/month picker, created on first use by handleSwitch and then reused with the listener
     * registered at that time.
     */
    TimeWindow timeWindow;

    public static Intent getIntent(Context mContext) {
        return getIntent(mContext, false);
    }

    /**
     * With isReset set, FLAG_ACTIVITY_NEW_TASK is added so the intent can also be started from a
     * Context that is not an activity.
     */
    public static Intent getIntent(Context mContext, boolean isReset) {
        Intent intent = new Intent(mContext, JudgeListActivity.class);
        if (isReset) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected int getViewLayout() {
        return R.layout.view_calendar;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        super.initView(savedInstanceState, titleView, intent);
        titleView.setTitle("课程评价");
        initAdapter();
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        initCalendar();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Nothing is requested before a day has been chosen. Only the first 8 characters are sent:
        // a yyyy-MM-dd value with month 03 keeps the four-digit year, a dash, 03 and the dash
        // after it, so the request is month-level and the day is applied locally by getDayData.
        if (!TextUtils.isEmpty(date)) {
            getData(date.length() > 8 ? date.substring(0, 8) : date);
        }
    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {
        super.showContentView(url, dataVo);
        // The presenter delivers every reply here; only the appraise page url is parsed as a
        // LessonJudgeVo, other urls go to the base class alone.
        if (url.contains("wxmp/student/appraise/findAppraisePage")) {
            processData((LessonJudgeVo) dataVo);
        }
    }

    private void processData(LessonJudgeVo dataVo) {
        // The cache is replaced before setDayData runs so the filter sees the new entries; the
        // refresh indicator is stopped whether or not anything came back.
        temData = dataVo.data;
        mNestedRefreshLayout.refreshFinish();
        // Marks are only set when the reply lists days; a null or empty list leaves the marks
        // already on the calendar.
        if (dataVo.list != null && dataVo.list.size() > 0) {
            setMarkView(dataVo.list);
        }
        setDayData();
    }

    private void getData(String date) {
        presenter.setNeedDialog(false);
        presenter.getData("wxmp/student/appraise/findAppraisePage", new RequestParams()
                .put("date", date)
                .get(), LessonJudgeVo.class);
    }

    @OnClick({R.id.fl_year, R.id.fl_month})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.fl_year:
                handleSwitch(view, true);
                break;
            case R.id.fl_month:
                handleSwitch(view, false);
                break;
        }
    }

    private void setMarkView(List<String> list) {
        // Keyed by the marker's toString, so a day listed twice gives one mark. Entries that do
        // not split into exactly three dash-separated parts are skipped, and a non-numeric part
        // makes Integer.parseInt throw NumberFormatException.
        Map<String, Calendar> map = new HashMap<>();
        for (int i = 0; i < list.size(); i++) {
            String[] split = list.get(i).split("-");
            if (split.length == 3) {
                Calendar schemeCalendar = getSchemeCalendar(Integer.parseInt(split[0]), Integer.parseInt(split[1]), Integer.parseInt(split[2]), 0xffE69138, "1");
                map.put(schemeCalendar.toString(), schemeCalendar);
            }
        }
        // An empty map is not passed on, so earlier marks stay in place.
        if (map.size() > 0) {
            mCalendarView.setSchemeDate(map);
        }
    }

    private void initCalendar() {
        mCalendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(Calendar calendar) {

            }

            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
                // Only selections reported with isClick true act; a click filters the cached
                // entries for that day with no request and moves the labels to the clicked day.
                if (isClick) {
                    handleRefresh(false, calendar.getYear(), calendar.getMonth(), calendar.getDay());
                    tvYear.setText(String.format("%1$s%2$s", calendar.getYear(), "年"));
                    tvMonth.setText(String.format("%1$s%2$s", calendar.getMonth(), "月"));
                }
            }
        });
        // A month change fetches that month's data. The day is the selected day of month, so the list
        // shows that day within the new month.
        mCalendarView.setOnMonthChangeListener((year, month) -> {
            tvYear.setText(String.format("%1$s%2$s", year, "年"));
            tvMonth.setText(String.format("%1$s%2$s", month, "月"));
            // The selected day can lie past the end of the new month, as the 31st does in a month
            // of 30 days, so it is kept within the month.
            java.util.Calendar shown = java.util.Calendar.getInstance();
            shown.set(year, month - 1, 1);
            handleRefresh(true, year, month, Math.min(mCalendarView.getSelectedCalendar().getDay(), shown.getActualMaximum(java.util.Calendar.DAY_OF_MONTH)));
        });
        // A date already set is split on dashes: one part goes to the 1st of January of that year,
        // two parts to the 1st of that month, three parts to that exact day; any other count
        // leaves the calendar where it is.
        if (!TextUtils.isEmpty(date)) {
            String[] split = date.split("-");
            if (split != null) {
                switch (split.length) {
                    case 1:
                        mCalendarView.scrollToCalendar(Integer.parseInt(split[0]), 1, 1, false);
                        break;
                    case 2:
                        mCalendarView.scrollToCalendar(Integer.parseInt(split[0]), Integer.parseInt(split[1]), 1, false);
                        break;
                    case 3:
                        mCalendarView.scrollToCalendar(Integer.parseInt(split[0]), Integer.parseInt(split[1]), Integer.parseInt(split[2]), false);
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
        judgeAdapter = new LessonJudgeAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(judgeAdapter);
        mRecyclerView.setNestedScrollingEnabled(false);
        mNestedRefreshLayout.setOnRefreshListener(this);
        judgeAdapter.setOnItemClickListener((adapter, view, position) -> {
            LessonJudgeVo.DataBean item = judgeAdapter.getItem(position);
            // Entries with status "0" are opened for a result with request code 0, so closing that
            // screen reaches onActivityResult and reloads; any other status opens the same screen
            // with a plain start.
            if (item.status.equals("0")) {
                startActivityForResult(LessonJudgeActivity.getIntent(mActivity, item.id), 0);
            } else {
                startActivity(LessonJudgeActivity.getIntent(mActivity, item.id));
            }
        });
    }

    private void handleRefresh(boolean isRefresh, int year, int month, int day) {
        // Month and day are padded to two digits, so month 3 and day 7 become "03" and "07";
        // getDayData's exact match relies on entries using that same form. isRefresh true fetches
        // through onRefresh, false only filters temData again.
        String smonth = month < 10 ? "0" + month : month + "";
        String sday = day < 10 ? "0" + day : day + "";
        date = String.format("%1$s-%2$s-%3$s", year, smonth, sday);
        if (isRefresh) {
            onRefresh();
        } else {
            setDayData();
        }
    }

    private void setDayData() {
        // A missing or empty cache and a day with no entries both clear the adapter's list in
        // place and show the common empty layout; notifyDataSetChanged redraws because the list
        // was changed directly.
        if (temData == null || temData.size() <= 0) {
            judgeAdapter.getData().clear();
            judgeAdapter.setEmptyView(getHelperView(mRecyclerView, R.layout.common_empty, null));
            judgeAdapter.notifyDataSetChanged();
        } else {
            // getDayData builds a fresh list on each call, so this branch scans temData up to
            // three times; every call returns the same entries.
            if (getDayData() != null && getDayData().size() > 0) {
                judgeAdapter.setNewData(getDayData());
            } else {
                judgeAdapter.getData().clear();
                judgeAdapter.setEmptyView(getHelperView(mRecyclerView, R.layout.common_empty, null));
                judgeAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Entries match only when serviceDate equals date character for character. Runs only after
     * setDayData has checked that temData is non-null and not empty.
     */
    private List<LessonJudgeVo.DataBean> getDayData() {
        List<LessonJudgeVo.DataBean> list = new ArrayList<>();
        for (int i = 0; i < temData.size(); i++) {
            LessonJudgeVo.DataBean dataBean = temData.get(i);
            if (dataBean.serviceDate.equals(date)) {
                list.add(dataBean);
            }
        }
        return list;
    }

    /**
     * Builds a calendar-library marker for one day; the color and text given become the scheme
     * drawn on that day.
     */
    private Calendar getSchemeCalendar(int year, int month, int day, int color, String text) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);
        calendar.setScheme(text);
        return calendar;
    }

    private void handleSwitch(View view, boolean isYear) {
        // The picker and its listener are made once; later clicks reuse them and pass only the
        // mode. An empty item falls back to the current year or month, and a non-numeric item
        // makes parseInt throw.
        if (timeWindow == null) {
            timeWindow = new TimeWindow(mActivity);
            timeWindow.setOnCheckResultListener((item, isYear1) -> {
                timeWindow.dismiss();
                Calendar calendar = mCalendarView.getSelectedCalendar();
                // Year mode keeps the selected month and scrolls to its 1st day in the chosen
                // year, setting only the year label; month mode keeps the selected year and sets
                // both labels.
                if (isYear1) {
                    int curMonth = TextUtils.isEmpty(item) ? mCalendarView.getCurYear() : Integer.parseInt(item);
                    mCalendarView.scrollToCalendar(curMonth, calendar.getMonth(), 1, true);
                    tvYear.setText(String.format("%1$s%2$s", curMonth, "年"));
                } else {
                    int curDay = TextUtils.isEmpty(item) ? mCalendarView.getCurMonth() : Integer.parseInt(item);
                    mCalendarView.scrollToCalendar(calendar.getYear(), curDay, 1, true);
                    tvYear.setText(String.format("%1$s%2$s", calendar.getYear(), "年"));
                    tvMonth.setText(String.format("%1$s%2$s", curDay, "月"));
                }
            });
        }
        timeWindow.showPopupWindow(view, isYear);
    }
}
