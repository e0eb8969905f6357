/*
 * Lists service days for a leave request and colours each one by its isLeave code, then gathers
 * the days to submit. Codes "1" and "2" draw the highlighted style, while "0" or an empty code
 * draws the plain one. getSelectData returns every day with a non-empty code other than "2",
 * together with whether any day is "1".
 */
package com.obmeria.www.module.home.adapter;

import android.graphics.Color;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valrabex.wrapper.utils.UIUtils;
import com.obmeria.www.R;
import com.obmeria.www.module.basic.BaseRecyclerHolder;
import com.obmeria.www.module.home.vo.ApplyVacationVo;
import com.obmeria.www.module.home.vo.TempVacationBean;

import java.util.ArrayList;
import java.util.List;

public class ApplyVacationAdapter extends BaseQuickAdapter<ApplyVacationVo.ServiceTimeListBean, BaseRecyclerHolder> {
    public ApplyVacationAdapter() {
        super(R.layout.item_apply_exit);
    }

    @Override
    protected void convert(BaseRecyclerHolder helper, ApplyVacationVo.ServiceTimeListBean item) {
        helper.setText(R.id.tv_number, (helper.getAdapterPosition() + 1) + "");
        helper.setText(R.id.tv_week, item.week);
        helper.setText(R.id.tv_date, item.serviceDate);
        // A non-empty code other than 0, 1 or 2 matches no case, so setStatus is not called and
        // the row keeps the colours it had.
        if (!TextUtils.isEmpty(item.isLeave)) {
            switch (item.isLeave) {
                case "0":
                    setStatus(helper, false);
                    break;
                case "1":
                    setStatus(helper, true);
                    break;
                case "2":
                    setStatus(helper, true);
                    break;
            }
        } else {
            setStatus(helper, false);
        }
    }

    /**
     * true paints ll_day colorOrange with colorFore text; false uses a fixed pale background with
     * textMinor text.
     */
    private void setStatus(BaseRecyclerHolder helper, boolean isLight) {
        if (isLight) {
            helper.setBackgroundColor(R.id.ll_day, UIUtils.getColor(R.color.colorOrange));
            helper.setTextColor(R.id.tv_week, UIUtils.getColor(R.color.colorFore));
            helper.setTextColor(R.id.tv_date, UIUtils.getColor(R.color.colorFore));
        } else {
            helper.setBackgroundColor(R.id.ll_day, Color.parseColor("#FFF6E5"));
            helper.setTextColor(R.id.tv_week, UIUtils.getColor(R.color.textMinor));
            helper.setTextColor(R.id.tv_date, UIUtils.getColor(R.color.textMinor));
        }
    }

    /**
     * Example: codes "0", "1", "2" and empty give data holding the first two days and hasChoise
     * true. Empty codes are skipped, and "2" days are left out of data although they are drawn
     * highlighted.
     */
    public TempVacationBean getSelectData() {
        boolean hasChoise = false;
        List<ApplyVacationVo.ServiceTimeListBean> data = new ArrayList<>();
        if (mData != null && mData.size() > 0) {
            for (int i = 0; i < mData.size(); i++) {
                ApplyVacationVo.ServiceTimeListBean bean = mData.get(i);
                if (!TextUtils.isEmpty(bean.isLeave)) {
                    if (!bean.isLeave.equals("2")) {
                        data.add(bean);
                    }
                    if (bean.isLeave.equals("1")) {
                        hasChoise = true;
                    }
                }
            }
        }
        return new TempVacationBean(data, hasChoise);
    }
}
