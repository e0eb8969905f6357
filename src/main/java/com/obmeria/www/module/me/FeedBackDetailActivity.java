/*
 * Shows one feedback entry: its type, its text, the reply and any attached images. initView reads
 * the id from the Intent extra "id". loadData then sends that id to
 * wxmp/student/qingjia/findFeedbackDetail, and showContentView routes the matching response to
 * processDetailData. processDetailData fills the text views and the three-column image grid, and
 * tapping an image opens a preview of that one image.
 */
package com.obmeria.www.module.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;

import com.valrabex.wrapper.base.view.WrapperStatusActivity;
import com.valrabex.wrapper.core.model.BaseVo;
import com.obmeria.www.R;
import com.obmeria.www.module.basic.presenter.CustomerPresenter;
import com.obmeria.www.module.me.adapter.GridImageAdapter;
import com.obmeria.www.module.me.vo.FeedBackDetailVo;
import com.obmeria.www.module.me.vo.GridImageVo;
import com.obmeria.www.utils.RequestParams;
import com.obmeria.www.widget.ImagePreviewActivity;

import java.util.ArrayList;
import java.util.List;

import me.winds.widget.usage.TitleView;

public class FeedBackDetailActivity extends WrapperStatusActivity<CustomerPresenter> {


    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_remark)
    TextView tvRemark;
    @BindView(R.id.tv_reply)
    TextView tvReply;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    private GridImageAdapter imageAdapter;
    private String id;

    /**
     * The id is read back under the same "id" key in initView.
     */
    public static Intent getIntent(Context mContext ,String id) {
        return new Intent(mContext , FeedBackDetailActivity.class).putExtra("id",id);
    }
    @Override
    protected int getViewLayout() {
        return R.layout.activity_feedback_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        super.initView(savedInstanceState,titleView,intent);
        titleView.setTitle("意见反馈");
        // Must be set before loadData runs, because getDetail sends it. A missing extra leaves id
        // null.
        id = intent.getStringExtra("id");
        initAdapter();
    }

    private void initAdapter() {
        imageAdapter = new GridImageAdapter();
        mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity,3));
        mRecyclerView.setAdapter(imageAdapter);
        // The preview gets a one-element list holding only the tapped image's path, at position 0,
        // so the other images are not in it.
        imageAdapter.setOnItemClickListener((adapter, view, position) -> {
            ArrayList<String> imageList = new ArrayList<>();
            imageList.add(imageAdapter.getItem(position).path);
            startActivity(ImagePreviewActivity.getIntent(mActivity,imageList,0));
        });
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        getDetail(id);
    }
    @Override
    public void showContentView(String url, BaseVo dataVo) {
        super.showContentView(url, dataVo);
        // Matched by substring. Responses from other URLs reach only the superclass handling.
        if (url.contains("wxmp/student/qingjia/findFeedbackDetail")) {
            processDetailData((FeedBackDetailVo) dataVo);
        }
    }



    private void  processDetailData(FeedBackDetailVo dataVo){
        // A null detail changes nothing, so the views keep what the layout gave them.
        if (dataVo.detail != null){
            FeedBackDetailVo.DetailBean detail = dataVo.detail;
            // Assumes dictData is present. A label X is shown as "反馈类型：X".
            tvType.setText(String.format("%1$s%2$s","反馈类型：",detail.dictData.dictLabel));
            tvRemark.setText(detail.feedbackContent);
            // A null or empty reply shows "暂未回复" instead.
            tvReply.setText(TextUtils.isEmpty(detail.answeredContent) ? "暂未回复" : detail.answeredContent);
            // Images arrive as one comma-separated string. For example, "a.jpg,b.jpg" becomes two
            // grid items. Java's split drops trailing empty pieces, so "a.jpg," also gives one
            // item. With no images the grid is left untouched.
            if (!TextUtils.isEmpty(detail.feedbackImgs)){
                List<GridImageVo> list = new ArrayList<>();
                String[] split = detail.feedbackImgs.split(",");
                for (int i = 0; i < split.length; i++) {
                    list.add(new GridImageVo(split[i]));
                }
                imageAdapter.setNewData(list);
            }

        }
    }



    private void getDetail(String id) {
        // This request runs without the loading dialog.
        presenter.setNeedDialog(false);
        presenter.getData("wxmp/student/qingjia/findFeedbackDetail", new RequestParams().put("id", id).get(), FeedBackDetailVo.class);
    }



}
