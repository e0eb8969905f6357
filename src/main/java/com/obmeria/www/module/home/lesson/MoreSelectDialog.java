/*
 * Shows a centered dialog with two single-choice grids and lets the caller read back the chosen
 * item of each. One grid holds lesson types supplied by the caller and the other holds fixed
 * weekday filters. Both use the inner adapter, which keeps one selected index, redraws on each
 * click and highlights the row at that index. The index starts at 0, so the first entry of each
 * grid counts as chosen until the user taps another. initView runs from the constructor right
 * after super(context), so it relies on the base dialog's helper and context already being set.
 */
package com.obmeria.www.module.home.lesson;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valrabex.wrapper.base.adapter.ViewHelper;
import com.valrabex.wrapper.base.view.WrapperDialog;
import com.obmeria.www.R;
import com.obmeria.www.module.basic.BaseRecyclerHolder;

import java.util.ArrayList;
import java.util.List;

import me.winds.widget.usage.wheel.TempleSelectVo;

/**
 * @描述 选择弹窗
 */
public class MoreSelectDialog extends WrapperDialog {
    private LessonTypeAdapter lessonAdapter, timeAdapter;

    public MoreSelectDialog(Context context, List<TempleSelectVo> templeSelectVos) {
        super(context);
        initView(templeSelectVos);
    }

    private void initView(List<TempleSelectVo> templeSelectVos) {
        RecyclerView lessonRecyclerView = helper.getView(R.id.lessonRecyclerView);
        lessonRecyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        lessonAdapter = new LessonTypeAdapter();
        lessonRecyclerView.setAdapter(lessonAdapter);
        lessonAdapter.setNewData(templeSelectVos);
        lessonAdapter.setOnItemClickListener((adapter, view, position) -> {

            lessonAdapter.setSelect(position);
        });

        RecyclerView timeRecyclerView = helper.getView(R.id.timeRecyclerView);
        // The eight fixed time entries sit four per row, filling two rows; the lesson types above
        // sit three per row.
        timeRecyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        timeAdapter = new LessonTypeAdapter();
        timeRecyclerView.setAdapter(timeAdapter);
        timeAdapter.setNewData(getTimeList());
        timeAdapter.setOnItemClickListener((adapter, view, position) -> timeAdapter.setSelect(position));


    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_more_select;
    }

    @Override
    protected void setDialogParams(Dialog dialog) {
        setDialogAbsParams(dialog, 680, 750, Gravity.CENTER);
    }

    @Override
    public void help(ViewHelper helper) {
        helper.setOnClickListener(view -> {
            dismiss();
        }, R.id.iv_close);

    }

    /**
     * 返回选中的课程类型
     */
    public TempleSelectVo getSelectLesson() {
        // Returns the item at the adapter's selected index, which is the first item until a click
        // changes it.
        return lessonAdapter.getItem(lessonAdapter.select);
    }

    /**
     * 获取选中的时间
     */
    public TempleSelectVo getSelectTime() {
        return timeAdapter.getItem(timeAdapter.select);
    }

    /**
     * Index 0 means all times and indices 1 to 7 mean Monday through Sunday; each entry gets an
     * empty second value.
     */
    private List<TempleSelectVo> getTimeList() {
        List<TempleSelectVo> templeSelectVos = new ArrayList<>();
        templeSelectVos.add(new TempleSelectVo("全部时间", ""));
        templeSelectVos.add(new TempleSelectVo("星期一", ""));
        templeSelectVos.add(new TempleSelectVo("星期二", ""));
        templeSelectVos.add(new TempleSelectVo("星期三", ""));
        templeSelectVos.add(new TempleSelectVo("星期四", ""));
        templeSelectVos.add(new TempleSelectVo("星期五", ""));
        templeSelectVos.add(new TempleSelectVo("星期六", ""));
        templeSelectVos.add(new TempleSelectVo("星期日", ""));
        return templeSelectVos;

    }

    /**
     * Only the lesson-type items are replaced before showing; the time grid and both selected
     * indices stay as they were.
     */
    public void updateView(List<TempleSelectVo> templeSelectVos) {
        if (lessonAdapter != null) {
            lessonAdapter.setNewData(templeSelectVos);
            lessonAdapter.notifyDataSetChanged();
        }
        show();
    }

    public class LessonTypeAdapter extends BaseQuickAdapter<TempleSelectVo, BaseRecyclerHolder> {
        /**
         * Highlighted position, starting at 0 and changed only through setSelect.
         */
        private int select;

        public LessonTypeAdapter() {
            super(R.layout.item_more_select);
        }

        public void setSelect(int select) {
            this.select = select;
            // The whole list is redrawn because both the old and the new row must change their
            // highlight.
            notifyDataSetChanged();
        }

        @Override
        protected void convert(BaseRecyclerHolder helper, TempleSelectVo item) {
            // The holder's adapter position is compared with select, so only the row at that index
            // gets the selected state on tv_content.
            int position = helper.getAdapterPosition();
            helper.getView(R.id.tv_content).setSelected(select == position);
            helper.setText(R.id.tv_content, item.txt);
        }
    }
}
