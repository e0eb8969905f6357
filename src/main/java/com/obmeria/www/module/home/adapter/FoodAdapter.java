/*
 * Binds meal-service lessons with name, tips, meal type names, serving times, a two-decimal price
 * and the places line. getFoodsTime joins each meal window whose start and end are both set, one
 * per line, and adds a note at the end. handleLast treats maxNum as the literal 无限制 or an integer
 * string and compares it with buyNum to show the literal, a full marker or the highlighted
 * remainder.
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

public class FoodAdapter extends BaseQuickAdapter<LessonVo.ListBean, BaseRecyclerHolder> {
    public FoodAdapter() {
        super(R.layout.item_food);
    }

    @Override
    protected void convert(final BaseRecyclerHolder helper, final LessonVo.ListBean item) {
        helper.setText(R.id.tv_name, item.courseName);
        helper.setText(R.id.tv_status, item.tips);
        helper.setText(R.id.tv_type, String.format("%1$s%2$s", "营养餐类型：", item.mealNames));
        helper.setText(R.id.tv_time, getFoodsTime(item));
        // %2$.2f always prints two decimals, e.g. 12.5 shows as ¥12.50.
        helper.setText(R.id.tv_price, String.format("%1$s%2$.2f", "¥", Double.valueOf(item.totalPrice)));
        handleLast(helper, item);
    }

    /**
     * Builds a highlighted already-booked line. Outside the 无限制 case, maxNum is parsed with no
     * isInt check, so it must then be an integer string.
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
     * Example: maxNum "30" with buyNum 30 gives the plain full marker, and buyNum 28 gives
     * "2名(共30名)" highlighted. maxNum must be non-null, and one that fails OperateUtil.isInt leaves
     * tv_last unset.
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

    /**
     * Example: breakfast 07:00 to 08:00 and dinner 17:00 to 18:00 set, with lunch missing, give
     * "07:00~08:00\n17:00~18:00 (具体日期查看课表详情)".
     */
    public String getFoodsTime(LessonVo.ListBean dataVo) {
        StringBuilder stringBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(dataVo.breakfastStime) && !TextUtils.isEmpty(dataVo.breakfastEtime)) {
            stringBuilder.append(dataVo.breakfastStime + "~" + dataVo.breakfastEtime);
            stringBuilder.append("\n");
        }
        if (!TextUtils.isEmpty(dataVo.lunchStime) && !TextUtils.isEmpty(dataVo.lunchEtime)) {
            stringBuilder.append(dataVo.lunchStime + "~" + dataVo.lunchEtime);
            stringBuilder.append("\n");
        }
        if (!TextUtils.isEmpty(dataVo.dinnerStime) && !TextUtils.isEmpty(dataVo.dinnerEtime)) {
            stringBuilder.append(dataVo.dinnerStime + "~" + dataVo.dinnerEtime);
            stringBuilder.append("\n");
        }
        // Deleting the trailing newline makes the note join the last time line instead of starting
        // its own.
        if (stringBuilder.length() > 0) {
            stringBuilder.delete(stringBuilder.length() - 1, stringBuilder.length());
            stringBuilder.append(" (具体日期查看课表详情)");
        } else {
            // With no window set, the result is only the note, and trim removes its leading space.
            stringBuilder.append(" (具体日期查看课表详情)");
        }
        return stringBuilder.toString().trim();
    }
}
