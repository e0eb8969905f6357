/*
 * Binds each lesson entry to a booking row showing the course, tips, category, time span, address
 * and price, then fills the places line through handleLast. maxNum arrives as a string that is
 * either the literal 无限制 or a number. handleLast compares it with buyNum and shows the literal, a
 * plain full marker, or the remaining count highlighted in an HTML font tag rendered by
 * Html.fromHtml.
 */
package com.obmeria.www.module.home.adapter;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obmeria.www.R;
import com.obmeria.www.module.basic.BaseRecyclerHolder;
import com.obmeria.www.module.home.vo.LessonVo;
import com.obmeria.www.utils.OperateUtil;

public class AgentBookingAdapter extends BaseQuickAdapter<LessonVo.ListBean, BaseRecyclerHolder> {
    public AgentBookingAdapter() {
        super(R.layout.item_agent_booking);
    }

    @Override
    protected void convert(final BaseRecyclerHolder helper, final LessonVo.ListBean item) {
        helper.setText(R.id.tv_name, item.courseName);
        helper.setText(R.id.tv_status, item.tips);
        helper.setText(R.id.tv_type, "托管类型：" + item.categoryName);
        // The bare label in the else branch also overwrites time text left in a recycled row.
        if (!TextUtils.isEmpty(item.trusteeshipStime) && !TextUtils.isEmpty(item.trusteeshipEtime)) {
            helper.setText(R.id.tv_time, "托管时间：" + item.trusteeshipStime + "-" + item.trusteeshipEtime);
        } else {
            helper.setText(R.id.tv_time, "托管时间：");
        }
        helper.setText(R.id.tv_address, "托管地址：" + item.address);
        helper.setText(R.id.tv_price, "¥" + item.totalPrice);
        handleLast(helper, item);
    }

    /**
     * Builds a highlighted already-booked line. For anything but 无限制, maxNum is parsed directly,
     * so it must then be an integer string.
     */
    private void handleYetBooking(BaseRecyclerHolder helper, LessonVo.ListBean item) {
        Spanned name;
        String content;
        if (item.maxNum.equals("无限制")) {
            content = String.format("%1$s<font color ='#F16906'>%2$s</font>", "已报名额：", item.buyNum + "名(" + item.maxNum + ")");
            name = Html.fromHtml(content);
        } else {
            int maxNumCount = Integer.parseInt(item.maxNum);
            int remainNumCount = maxNumCount - item.buyNum;
            // Example: maxNum "10" with buyNum 10 or 12 gives remain 0 or -2, and both show the
            // full marker.
            if (remainNumCount <= 0) {
                content = String.format("%1$s<font color ='#F16906'>%2$s</font>", "已报名额：", "已报满");
            } else {
                content = String.format("%1$s<font color ='#F16906'>%2$s</font>", "已报名额：", item.buyNum + "名(共" + item.maxNum + "名)");
            }
            name = Html.fromHtml(content);
        }
        helper.setText(R.id.tv_last, name);
    }

    /**
     * maxNum must be non-null, since equals is called on it. Example: maxNum "20" and buyNum 5
     * give "15名(共20名)" in the highlight colour. If maxNum is neither 无限制 nor an integer by
     * OperateUtil.isInt, tv_last is not set.
     */
    private void handleLast(BaseRecyclerHolder helper, LessonVo.ListBean item) {
        if (item.maxNum.equals("无限制")) {
            helper.setText(R.id.tv_last, String.format("%1$s%2$s", "剩余名额：", item.maxNum));
        } else {
            if (OperateUtil.isInt(item.maxNum)) {
                int maxNumCount = Integer.parseInt(item.maxNum);
                int remainNumCount = maxNumCount - item.buyNum;
                if (remainNumCount <= 0) {
                    helper.setText(R.id.tv_last, String.format("%1$s%2$s", "剩余名额：", "已报满"));
                } else {
                    String content = String.format("%1$s<font color ='#F16906'>%2$s</font>", "剩余名额：", (maxNumCount - item.buyNum) + "名(共" + item.maxNum + "名)");
                    Spanned name = Html.fromHtml(content);
                    helper.setText(R.id.tv_last, name);
                }
            }
        }
    }
}
