/*
 * Runs a feedback form with three parts: a horizontal list of feedback types fetched from a
 * dictionary endpoint, a three-column image grid, and a remark field. Picked images are uploaded
 * with one request per file, and each upload response adds a picture to the grid. Every server
 * reply comes back through showContentView, which routes it by a substring of the request URL.
 * Confirming joins the selected images' paths and ids into comma-separated strings and saves the
 * feedback. On success the form is cleared and, inside FeedBackActivity, the activity is moved to
 * index 1.
 */
package com.obmeria.www.module.me;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrabex.wrapper.base.view.WrapperPickerFragment;
import com.valrabex.wrapper.core.model.BaseVo;
import com.obmeria.www.R;
import com.obmeria.www.module.basic.presenter.CustomerPresenter;
import com.obmeria.www.module.me.adapter.FeedbackTypeAdapter;
import com.obmeria.www.module.me.adapter.GridImageAdapter;
import com.obmeria.www.module.me.vo.FeedBackTypeVo;
import com.obmeria.www.module.me.vo.GridImageVo;
import com.obmeria.www.module.order.vo.UploadVo;
import com.obmeria.www.utils.RequestParams;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class InputBackFragment extends WrapperPickerFragment<CustomerPresenter> {
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.typeRecyclerView)
    RecyclerView typeRecyclerView;
    @BindView(R.id.et_remark)
    EditText etRemark;

    /**
     * Holds the picture cells; on commit the paths and ids sent to the server are read from it.
     */
    private GridImageAdapter imageAdapter;
    private FeedbackTypeAdapter typeAdapter;

    public static InputBackFragment newInstance() {
        return new InputBackFragment();
    }

    @Override
    public int getViewLayout() {
        return R.layout.fragment_input_back;
    }

    /**
     * Both adapters are created here, before loadData, because the reply to the type request
     * writes into typeAdapter.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        initPictureAdapter();
        initTypeAdapter();
    }

    private void initTypeAdapter() {
        typeRecyclerView.setLayoutManager(new LinearLayoutManager(_mActivity, LinearLayoutManager.HORIZONTAL, false));
        typeAdapter = new FeedbackTypeAdapter();
        typeRecyclerView.setAdapter(typeAdapter);
        // A tap only moves the selection; on commit, getSelectType reads whichever item is
        // selected at that time.
        typeAdapter.setOnItemClickListener((adapter, view, position) -> {
            typeAdapter.setSelect(position);
        });
    }

    private void initPictureAdapter() {
        List<GridImageVo> list = new ArrayList<>();
        // Seeds the grid with a single entry built from true and two empty strings, so the grid
        // has a cell to tap before any picture is picked.
        list.add(new GridImageVo(true, "", ""));
        mRecyclerView.setLayoutManager(new GridLayoutManager(_mActivity, 3));
        imageAdapter = new GridImageAdapter(list);
        mRecyclerView.setAdapter(imageAdapter);
        imageAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The picker opens only on a cell the adapter reports as addable, and it asks for at
            // most canAddMax images, so a pick never exceeds the room left. When that room is
            // zero, the tap does nothing.
            if (imageAdapter.isCanAdd(position) && imageAdapter.canAddMax() > 0)
                showPictureSelector(InputBackFragment.this, imageAdapter.canAddMax(), false, true, false, false);
        });
        // A child-view click inside a cell removes the picture at that position.
        imageAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            imageAdapter.deletePicture(position);
        });
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        getTypeData();
    }

    @Override
    public void obtainMediaResult(List<LocalMedia> list) {
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                LocalMedia localMedia = list.get(i);
                uploadFile(localMedia.getCompressPath());
            }
        }
    }

    @OnClick({R.id.btn_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                goCommit();
                break;
        }
    }

    /**
     * Replies are routed by substring match, so no request path may contain another one. Each cast
     * assumes the class that was passed with the matching request.
     */
    @Override
    public void showContentView(String url, BaseVo dataVo) {
        if (url.contains("wxmp/student/qingjia/dictData")) {
            FeedBackTypeVo vo = (FeedBackTypeVo) dataVo;
            typeAdapter.setNewData(vo.data);
        } else if (url.contains("wxmp/file/upload")) {
            processUploadFile((UploadVo) dataVo);
        } else if (url.contains("wxmp/student/qingjia/feedbacksave")) {
            processCommitSuccess();
        }
    }

    /**
     * Resets the form. Then, when the host is FeedBackActivity, it switches that activity to index
     * 1 and resets the form again.
     */
    private void processCommitSuccess() {
        showToast("提交成功");
        refresh();
        if (getActivity() instanceof FeedBackActivity) {
            ((FeedBackActivity) getActivity()).setCurrentIndex(1);
            refresh();
        }
    }

    /**
     * Returns the form to its starting state: the first type is selected, the picture grid is
     * reinitialized and the remark is cleared.
     */
    private void refresh() {
        typeAdapter.setSelect(0);
        imageAdapter.initPicture();
        etRemark.setText("");
    }

    private void processUploadFile(UploadVo dataVo) {
        imageAdapter.insertPicture(dataVo);
    }

    private void getTypeData() {
        // The type fetch runs without a dialog; the upload and save requests turn the dialog back
        // on.
        presenter.setNeedDialog(false);
        presenter.getData("wxmp/student/qingjia/dictData",
                new RequestParams().put("dictType", "feedback_type").get(), FeedBackTypeVo.class);
    }

    private void addFeedBack(String content, String type, String feedbackImgs, String feedbackImg) {
        presenter.setNeedDialog(true);
        presenter.doPutJsonCustomer("wxmp/student/qingjia/feedbacksave",
                new RequestParams().put("feedbackType", type)
                        .put("content", content)
                        .putWithoutEmpty("feedbackImgs", feedbackImgs)
                        .putWithoutEmpty("feedbackImg", feedbackImg).get(), BaseVo.class);
    }

    private void uploadFile(String filepath) {
        presenter.setNeedDialog(true);
        presenter.postData("wxmp/file/upload",
                new RequestParams().put("filedata", new File(filepath))
                        .get(),
                UploadVo.class);
    }

    /**
     * A blank or whitespace-only remark stops the submission with a toast, and nothing is sent.
     */
    private void goCommit() {
        String remark = etRemark.getText().toString().trim();
        if (TextUtils.isEmpty(remark)) {
            showToast("请输入您的反馈问题与意见");
            return;
        }
        StringBuilder sbImage = new StringBuilder();
        StringBuilder sbImageId = new StringBuilder();
        List<GridImageVo> selectPic = imageAdapter.getSelectPic();
        if (selectPic != null && selectPic.size() > 0) {
            // Builds two parallel comma-separated strings. For pictures with paths a and b and ids
            // 1 and 2, this gives "a,b" and "1,2". With no selection, both strings stay empty.
            for (int i = 0; i < selectPic.size(); i++) {
                GridImageVo gridImageVo = selectPic.get(i);
                if (i == 0) {
                    sbImage.append(gridImageVo.path);
                    sbImageId.append(gridImageVo.id);
                } else {
                    sbImage.append("," + gridImageVo.path);
                    sbImageId.append("," + gridImageVo.id);
                }
            }
        }
        // The paths go out as feedbackImgs and the ids as feedbackImg, following the parameter
        // order of addFeedBack.
        addFeedBack(remark, typeAdapter.getSelectType(), sbImage.toString(), sbImageId.toString());
    }
}
