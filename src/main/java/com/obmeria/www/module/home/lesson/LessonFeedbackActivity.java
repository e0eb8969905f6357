/*
 * Shows a month calendar above the lessons returned for the feedback type on one selected day. A
 * load asks the student plan calendar endpoint, with type feedback, for the year and month taken
 * from the date field. showContentView passes the reply to processData, which caches the lessons
 * in temData, marks the listed days and keeps only lessons whose date equals the selected day.
 * Clicking a day re-filters that cache without a request, while the opening month, a month change,
 * pull-to-refresh and a returning screen fetch again. handleRefresh is the one place date is
 * written, as zero-padded year-month-day.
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
import com.obmeria.www.module.home.adapter.LessonFeedbackAdapter;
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
 * @description:<p>课程反馈</p>
 */

public class LessonFeedbackActivity extends WrapperStatusActivity<CommonPresenter> implements NestedRefreshLayout.OnRefreshListener {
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
    private LessonFeedbackAdapter lessonAdapter;
    /**
     * Selected day as yyyy-MM-dd, null until handleRefresh first runs; its first 7 characters go
     * into each request and the whole value is what getDayData compares.
     */
    private String date;
    /**
     * Lessons from the last reply, reused when a day is clicked so no request is needed; null
     * until a reply has arrived.
     */
    private List<MyLessonVo.DataBean> temData;
    /**
     * Created on the first year or month click and reused afterwards with the listener set at
     * creation.
     */
    private TimeWindow timeWindow;

    public static Intent getIntent(Context mContext) {
        return getIntent(mContext, false);
    }

    /**
     * With isReset set, FLAG_ACTIVITY_NEW_TASK is added so the intent can be started from a
     * Context that is not an activity.
     */
    public static Intent getIntent(Context mContext, boolean isReset) {
        Intent intent = new Intent(mContext, LessonFeedbackActivity.class);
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
        titleView.setTitle("课程反馈");
        initAdapter();
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        initCalendar();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any returning screen, whatever its codes, fetches the current month again for the
        // selected day.
        super.onActivityResult(requestCode, resultCode, data);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Nothing is fetched before a day is set. A yyyy-MM-dd value keeps its first 7 characters,
        // the year, a dash and the two-digit month, so month 03 sends a yyyy-03 prefix; the day is
        // applied afterwards by getDayData.
        if (!TextUtils.isEmpty(date)) {
            getData(date.length() > 7 ? date.substring(0, 7) : date);
        }
    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {
        super.showContentView(url, dataVo);
        // Every presenter reply passes here; only the plan calendar url is read as a MyLessonVo.
        if (url.contains("wxmp/student/kebiao/findStudentPlanCalendar")) {
            processData((MyLessonVo) dataVo);
        }
    }

    private void getData(String date) {
        // Each request sends the type feedback alongside the month prefix.
        presenter.setNeedDialog(false);
        presenter.getData("wxmp/student/kebiao/findStudentPlanCalendar", new RequestParams()
                .put("date", date)
                .put("type", "feedback")
                .get(), MyLessonVo.class);
    }

    private void processData(MyLessonVo dataVo) {
        // The new lessons are cached before setDayData filters them, and the refresh indicator is
        // stopped even when the reply is empty.
        temData = dataVo.data;
        mNestedRefreshLayout.refreshFinish();
        // With a null or empty list of days the calendar keeps whatever marks it already had.
        if (dataVo.list != null && dataVo.list.size() > 0) {
            setMarkView(dataVo.list);
        }
        setDayData();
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
                // Only clicked selections act; they filter the cached lessons for that day without
                // a request and relabel year and month.
                if (isClick) {
                    handleRefresh(false, calendar.getYear(), calendar.getMonth(), calendar.getDay());
                    tvYear.setText(String.format("%1$s%2$s", calendar.getYear(), "年"));
                    tvMonth.setText(String.format("%1$s%2$s", calendar.getMonth(), "月"));
                }
            }
        });
        // A month swipe reloads that month and filters by the selected day-of-month number.
        mCalendarView.setOnMonthChangeListener((year, month) -> {
            tvYear.setText(String.format("%1$s%2$s", year, "年"));
            tvMonth.setText(String.format("%1$s%2$s", month, "月"));
            // The selected day can lie past the end of the new month, as the 31st does in a month
            // of 30 days, so it is kept within the month.
            java.util.Calendar shown = java.util.Calendar.getInstance();
            shown.set(year, month - 1, 1);
            handleRefresh(true, year, month, Math.min(mCalendarView.getSelectedCalendar().getDay(), shown.getActualMaximum(java.util.Calendar.DAY_OF_MONTH)));
        });
        // A set date is split on dashes: one part scrolls to the 1st of January of that year, two
        // to the 1st of that month, three to that day; other counts do nothing.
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
        lessonAdapter = new LessonFeedbackAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(lessonAdapter);
        mRecyclerView.setNestedScrollingEnabled(false);
        mNestedRefreshLayout.setOnRefreshListener(this);
        lessonAdapter.setOnItemClickListener((adapter, view, position) -> {
            MyLessonVo.DataBean item = lessonAdapter.getItem(position);
            // Each tap opens the feedback detail with the lesson's plan id, date and teacher id,
            // using a plain start rather than one for a result.
            startActivity(LessonFeedbackDetailActivity.getIntent(mActivity, item.planId, item.date, item.teacherId));
        });
    }

    private void handleRefresh(boolean isRefresh, int year, int month, int day) {
        // Month 3 and day 7 become "03" and "07", giving the padded form that getDayData matches
        // against each lesson's date. isRefresh true fetches; false re-filters temData only.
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
        // Both a missing or empty cache and a day without lessons clear the adapter's list
        // directly and show the common empty layout, then redraw with notifyDataSetChanged.
        if (temData == null || temData.size() <= 0) {
            lessonAdapter.getData().clear();
            lessonAdapter.setEmptyView(getHelperView(mRecyclerView, R.layout.common_empty, null));
            lessonAdapter.notifyDataSetChanged();
        } else {
            // Each getDayData call scans temData into a new list, so this branch may scan it three
            // times.
            if (getDayData() != null && getDayData().size() > 0) {
                lessonAdapter.setNewData(getDayData());
            } else {
                lessonAdapter.getData().clear();
                lessonAdapter.setEmptyView(getHelperView(mRecyclerView, R.layout.common_empty, null));
                lessonAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * A lesson matches only when its date string equals the selected date exactly; only reached
     * once setDayData has seen a non-empty temData.
     */
    private List<MyLessonVo.DataBean> getDayData() {
        List<MyLessonVo.DataBean> list = new ArrayList<>();
        for (int i = 0; i < temData.size(); i++) {
            MyLessonVo.DataBean dataBean = temData.get(i);
            if (dataBean.date.equals(date)) {
                list.add(dataBean);
            }
        }
        return list;
    }

    private void setMarkView(List<String> list) {
        // One marker per distinct day, keyed by its toString; only three-part dash-separated
        // entries are used, each built by OperateUtil with the same color and text "1", and a
        // non-numeric part throws NumberFormatException.
        Map<String, Calendar> map = new HashMap<>();
        for (int i = 0; i < list.size(); i++) {
            String[] split = list.get(i).split("-");
            if (split.length == 3) {
                com.haibin.calendarview.Calendar schemeCalendar = OperateUtil.getInstance().getSchemeCalendar(Integer.parseInt(split[0]), Integer.parseInt(split[1]), Integer.parseInt(split[2]), 0xffE69138, "1");
                map.put(schemeCalendar.toString(), schemeCalendar);
            }
        }
        // Nothing is applied for an empty map, so earlier marks remain.
        if (map.size() > 0) {
            mCalendarView.setSchemeDate(map);
        }
    }


    private void handleSwitch(View view, boolean isYear) {
        // Picker and listener are built once. An empty item means the current year or month; a
        // non-numeric one makes parseInt throw.
        if (timeWindow == null) {
            timeWindow = new TimeWindow(mActivity);
            timeWindow.setOnCheckResultListener((item, isYear1) -> {
                timeWindow.dismiss();
                Calendar calendar = mCalendarView.getSelectedCalendar();
                if (isYear1) {
                    int curMonth = TextUtils.isEmpty(item) ? mCalendarView.getCurYear() : Integer.parseInt(item);
                    // Year mode calls scrollToYear, then scrolls to the 1st of the selected month
                    // in the chosen year, setting only the year label; month mode keeps the
                    // selected year and sets both labels.
                    mCalendarView.scrollToYear(curMonth, true);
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
