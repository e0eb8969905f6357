/*
 * Shows pictures in a grid. An item with isAdd set is the add cell, not a picture. Every edit
 * takes the real pictures out of mData, changes that list and rebuilds mData through
 * resetPictures. resetPictures appends the add cell only when fewer than MAX pictures remain, so
 * with three pictures there is no add cell.
 */
package com.obmeria.www.module.me.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obmeria.www.R;
import com.obmeria.www.module.basic.BaseRecyclerHolder;
import com.obmeria.www.module.me.vo.GridImageVo;
import com.obmeria.www.module.order.vo.UploadVo;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of pictures. Made with a list it edits: an add cell stays last while fewer than MAX
 * pictures are held, and each picture has a delete button. Made without, it only shows.
 */
public class GridImageAdapter extends BaseQuickAdapter<GridImageVo, BaseRecyclerHolder> {
    public static final int MAX = 3;

    /**
     * Set by the constructor chosen; only the list constructor makes delete buttons visible.
     */
    private final boolean editable;

    public GridImageAdapter() {
        super(R.layout.item_grid_image);
        editable = false;
    }

    public GridImageAdapter(List<GridImageVo> data) {
        super(R.layout.item_grid_image, data);
        editable = true;
    }

    @Override
    protected void convert(BaseRecyclerHolder helper, GridImageVo item) {
        if (item.isAdd) {
            helper.setImageResource(R.id.iv_image, R.drawable.icon_add_picture);
        } else {
            helper.setImageManager(mContext, R.id.iv_image, item.path, R.drawable.image_placeholder);
        }
        // The delete button shows only on real pictures in an editable grid; the add cell never
        // has one.
        helper.setGone(R.id.iv_delete, !item.isAdd && editable);
        helper.addOnClickListener(R.id.iv_delete);
    }

    public boolean isCanAdd(int position) {
        GridImageVo item = getItem(position);
        // The null check covers positions that hold no item.
        return item != null && item.isAdd;
    }

    public int canAddMax() {
        // For example, two pictures held allow 3 - 2 = 1 more.
        return MAX - getSelectPic().size();
    }

    public List<GridImageVo> getSelectPic() {
        List<GridImageVo> pictures = new ArrayList<>();
        for (GridImageVo vo : mData)
            if (!vo.isAdd)
                pictures.add(vo);
        return pictures;
    }

    /**
     * The pictures' paths, comma separated.
     */
    public String getSelectPath() {
        StringBuilder builder = new StringBuilder();
        // No comma goes before the first path, so paths a and b give "a,b", and no pictures give
        // an empty string.
        for (GridImageVo vo : getSelectPic())
            builder.append(builder.length() == 0 ? "" : ",").append(vo.path);
        return builder.toString();
    }

    public void insertPicture(UploadVo vo) {
        List<GridImageVo> pictures = getSelectPic();
        // At MAX pictures the new one is dropped and the grid is rebuilt unchanged.
        if (pictures.size() < MAX)
            pictures.add(new GridImageVo(false, vo.filePath, vo.fileId));
        resetPictures(pictures);
    }

    public void deletePicture(int position) {
        List<GridImageVo> pictures = getSelectPic();
        GridImageVo item = getItem(position);
        pictures.remove(item);
        resetPictures(pictures);
    }

    public void initPicture() {
        // Leaves only the add cell.
        resetPictures(new ArrayList<>());
    }

    private void resetPictures(List<GridImageVo> pictures) {
        mData.clear();
        mData.addAll(pictures);
        if (pictures.size() < MAX)
            mData.add(new GridImageVo(true, "", ""));
        notifyDataSetChanged();
    }
}
