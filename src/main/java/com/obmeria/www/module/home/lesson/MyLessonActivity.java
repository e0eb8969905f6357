/*
 * Shows the student's lesson timetable as a month calendar, with the lessons of the selected day
 * listed below it. The shared state is the date string, taken from the intent and rewritten as
 * "yyyy-MM-dd" on each selection. A month change, pull-to-refresh or returning result requests the
 * whole month from the server, and processData caches the reply in temData and marks the days that
 * have lessons. A tapped day only filters that cache for the new date. TimeWindow changes year or
 * month by scrolling the calendar rather than by loading directly.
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
import com.obmeria.www.module.basic.presenter.CommonPresenter;
import com.obmeria.www.module.home.adapter.MyLessonAdapter;
import com.obmeria.www.module.home.vo.MyLessonVo;
import com.obmeria.www.utils.OperateUtil;
import com.obmeria.www.utils.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.winds.widget.cluster.refresh.NestedRefreshLayout;
import me.winds.widget.usage.TitleView;

/**
 * @描述 我的课表
 */
public class MyLessonActivity extends WrapperStatusActivity<CommonPresenter> implements NestedRefreshLayout.OnRefreshListener {
    @BindView(R.id.mCalendarView)
    CalendarView mCalendarView;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_year)
    TextView tvYear;
    @BindView(R.id.tv_month)
    TextView tvMonth;
    @BindView(R.id.mNestedRefreshLayout)
    NestedRefreshLayout mNestedRefreshLayout;
    /**
     * Before handleRefresh first runs this holds the intent's value, which may be null or carry
     * only a year or a year and month.
     */
    private String date;
    /**
     * Lessons of the whole loaded month; a day's list is cut from it by comparing each entry's
     * date with date.
     */
    private List<MyLessonVo.DataBean> temData;
    private MyLessonAdapter lessonAdapter;
    private TimeWindow timeWindow;

    public static Intent getIntent(Context mContext, String date) {
        return getIntent(mContext, false, date);
    }

    public static Intent getIntent(Context mContext, boolean isReset) {
        return getIntent(mContext, isReset, null);
    }

    /**
     * isReset starts the activity with FLAG_ACTIVITY_NEW_TASK; a null date means nothing is
     * requested until the calendar sets one.
     */
    public static Intent getIntent(Context mContext, boolean isReset, String date) {
        Intent intent = new Intent(mContext, MyLessonActivity.class);
        if (isReset) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("date", date);
        return intent;
    }


    @Override
    protected int getViewLayout() {
        return R.layout.view_calendar;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        super.initView(savedInstanceState, titleView, intent);
        titleView.setTitle("我的课表");
        date = intent.getStringExtra("date");
        initAdapter();
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        initCalendar();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning activity, whatever its result code, reloads the current month.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Data is requested per month: a "yyyy-MM-dd" value is cut to its first seven characters,
        // the year and month, while a shorter value is sent unchanged; with no date nothing is
        // requested.
        if (!TextUtils.isEmpty(date)) {
            getData(date.length() > 7 ? date.substring(0, 7) : date);
        }
    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {
        super.showContentView(url, dataVo);
        // Only replies to the timetable request are handled, matched by their request path.
        if (url.contains("wxmp/student/kebiao/findStudentPlanCalendar")) {//我的课表
            processData((MyLessonVo) dataVo);
        }
    }

    private void processData(MyLessonVo dataVo) {
        temData = dataVo.data;
        // The refresh indicator stops before the list is rebuilt; days are marked only when the
        // reply lists at least one.
        mNestedRefreshLayout.refreshFinish();
        if (dataVo.list != null && dataVo.list.size() > 0) {
            setMarkView(dataVo.list);
        }
        setDayData();
    }

    private void getData(String date) {
        presenter.setNeedDialog(false);
        // The reply comes back through showContentView, which routes it here by the same path.
        presenter.getData("wxmp/student/kebiao/findStudentPlanCalendar", new RequestParams().put("date", date).get(), MyLessonVo.class);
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

    private void initCalendar() {
        mCalendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(Calendar calendar) {
            }

            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
                // A tap changes date and filters the cached month without a new request, then
                // relabels year and month.
                if (isClick) {
                    handleRefresh(false, calendar.getYear(), calendar.getMonth(), calendar.getDay());
                    tvYear.setText(String.format("%1$s%2$s", calendar.getYear(), "年"));
                    tvMonth.setText(String.format("%1$s%2$s", calendar.getMonth(), "月"));
                }
            }
        });
        mCalendarView.setOnMonthChangeListener((year, month) -> {
            tvYear.setText(String.format("%1$s%2$s", year, "年"));
            tvMonth.setText(String.format("%1$s%2$s", month, "月"));
            // A month change resets date to that month with the selected day-of-month and reloads
            // from the server.
            // The selected day can lie past the end of the new month, as the 31st does in a month
            // of 30 days, so it is kept within the month.
            java.util.Calendar shown = java.util.Calendar.getInstance();
            // java.util.Calendar counts months from 0, so the calendar view's month is lowered by
            // one.
            shown.set(year, month - 1, 1);
            handleRefresh(true, year, month, Math.min(mCalendarView.getSelectedCalendar().getDay(), shown.getActualMaximum(java.util.Calendar.DAY_OF_MONTH)));
        });
        if (!TextUtils.isEmpty(date)) {
            // The parts are year, month and day; missing parts default to month 1 and day 1, and
            // any other count leaves the calendar where it opened.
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
        lessonAdapter = new MyLessonAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(lessonAdapter);
        mRecyclerView.setNestedScrollingEnabled(false);
        mNestedRefreshLayout.setOnRefreshListener(this);
        lessonAdapter.setOnItemClickListener((adapter, view, position) -> {

        });
    }

    /**
     * Zero-pads month and day, for example month 3 and day 5 become "03" and "05", so date can
     * equal the entries' strings compared in getDayData. isRefresh chooses between reloading the
     * month and filtering the cached month locally.
     */
    private void handleRefresh(boolean isRefresh, int year, int month, int day) {
        String currentMonth = month < 10 ? "0" + month : "" + month;
        String currentDay = day < 10 ? "0" + day : "" + day;
        date = String.format("%1$s-%2$s-%3$s", year, currentMonth, currentDay);

        if (isRefresh) {
            onRefresh();
        } else {
            setDayData();
        }
    }

    private void setDayData() {
        // An empty cache and a day without lessons end alike: the items are cleared and the common
        // empty layout becomes the empty view.
        if (temData != null && temData.size() > 0) {
            if (getDayData() != null && getDayData().size() > 0) {
                //日期日程
                lessonAdapter.setNewData(getDayData());
            } else {
                //空日程
                lessonAdapter.getData().clear();
                lessonAdapter.setEmptyView(getHelperView(mRecyclerView, R.layout.common_empty, null));
                lessonAdapter.notifyDataSetChanged();
            }
        } else {
            //空日程
            lessonAdapter.getData().clear();
            lessonAdapter.setEmptyView(getHelperView(mRecyclerView, R.layout.common_empty, null));
            lessonAdapter.notifyDataSetChanged();
        }
    }

    private List<MyLessonVo.DataBean> getDayData() {
        List<MyLessonVo.DataBean> plans = new ArrayList<>();
        for (int i = 0; i < temData.size(); i++) {
            MyLessonVo.DataBean temPlanVo = temData.get(i);
            // The match is an exact string comparison, so entries are found only when written in
            // the same zero-padded form that handleRefresh builds.
            if (temPlanVo.date.equals(date)) {
                plans.add(temPlanVo);
            }
        }
        return plans;
    }

    /**
     * Each string with exactly three dash-separated parts becomes a marked calendar day and other
     * strings are skipped; the map is keyed by each calendar's toString.
     */
    private void setMarkView(List<String> list) {
        Map<String, Calendar> calendarMap = new HashMap<>();
        for (int i = 0; i < list.size(); i++) {
            String[] time = list.get(i).split("-");
            if (time.length == 3) {
                Calendar calendar = OperateUtil.getInstance().getSchemeCalendar(Integer.parseInt(time[0]), Integer.parseInt(time[1]), Integer.parseInt(time[2]), 0xFFE69138, "1");
                calendarMap.put(calendar.toString(), calendar);
            }
        }
        // The calendar's marks are set only when at least one string parsed.
        if (calendarMap.size() > 0) {
            mCalendarView.setSchemeDate(calendarMap);
        }
    }

    private void handleSwitch(View view, boolean isYears) {
        // The popup is built once and reused; its listener is attached only at creation.
        if (timeWindow == null) {
            timeWindow = new TimeWindow(mActivity);
            timeWindow.setOnCheckResultListener((item, isYear) -> {
                timeWindow.dismiss();
                Calendar calendar = mCalendarView.getSelectedCalendar();
                if (isYear) {
                    int year;
                    // An empty choice falls back to the calendar's current year; otherwise the
                    // text is parsed as the year, and the selected month and day are kept.
                    if (TextUtils.isEmpty(item)) {
                        year = mCalendarView.getCurYear();
                    } else {
                        year = Integer.parseInt(item);
                    }
                    // The scroll animates to the new date; only the label is set here, and loading
                    // follows from the calendar's month change.
                    mCalendarView.scrollToCalendar(year, calendar.getMonth(), calendar.getDay(), true);
                    tvYear.setText(String.format("%1$s%2$s", year, "年"));
                } else {
                    int month;
                    if (TextUtils.isEmpty(item)) {
                        // Same fallback for the month: an empty choice takes the calendar's
                        // current month, while the selected year and day are kept.
                        month = mCalendarView.getCurMonth();
                    } else {
                        month = Integer.parseInt(item);
                    }
                    mCalendarView.scrollToCalendar(calendar.getYear(), month, calendar.getDay(), true);
                    tvYear.setText(String.format("%1$s%2$s", calendar.getYear(), "年"));
                    tvMonth.setText(String.format("%1$s%2$s", month, "月"));
                }
            });
        }
        timeWindow.showPopupWindow(view, isYears);
    }
}
