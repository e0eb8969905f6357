/*
 * Binds special lesson entries to item_special_lesson rows: name, grades, enrolment count, weekday
 * schedule, price and status. convert calls handleLast for the coloured quota text and
 * getLessonTime for the weekday list. It uses isSwap and isYetBook together to decide whether the
 * transfer button is shown and clickable.
 */
package com.obmeria.www.module.home.adapter;

import android.text.Html;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obmeria.www.R;
import com.obmeria.www.module.basic.BaseRecyclerHolder;
import com.obmeria.www.module.home.vo.LessonVo;

public class SpecialLessonAdapter extends BaseQuickAdapter<LessonVo.ListBean, BaseRecyclerHolder> {
    public SpecialLessonAdapter() {
        super(R.layout.item_special_lesson);
    }

    @Override
    protected void convert(BaseRecyclerHolder helper, LessonVo.ListBean item) {
        helper.setText(R.id.tv_name, item.courseName);
        helper.setText(R.id.tv_grade, item.gradesNames);
        handleLast(helper,item);
        helper.setText(R.id.tv_time, getLessonTime(item));
        helper.setText(R.id.tv_price,"¥"+ item.totalPrice);
        helper.setText(R.id.tv_status, item.tips);
        helper.setText(R.id.tv_apply, "选课");
        // Transfer is shown only when isSwap is "1" and tips is not the already-booked text; its
        // click is registered through the adapter's child-click handling.
        if (isSwap(item.isSwap) && !isYetBook(item.tips)) {
            helper.setGone(R.id.tv_transfer, true);
            helper.addOnClickListener(R.id.tv_transfer);
        } else {
            helper.setGone(R.id.tv_transfer, false);
        }

    }

    private void handleLast(BaseRecyclerHolder helper, LessonVo.ListBean item) {
        String text;
        // A maxNum of 无限制 means no cap, so the count and that word are shown; any other value must
        // parse as an integer or parseInt throws.
        if(item.maxNum.equals("无限制")){
            text = String.format("%1$s<font color ='#F16906'>%2$s</font>","已报名额：",item.buyNum+"名("+item.maxNum+")");
        }else{
            int maxNum = Integer.parseInt(item.maxNum);
            // E.g. maxNum 30 with buyNum 12 leaves 18 and shows 12名(共30名); a buyNum of 30 or more
            // shows the full text.
            if(maxNum-item.buyNum<=0){
                text = String.format("%1$s<font color ='#F16906'>%2$s</font>","已报名额：","已报满");
            }else {
                text = String.format("%1$s<font color ='#F16906'>%2$s</font>","已报名额：",item.buyNum+"名(共"+item.maxNum+"名)");
            }
        }
        // Html.fromHtml turns the font tag into the orange colour for the value part.
        helper.setText(R.id.tv_last, Html.fromHtml(text));
    }


    public String getLessonTime(LessonVo.ListBean  dataVo){
        String lessonTime = "";
        if(dataVo != null) {
            StringBuilder builder = new StringBuilder();

            // A weekday is listed only when both its start and end times are set, and each label
            // carries a trailing 、.
            if(!TextUtils.isEmpty(dataVo.monStime)&&!TextUtils.isEmpty(dataVo.monEtime)){
                builder.append("周一、");
            }
            if(!TextUtils.isEmpty(dataVo.tueStime)&&!TextUtils.isEmpty(dataVo.tueEtime)){
                builder.append("周二、");
            }
            if(!TextUtils.isEmpty(dataVo.wedStime)&&!TextUtils.isEmpty(dataVo.wedEtime)){
                builder.append("周三、");
            }
            if(!TextUtils.isEmpty(dataVo.thuStime)&&!TextUtils.isEmpty(dataVo.thuEtime)){
                builder.append("周四、");
            }
            if(!TextUtils.isEmpty(dataVo.friStime)&&!TextUtils.isEmpty(dataVo.friEtime)){
                builder.append("周五、");
            }
            if(!TextUtils.isEmpty(dataVo.satStime)&&!TextUtils.isEmpty(dataVo.satEtime)){
                builder.append("周六、");
            }
            if(!TextUtils.isEmpty(dataVo.sunStime)&&!TextUtils.isEmpty(dataVo.sunEtime)){
                builder.append("周日、");
            }
            // Drops the last 、, e.g. Monday and Wednesday give 周一、周三; with no days the result is
            // empty, as it is for a null dataVo.
            if(!TextUtils.isEmpty(builder) && builder.length() > 0){
                lessonTime = builder.substring(0, builder.length() - 1);
            }else{
                lessonTime = builder.toString().trim();
            }
        }
        return lessonTime;
    }

    public boolean isSwap(String isSwap){
        // True only for the exact string "1"; null or empty is false.
        if(!TextUtils.isEmpty(isSwap)&&isSwap.equals("1")){
            return true;
        }else {
            return false;
        }
    }


    public boolean isYetBook(String tips){
        // True only when tips is exactly 已报名; null or empty is false.
        if(!TextUtils.isEmpty(tips)&&tips.equals("已报名")){
            return true;
        }else {
            return false;
        }
    }
}
