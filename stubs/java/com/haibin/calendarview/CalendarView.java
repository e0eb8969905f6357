/*
 * Stand-in for CalendarView (com.haibin.calendarview), which no registry serves: a month grid,
 * Sunday first, that marks the days given to setSchemeDate in their colour and selects the day
 * tapped, today's at first. Each move to another month tells OnMonthChangeListener, after the
 * move has selected its day (kept within the month); setting the listener tells it nothing. A
 * selection tells OnCalendarSelectListener, with isClick true only for a tap.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class CalendarView extends LinearLayout {
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private final TextView[] cells = new TextView[42];
    private final Map<String, Calendar> schemes = new HashMap<>();
    private final int curYear, curMonth, curDay;
    private int shownYear, shownMonth;
    private Calendar selected;
    private OnCalendarSelectListener selectListener;
    private OnMonthChangeListener monthChangeListener;

    /**
     * The attributes reach only LinearLayout here, where the library's CalendarView reads its own
     * attributes, such as its colours and the first day of the week.
     */
    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        java.util.Calendar today = java.util.Calendar.getInstance();
        curYear = today.get(java.util.Calendar.YEAR);
        curMonth = today.get(java.util.Calendar.MONTH) + 1;
        curDay = today.get(java.util.Calendar.DAY_OF_MONTH);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        for (int row = -1; row < 6; row++) {
            LinearLayout line = new LinearLayout(context);
            for (int column = 0; column < 7; column++) {
                TextView cell = new TextView(context);
                cell.setGravity(Gravity.CENTER);
                cell.setPadding(0, padding, 0, padding);
                if (row < 0) {
                    cell.setText(WEEK[column]);
                    cell.setTextColor(Color.GRAY);
                } else {
                    cells[row * 7 + column] = cell;
                    final int index = row * 7 + column;
                    cell.setOnClickListener(v -> onCellClick(index));
                }
                line.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            addView(line);
        }
        shownYear = curYear;
        shownMonth = curMonth;
        selected = day(curYear, curMonth, curDay);
        render();
    }

    private static Calendar day(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        return calendar;
    }

    private java.util.Calendar firstOfShownMonth() {
        java.util.Calendar first = java.util.Calendar.getInstance();
        first.clear();
        first.set(shownYear, shownMonth - 1, 1);
        return first;
    }

    private int dayAt(int index) {
        java.util.Calendar first = firstOfShownMonth();
        int day = index - (first.get(java.util.Calendar.DAY_OF_WEEK) - 1) + 1;
        // Cells before the first day or after the last day stay blank and cannot be tapped, where
        // the library by default fills them with the neighbouring months' days.
        return day >= 1 && day <= first.getActualMaximum(java.util.Calendar.DAY_OF_MONTH) ? day : 0;
    }

    private void onCellClick(int index) {
        int day = dayAt(index);
        if (day > 0)
            select(day(shownYear, shownMonth, day), true);
    }

    private void select(Calendar calendar, boolean isClick) {
        selected = calendar;
        render();
        if (selectListener != null)
            selectListener.onCalendarSelect(calendar, isClick);
    }

    private void render() {
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < cells.length; i++) {
            int day = dayAt(i);
            TextView cell = cells[i];
            cell.setText(day > 0 ? String.valueOf(day) : "");
            Calendar scheme = day > 0 ? schemes.get(day(shownYear, shownMonth, day).toString()) : null;
            boolean isSelected = day > 0 && selected != null && selected.equals(day(shownYear, shownMonth, day));
            cell.setSelected(isSelected);
            cell.setTypeface(isSelected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            cell.setTextColor(scheme != null ? Color.WHITE : Color.BLACK);
            GradientDrawable background = new GradientDrawable();
            background.setShape(GradientDrawable.OVAL);
            background.setColor(scheme != null ? scheme.getSchemeColor() : Color.TRANSPARENT);
            if (isSelected)
                background.setStroke((int) (2 * density), 0xFF333333);
            cell.setBackground(day > 0 ? background : null);
        }
    }

    public int getCurYear() {
        return curYear;
    }

    public int getCurMonth() {
        return curMonth;
    }

    public int getCurDay() {
        return curDay;
    }

    public Calendar getSelectedCalendar() {
        return selected;
    }

    /**
     * smoothScroll is ignored and the month changes at once, where the library animates its pager
     * when it is true.
     */
    public void scrollToCalendar(int year, int month, int day, boolean smoothScroll) {
        boolean monthChanged = year != shownYear || month != shownMonth;
        shownYear = year;
        shownMonth = month;
        int max = firstOfShownMonth().getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        selected = day(year, month, Math.max(1, Math.min(day, max)));
        if (monthChanged && monthChangeListener != null)
            monthChangeListener.onMonthChange(year, month);
        select(selected, false);
    }

    public void scrollToYear(int year, boolean smoothScroll) {
        scrollToCalendar(year, shownMonth, 1, smoothScroll);
    }

    public void setSchemeDate(Map<String, Calendar> schemeDate) {
        schemes.clear();
        if (schemeDate != null)
            for (Calendar calendar : schemeDate.values())
                schemes.put(calendar.toString(), calendar);
        render();
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthChangeListener = listener;
    }

    public interface OnCalendarSelectListener {
        /**
         * This stub has no date range and never calls this; the library calls it when a chosen day
         * lies outside its set range.
         */
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }
}
