/*
 * Drop-down popup that lists either years or months for picking. showPopupWindow records the mode,
 * fills the adapter with the matching values and shows the popup at the anchor. If the popup is
 * already showing, the same call dismisses it instead, so it works as a toggle. A tap marks the
 * row selected in the adapter. When a listener is set and the value is non-empty, the tap also
 * reports the value together with the mode it was picked in.
 */
package com.obmeria.www.module.home.lesson;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valrabex.wrapper.utils.UIUtils;
import com.obmeria.www.R;
import com.obmeria.www.module.home.adapter.TimeAdapter;

import java.util.ArrayList;
import java.util.List;

import me.winds.widget.autolayout.utils.AutoUtils;

public class TimeWindow extends PopupWindow {
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.view_line)
    View viewLine;

    private Context mContext;
    private TimeAdapter timeAdapter;
    OnCheckResultListener onCheckResultListener;
    /**
     * Set on each showPopupWindow call and read by getData and the item click, so it must be set
     * before the list is filled.
     */
    private boolean isYear;

    public TimeWindow(Context context) {
        super(context);
        this.mContext = context;
        initView();
        initAdapter();
    }

    private void initView() {
        setWidth(AutoUtils.getPercentWidthSize(300));
        setHeight(AutoUtils.getPercentHeightSize(280));
        setOutsideTouchable(true);
        setFocusable(true);
        // Transparent, so the inflated layout's own background is what shows.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View contentView = UIUtils.inflate(R.layout.popwindow_time);
        setContentView(contentView);
        // Binding runs after the content view is inflated, so mRecyclerView and viewLine exist
        // before initAdapter uses them.
        ButterKnife.bind(this, contentView);
    }


    private void initAdapter() {
        timeAdapter = new TimeAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(timeAdapter);
        timeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
               String value=timeAdapter.getItem(position);
                timeAdapter.setSelected(position, isYear);
                if (onCheckResultListener != null && !TextUtils.isEmpty(value)) {
                    onCheckResultListener.onCheckResult(value, isYear);
                }

            }
        });
    }

    public void showPopupWindow(View parent, boolean isYear) {
        this.isYear = isYear;
        if (!this.isShowing()) {
            // The adapter is given the mode before the new values arrive.
            timeAdapter.setYear(isYear);
            timeAdapter.setNewData(getData());
            // The showAsDropDown overload that takes a gravity exists from API 19; older devices
            // place the popup with a manual x offset instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                this.showAsDropDown(parent, 0, 0,Gravity.END);
            } else {
                this.showAsDropDown(parent, AutoUtils.getPercentHeightSize(-parent.getWidth() - 15), -5);
            }
        } else {
            this.dismiss();
        }
    }

    public void setOnCheckResultListener(OnCheckResultListener onCheckResultListener) {
        this.onCheckResultListener = onCheckResultListener;
    }

    private List<String> getData() {
        List<String> pickersList=new ArrayList<>();
        if (isYear){
            // Years run from 2009 to 2029 inclusive, 21 entries; months run from 1 to 12. Both are
            // plain strings.
            for (int i = 2009; i < 2030; i++) {
                pickersList.add(""+i);
            }
        }else {
            for (int i = 1; i < 13; i++) {
                pickersList.add(""+i);
            }
        }
        return pickersList;
    }

    public interface OnCheckResultListener {
        /**
         * checked
         * @param value
         */
        void onCheckResult(String value, boolean isYear);
    }
}
