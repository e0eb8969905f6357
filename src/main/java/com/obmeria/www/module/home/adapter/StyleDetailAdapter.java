/*
 * Binds feed entries that show a poster's avatar, name and time above one content block chosen by
 * the item's type string.
 */
package com.obmeria.www.module.home.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obmeria.www.R;
import com.obmeria.www.module.basic.BaseRecyclerHolder;
import com.obmeria.www.module.home.vo.StyleDetailVo;

public class StyleDetailAdapter extends BaseQuickAdapter<StyleDetailVo.DataBean, BaseRecyclerHolder> {

    public StyleDetailAdapter( ) {
        super(R.layout.item_style_detail);
    }


    @Override
    protected void convert(BaseRecyclerHolder helper, StyleDetailVo.DataBean item) {
        helper.setText(R.id.tv_time, item.createDate);
        helper.setText(R.id.tv_name, item.userName);
        helper.setImageManager(mContext, R.id.iv_header, item.avatar, R.drawable.icon_placeholder_1);

        // Each frame is visible only when type equals its own value, so one frame shows for
        // "image", "vido" or "text" and none for any other type.
        helper.setGone(R.id.fl_image, item.type.equals("image"));
        helper.setGone(R.id.fl_video, item.type.equals("vido"));
        helper.setGone(R.id.fl_txt, item.type.equals("text"));
        // Image and video frames are registered for child clicks so the owner's child-click
        // listener gets those taps; text items get no click, and any other type binds no content.
        switch (item.type) {
            case "image":
                helper.setImageManager(mContext, R.id.iv_image, item.value, R.drawable.icon_placeholder_1);
                helper.addOnClickListener(R.id.fl_image);
                break;
            case "vido":
                helper.addOnClickListener(R.id.fl_video);
                break;
            case "text":
                helper.setText(R.id.tv_txt, item.value);
                break;
        }
    }
}
