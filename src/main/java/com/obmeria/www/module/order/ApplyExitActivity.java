/*
 * Lets a user apply for a refund on one order. It loads the refundable detail for the order id in
 * the intent and shows it, then collects a contact phone, one of three reasons, a remark and up to
 * three pictures. Every server response comes back through showContentView, which picks a branch
 * by request path: fill the screen, collect an uploaded file id, or open the success screen. Each
 * picked picture is uploaded at once, and the returned ids pile up in sbPicture as a comma list
 * that the confirm handler checks and trims. The submit reads the dates, goods id, leave count and
 * amount from applyExitVo, so it depends on the detail response having arrived.
 */
package com.obmeria.www.module.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrabex.wrapper.base.view.WrapperPickerActivity;
import com.valrabex.wrapper.core.model.BaseVo;
import com.obmeria.www.R;
import com.obmeria.www.module.basic.event.OrderChanged;
import com.obmeria.www.module.basic.event.OrderIml;
import com.obmeria.www.module.basic.presenter.CustomerPresenter;
import com.obmeria.www.module.order.adapter.ApplyExitAdapter;
import com.obmeria.www.module.order.vo.ApplyExitVo;
import com.obmeria.www.module.order.vo.UploadVo;
import com.obmeria.www.utils.RequestParams;
import com.obmeria.www.widget.DrawableTextView;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.List;

import me.winds.widget.usage.TitleView;

import org.greenrobot.eventbus.EventBus;

public class ApplyExitActivity extends WrapperPickerActivity<CustomerPresenter> {

    @BindView(R.id.tv_price_number)
    TextView tvPriceNumber;
    @BindView(R.id.dtv_public)
    DrawableTextView dtvPublic;
    @BindView(R.id.dtv_sickness)
    DrawableTextView dtvSickness;
    @BindView(R.id.dtv_other)
    DrawableTextView dtvOther;
    @BindView(R.id.iv_picture1)
    ImageView ivPicture1;
    @BindView(R.id.iv_picture2)
    ImageView ivPicture2;
    @BindView(R.id.iv_picture3)
    ImageView ivPicture3;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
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
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_remark)
    EditText etRemark;

    /**
     * Read from the intent in initView and sent with both the detail request and the refund
     * request.
     */
    private String orderId;
    /**
     * Stays null until the detail response arrives; the confirm handler checks it before
     * submitting.
     */
    private ApplyExitVo applyExitVo;
    private ApplyExitAdapter exitAdapter;
    /**
     * Comma-terminated ids of uploaded pictures, for example "12,34,". A fresh builder replaces it
     * each time a picture slot is tapped.
     */
    private StringBuilder sbPicture;

    /**
     * The extra key "orderId" must match the one initView reads back.
     */
    public static Intent getIntent(Context mContext, String orderId) {
        return new Intent(mContext, ApplyExitActivity.class)
                .putExtra("orderId", orderId);
    }

    @Override
    protected int getViewLayout() {
        return R.layout.activity_apply_exit;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle("申请退费");
        orderId = intent.getStringExtra("orderId");
        // Lays the service-time list out as a grid with four cells per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 4));
        exitAdapter = new ApplyExitAdapter();
        mRecyclerView.setAdapter(exitAdapter);
        sbPicture = new StringBuilder();
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        getDetailData();
    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {
        // Dispatches on a substring of the request url, and each branch casts dataVo to the class
        // that was requested for that path. A response for any other path is ignored.
        if (url.contains("wxmp/student/tuikuan/findMayRefundOrderView")) {
            processDetailData((ApplyExitVo) dataVo);
        } else if (url.contains("wxmp/student/tuikuan/orderPartRefund")) {
            startActivity(ApplyExitSuccessActivity.getIntent(mActivity));
            // The order-changed event is posted after finish(), so listeners refresh while the
            // success screen is opening. The EXIT_FEE_SUCCESS code travels with the event to its
            // listeners.
            finish();
            EventBus.getDefault().post(new OrderChanged(OrderIml.EXIT_FEE_SUCCESS));
        } else if (url.contains("wxmp/file/upload")) {
            processUploadFile((UploadVo) dataVo);
        }
    }

    private void processUploadFile(UploadVo dataVo) {
        // Each upload response adds its id followed by a comma, so the builder always ends with a
        // comma while it is non-empty. The comma check and the cut before submit both rely on
        // this.
        sbPicture.append(dataVo.fileId);
        sbPicture.append(",");
    }

    /**
     * Keeps the whole detail for the later submit before filling the views. The student line is
     * buyer name, a comma, then school and class with no separator between them.
     */
    private void processDetailData(ApplyExitVo dataVo) {
        applyExitVo = dataVo;
        tvName.setText(dataVo.goodsName);
        tvStudentName.setText(dataVo.buyerName + "," + dataVo.schoolName + dataVo.buyerClassName);
        tvLessonNum.setText("总课时数：" + dataVo.number);
        tvOpenTime.setText("开课时间：" + dataVo.serviceStime);
        handleTime(dataVo);
        exitAdapter.setNewData(dataVo.serviceTimeList);
        tvPrice.setText("￥" + dataVo.refundAmount);
    }

    /**
     * Adds one line per weekday, Monday to Sunday, only when both start and end are non-empty, and
     * each line ends in a newline. For example, times only on Tuesday 09:00–10:00 and Thursday
     * 14:00–15:00 give two lines. If no day qualifies the text becomes empty, and if timeRole is
     * null the view keeps whatever it showed before.
     */
    private void handleTime(ApplyExitVo dataVo) {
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

    private void getDetailData() {
        // The detail load runs without the progress dialog, while uploads and the submit turn it
        // on.
        presenter.setNeedDialog(false);
        presenter.getData("wxmp/student/tuikuan/findMayRefundOrderView",
                new RequestParams()
                        .put("orderId", orderId)
                        .get(),
                ApplyExitVo.class);
    }

    private void requestExitFee(String applicantPhone, String reason, String refundImg, String remarks) {
        presenter.setNeedDialog(true);
        // The refund dates, goods id, leave count and amount come from the loaded detail. The
        // confirm button calls this only after the detail response has set applyExitVo.
        presenter.doPutJsonCustomer("wxmp/student/tuikuan/orderPartRefund",
                new RequestParams()
                        .put("dates", applyExitVo.refundDates)
                        .put("applicantPhone", applicantPhone)
                        .put("goodsId", applyExitVo.goodsId)
                        .put("leaveNum", applyExitVo.leaveNum)
                        .put("orderId", orderId)
                        .put("reason", reason)
                        .put("refundAmount", applyExitVo.refundAmount)
                        .put("refundImg", refundImg)
                        .put("remarks", remarks)
                        .get(),
                BaseVo.class);
    }

    /**
     * Sends the file under the form key "filedata". The UploadVo reply reaches processUploadFile
     * through showContentView.
     */
    private void uploadFile(String filepath) {
        presenter.setNeedDialog(true);
        presenter.postData("wxmp/file/upload", new RequestParams().put("filedata", new File(filepath)).get(), UploadVo.class);
    }

    @OnClick({R.id.iv_picture1, R.id.iv_picture2, R.id.iv_picture3, R.id.btn_confirm})
    public void viewOnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_picture1:
            case R.id.iv_picture2:
            case R.id.iv_picture3:
                // Tapping any slot starts a new pick. Clearing the ids first means only uploads
                // from this pick count toward the submit.
                sbPicture = new StringBuilder();
                showPictureSelector(3, false, true);
                break;
            case R.id.btn_confirm:
                // The checks run in this order: phone, reason, at least one uploaded id, then
                // loaded detail. The first one that fails shows its toast or starts a reload, and
                // nothing is submitted.
                String tel = etPhone.getText().toString().trim();
                String remark = etRemark.getText().toString().trim();

                if (TextUtils.isEmpty(tel)) {
                    showToast("请填写联系电话");
                    break;
                } else if (getReasonSelect().equals("-1")) {
                    showToast("请选择退款原因");
                    break;
                } else if (!sbPicture.toString().contains(",")) {
                    showToast("请选择图片");
                    break;
                } else if (applyExitVo == null) {
                    // The refund is worked out from the detail, so a detail that failed or is still
                    // on its way is asked for again, and the next tap submits.
                    getDetailData();
                    break;
                } else {
                    // Sends the ids without the trailing comma that processUploadFile leaves after
                    // the last one, so "12,34," is sent as "12,34". sbPicture itself keeps the
                    // comma, so a failed submit can be tapped again.
                    requestExitFee(tel, getReasonSelect(), sbPicture.substring(0, sbPicture.length() - 1), remark);
                }
                break;
        }
    }

    /**
     * All three reason views go through the same single-choice handler.
     */
    @OnClick({R.id.dtv_public, R.id.dtv_sickness, R.id.dtv_other})
    public void onReasonClicked(View view) {
        switch (view.getId()) {
            case R.id.dtv_public:
            case R.id.dtv_sickness:
            case R.id.dtv_other:
                setReasonSelect(view);
                break;
        }
    }

    /**
     * Selects the tapped view and clears the other two, so at most one reason is selected at a
     * time.
     */
    private void setReasonSelect(View view) {
        dtvPublic.setSelected(view == dtvPublic);
        dtvSickness.setSelected(view == dtvSickness);
        dtvOther.setSelected(view == dtvOther);
    }

    /**
     * Turns the selection into the code sent as "reason": "1", "2" or "3", and "-1" when nothing
     * is selected. ApplyOrderDetailActivity.getReason turns these codes back into text.
     */
    private String getReasonSelect() {
        return dtvPublic.isSelected() ? "1" : dtvSickness.isSelected() ? "2" : dtvOther.isSelected() ? "3" : "-1";
    }

    /**
     * Hides slots 2 and 3 first, then fills and uploads one slot per picked item in list order. A
     * list of two shows "2/3", fills slots 1 and 2 and starts two uploads. Items after the third
     * are ignored, and a null list changes nothing.
     */
    @Override
    public void obtainMediaResult(List<LocalMedia> list) {
        if (list != null) {
            ivPicture2.setVisibility(View.GONE);
            ivPicture3.setVisibility(View.GONE);
            tvPriceNumber.setText(list.size() + "/3");
            if (list.size() > 0) {
                LocalMedia localMedia = list.get(0);
                loadImage(localMedia.getCompressPath(), ivPicture1);
                uploadFile(localMedia.getCompressPath());
            }
            if (list.size() > 1) {
                LocalMedia localMedia = list.get(1);
                ivPicture2.setVisibility(View.VISIBLE);
                loadImage(localMedia.getCompressPath(), ivPicture2);
                uploadFile(localMedia.getCompressPath());
            }
            if (list.size() > 2) {
                LocalMedia localMedia = list.get(2);
                ivPicture3.setVisibility(View.VISIBLE);
                loadImage(localMedia.getCompressPath(), ivPicture3);
                uploadFile(localMedia.getCompressPath());
            }
        }
    }

    /**
     * Decodes the file into a bitmap at full size. If the file does not exist, the view keeps its
     * current image.
     */
    private void loadImage(String path, ImageView imageView) {
        File file = new File(path);
        if (file.exists()) {
            Bitmap bm = BitmapFactory.decodeFile(path);
            imageView.setImageBitmap(bm);
        }
    }
}
