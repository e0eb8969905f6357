/*
 * Binds each child record to a row of item_child_more, setting the student's name in tv_name and a
 * sex icon in iv_sex.
 */
package com.obmeria.www.module.me.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obmeria.www.R;
import com.obmeria.www.module.basic.BaseRecyclerHolder;
import com.obmeria.www.module.home.vo.ChildManageVo;

public class ChildAdapter extends BaseQuickAdapter<ChildManageVo.ListBean,BaseRecyclerHolder>{

    public ChildAdapter() {
        super(R.layout.item_child_more);
    }


    @Override
    protected void convert(BaseRecyclerHolder helper, ChildManageVo.ListBean item) {
        helper.setText(R.id.tv_name,item.stuName);
        // Only a stuSex of exactly "1" picks the blue male icon, and any other value falls to the
        // red female icon.
        if(item.stuSex.equals("1")){
            helper.setImageResource(R.id.iv_sex,R.drawable.man_blue);
        }else{
            helper.setImageResource(R.id.iv_sex,R.drawable.woman_red);
        }

    }


}
