/*
 * Binds each past feedback entry to an item_history_back row, filling in its content, reply
 * status, type label and creation time.
 */
package com.obmeria.www.module.me.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obmeria.www.R;
import com.obmeria.www.module.basic.BaseRecyclerHolder;
import com.obmeria.www.module.me.vo.HistoryFeedbackVo;

public class HistoryBackAdapter extends BaseQuickAdapter<HistoryFeedbackVo.ListBean,BaseRecyclerHolder>{

    public HistoryBackAdapter() {
        super(R.layout.item_history_back);
    }

    @Override
    protected void convert(BaseRecyclerHolder helper, HistoryFeedbackVo.ListBean item) {
        helper.setText(R.id.tv_name,item.feedbackContent);
        // An isAnswered of "0" shows the awaiting-reply text, and any other value shows the
        // replied text.
        helper.setText(R.id.tv_status,item.isAnswered.equals("0")?"待回复":"已回复");
        helper.setText(R.id.tv_type,"反馈类型："+item.dictData.dictLabel);
        helper.setText(R.id.tv_time,"反馈时间："+item.createDate);
    }

}
