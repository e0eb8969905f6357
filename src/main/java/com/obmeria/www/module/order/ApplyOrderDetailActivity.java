/*
 * Shows a submitted refund application as a read-only page. It reads the refund id from the intent
 * and requests the refund view, and the response fills the status, course, student, service times,
 * amount, phone, reason, remark and up to three pictures. The weekday time text is built the same
 * way as in ApplyExitActivity, and the reason codes are the ones that activity sends. Unlike
 * ApplyExitActivity, this class calls the superclass versions of initView and showContentView
 * before its own code.
 */
package com.obmeria.www.module.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.valrabex.wrapper.base.view.WrapperStatusActivity;
import com.valrabex.wrapper.core.manager.ImageManager;
import com.valrabex.wrapper.core.model.BaseVo;
import com.obmeria.www.R;
import com.obmeria.www.module.basic.presenter.CommonPresenter;
import com.obmeria.www.module.order.adapter.ApplyExitDetailAdapter;
import com.obmeria.www.module.order.vo.ApplyOrderDetailVo;
import com.obmeria.www.utils.OperateUtil;
import com.obmeria.www.utils.RequestParams;

import java.util.List;

import me.winds.widget.usage.TitleView;

public class ApplyOrderDetailActivity extends WrapperStatusActivity<CommonPresenter> {

    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_student_name)
    TextView tvStudentName;
    @BindView(R.id.tv_open_time)
    TextView tvOpenTime;
    @BindView(R.id.tv_lesson_time)
    TextView tvLessonTime;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_lesson_num)
    TextView tvLessonNum;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_reason)
    TextView tvReason;
    @BindView(R.id.tv_remark)
    TextView tvRemark;
    @BindView(R.id.iv_picture1)
    ImageView ivPicture1;
    @BindView(R.id.iv_picture2)
    ImageView ivPicture2;
    @BindView(R.id.iv_picture3)
    ImageView ivPicture3;
    private ApplyExitDetailAdapter exitAdapter;

    /**
     * The extra key "refundId" must match the one loadData reads.
     */
    public static Intent getIntent(Context mContext, String refundId) {
        return new Intent(mContext, ApplyOrderDetailActivity.class)
                .putExtra("refundId", refundId);
    }

    @Override
    protected int getViewLayout() {
        return R.layout.activity_apply_order_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        super.initView(savedInstanceState, titleView, intent);
        titleView.setTitle("申请退费");
        mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 4));
        exitAdapter = new ApplyExitDetailAdapter();
        mRecyclerView.setAdapter(exitAdapter);
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        // The refund id goes straight into the detail request. It is not kept in a field.
        String refundId = intent.getStringExtra("refundId");
        getDetailData(refundId);
    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {
        // Only the findRefundView path is handled here; responses for other paths go only to the
        // superclass.
        super.showContentView(url, dataVo);
        if (url.contains("wxmp/student/tuikuan/findRefundView")) {
            processDetailData((ApplyOrderDetailVo) dataVo);
        }
    }

    /**
     * The student line joins student name, a comma, then school and class with no separator. The
     * status text comes from OperateUtil's mapping of the status value.
     */
    private void processDetailData(ApplyOrderDetailVo dataVo) {
        tvName.setText(dataVo.courseName);
        tvStatus.setText(OperateUtil.getInstance().getExitStatus(dataVo.status));
        tvStudentName.setText(dataVo.studentName + "," + dataVo.schoolName + dataVo.studentClassName);
        exitAdapter.setNewData(dataVo.serviceTimeList);
        tvPrice.setText("￥" + dataVo.refundAmount);
        tvPhone.setText(dataVo.applicantPhone);
        tvRemark.setText(dataVo.remarks);
        tvReason.setText(getReason(dataVo.reason));
        handlePicture(dataVo.imgList);

        // The lesson count is the number of service-time entries, so 12 entries show "总课时数：12节". A
        // null or empty list leaves the text as it was.
        if (dataVo.serviceTimeList != null && dataVo.serviceTimeList.size() > 0) {
            tvLessonNum.setText("总课时数：" + dataVo.serviceTimeList.size() + "节");
        }

        handleTime(dataVo);
        // The format only joins the label and the start time, so a null start time prints as
        // "null".
        tvOpenTime.setText(String.format("%1$s%2$s", "开课时间：", dataVo.serviceStime));
    }

    /**
     * Builds one line per weekday, Monday to Sunday, where both times are non-empty, each ending
     * in a newline. A null timeRole leaves the view unchanged.
     */
    private void handleTime(ApplyOrderDetailVo dataVo) {
        if (dataVo.timeRole != null) {
            String time = "";

            if (!TextUtils.isEmpty(dataVo.timeRole.monStime) && !TextUtils.isEmpty(dataVo.timeRole.monEtime)) {
                String mon = "周一" + dataVo.timeRole.monStime + "-" + dataVo.timeRole.monEtime + "\n";
                time += mon;
            }

            if (!TextUtils.isEmpty(dataVo.timeRole.tueStime) && !TextUtils.isEmpty(dataVo.timeRole.tueEtime)) {
                String tue = "周二" + dataVo.timeRole.tueStime + "-" + dataVo.timeRole.tueEtime + "\n";
                time += tue;
            }

            if (!TextUtils.isEmpty(dataVo.timeRole.wedStime) && !TextUtils.isEmpty(dataVo.timeRole.wedEtime)) {
                String wed = "周三" + dataVo.timeRole.wedStime + "-" + dataVo.timeRole.wedEtime + "\n";
                time += wed;
            }

            if (!TextUtils.isEmpty(dataVo.timeRole.thuStime) && !TextUtils.isEmpty(dataVo.timeRole.thuEtime)) {
                String thu = "周四" + dataVo.timeRole.thuStime + "-" + dataVo.timeRole.thuEtime + "\n";
                time += thu;
            }

            if (!TextUtils.isEmpty(dataVo.timeRole.friStime) && !TextUtils.isEmpty(dataVo.timeRole.friEtime)) {
                String fri = "周五" + dataVo.timeRole.friStime + "-" + dataVo.timeRole.friEtime + "\n";
                time += fri;
            }

            if (!TextUtils.isEmpty(dataVo.timeRole.satStime) && !TextUtils.isEmpty(dataVo.timeRole.satEtime)) {
                String sat = "周六" + dataVo.timeRole.satStime + "-" + dataVo.timeRole.satEtime + "\n";
                time += sat;
            }

            if (!TextUtils.isEmpty(dataVo.timeRole.sunStime) && !TextUtils.isEmpty(dataVo.timeRole.sunEtime)) {
                String sun = "周日" + dataVo.timeRole.sunStime + "-" + dataVo.timeRole.sunEtime + "\n";
                time += sun;
            }

            tvLessonTime.setText(time);
        }
    }

    private void getDetailData(String refundId) {
        presenter.setNeedDialog(false);
        presenter.getData("wxmp/student/tuikuan/findRefundView",
                new RequestParams()
                        .put("refundId", refundId)
                        .get(),
                ApplyOrderDetailVo.class);
    }

    /**
     * Makes visible and loads one slot per URL in list order, up to three, and ignores any further
     * URLs. Slots with no URL keep the visibility set in the layout.
     */
    private void handlePicture(List<String> list) {
        if (list != null) {
            if (list.size() > 0) {
                String url = list.get(0);
                ivPicture1.setVisibility(View.VISIBLE);
                ImageManager.load(mActivity, ivPicture1, url, R.drawable.image_placeholder, R.drawable.image_placeholder);
            }
            if (list.size() > 1) {
                String url = list.get(1);
                ivPicture2.setVisibility(View.VISIBLE);
                ImageManager.load(mActivity, ivPicture2, url, R.drawable.image_placeholder, R.drawable.image_placeholder);
            }
            if (list.size() > 2) {
                String url = list.get(2);
                ivPicture3.setVisibility(View.VISIBLE);
                ImageManager.load(mActivity, ivPicture3, url, R.drawable.image_placeholder, R.drawable.image_placeholder);
            }
        }
    }

    /**
     * Code "1" and code "2" each get their own text, and any other value, including "3", gets the
     * "other reason" text. type must not be null, because equals is called on it.
     */
    private String getReason(String type) {
        return type.equals("1") ? "因公退费" : type.equals("2") ? "病假退费" : "其他原因";
    }
}
