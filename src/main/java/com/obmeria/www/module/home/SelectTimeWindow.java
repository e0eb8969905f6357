/*
 * Popup listing 全部 and the seven weekdays that reports the tapped entry to a listener. The
 * constructor sizes the window and binds its views, then attaches the adapter. showPopupWindow
 * toggles the popup and reloads a fresh list each time it opens, and an item tap marks that row
 * selected and forwards its text.
 */
package com.obmeria.www.module.home;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valrabex.wrapper.utils.UIUtils;
import com.obmeria.www.R;
import com.obmeria.www.module.home.adapter.SelectTimeAdapter;

import java.util.ArrayList;
import java.util.List;

import me.winds.widget.autolayout.utils.AutoUtils;

public class SelectTimeWindow extends PopupWindow {

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.view_line)
    View viewLine;
    /** 上下文*/
    private Context mContext;
    /** 列表适配器*/
    private SelectTimeAdapter timeAdapter;

    /**
     * Order matters: initView binds mRecyclerView, which initAdapter then uses.
     */
    public SelectTimeWindow(Context context) {
        super(context);
        mContext = context;
        initView();
        initAdapter();
    }

    private void initView() {
        // Width and height are scaled from design units by AutoUtils.
        setWidth(AutoUtils.getPercentWidthSize(180));
        setHeight(AutoUtils.getPercentHeightSize(280));
        // Outside-touchable, focus and a non-null background together let a touch outside the
        // popup dismiss it.
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View contentView = UIUtils.inflate(R.layout.popwindow_switch_baby);
        setContentView(contentView);
        ButterKnife.bind(this, contentView);
    }

    private void initAdapter() {
        timeAdapter = new SelectTimeAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(timeAdapter);
        timeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The row is marked selected before the listener runs, so with no listener the tap
                // only updates the selection.
                String bean = timeAdapter.getItem(position);
                timeAdapter.setSelected(position);
                if (null != onCheckResultListener) {
                    onCheckResultListener.onCheckResult(bean);
                }
            }
        });
    }

    public void showPopupWindow(View view) {
        // A call while the popup is showing dismisses it instead; each opening replaces the
        // adapter data with a freshly built list.
        if (!isShowing()) {
            timeAdapter.setNewData(initData());
            // The gravity-aware showAsDropDown exists from API 19; older versions shift x by a
            // computed offset instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                showAsDropDown(view, 0, -5, Gravity.END);
            } else {
                showAsDropDown(view, AutoUtils.getPercentHeightSize(-view.getWidth() - 15), -5);
            }
        } else {
            dismiss();
        }
    }

    private List<String> initData() {
        List<String> list = new ArrayList<String>();
        list.add("全部");
        list.add("星期一");
        list.add("星期二");
        list.add("星期三");
        list.add("星期四");
        list.add("星期五");
        list.add("星期六");
        list.add("星期日");
        return list;
    }

    public interface OnCheckResultListener {
        void onCheckResult(String bean);
    }

    /**
     * Package-visible; while null, taps only change the selection.
     */
    OnCheckResultListener onCheckResultListener;

    /**
     * 选择时间结果回调
     */
    public void setOnCheckResultListener(OnCheckResultListener onCheckResultListener) {
        this.onCheckResultListener = onCheckResultListener;
    }

}
