/*
 * Shows the detail of one purchasable course item and lets the user go on to pay for it. loadData
 * works out the goods id and student id, getData requests the detail through the presenter, and
 * the reply comes back through showContentView, which hands it to processLessonDetail to fill the
 * bound views, the material list and two web views. The loaded LessonDetailVo is kept in detailVo,
 * and subsidyPrice is derived from it. The question dialog and the payment step read these fields,
 * so they rely on the detail having arrived. An OrderChanged event with the payment-success sign
 * finishes the screen, and both web views are torn down in onDestroy.
 */
package com.obmeria.www.module.order;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrabex.wrapper.base.adapter.ViewHelper;
import com.valrabex.wrapper.base.view.WrapperDialog;
import com.valrabex.wrapper.base.view.WrapperStatusActivity;
import com.valrabex.wrapper.core.model.BaseVo;
import com.obmeria.www.R;
import com.obmeria.www.WrapperApplication;
import com.obmeria.www.module.basic.MainActivity_v2;
import com.obmeria.www.module.basic.event.OrderChanged;
import com.obmeria.www.module.basic.event.OrderIml;
import com.obmeria.www.module.basic.presenter.CommonPresenter;
import com.obmeria.www.module.home.PayActivity;
import com.obmeria.www.module.home.vo.LessonDetailVo;
import com.obmeria.www.module.home.vo.PayGoodsVo;
import com.obmeria.www.module.me.vo.MemberVo;
import com.obmeria.www.utils.OperateUtil;
import com.obmeria.www.utils.RequestParams;

import me.winds.widget.component.NumberProgressBar;
import me.winds.widget.usage.TitleView;

import org.greenrobot.eventbus.Subscribe;

public class OrderDetailActivity extends WrapperStatusActivity<CommonPresenter> {

    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_booking_time)
    TextView tvBookingTime;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_unit_price)
    TextView tvUnitPrice;
    @BindView(R.id.tv_subsidy_price)
    TextView tvSubsidyPrice;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_class)
    TextView tvClass;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_last)
    TextView tvLast;
    @BindView(R.id.progressBar)
    NumberProgressBar progressBar;
    @BindView(R.id.tv_max)
    TextView tvMax;
    @BindView(R.id.rl_num)
    RelativeLayout rlNum;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_lesson_fee)
    TextView tvLessonFee;
    @BindView(R.id.tv_total_fee)
    TextView tvTotalFee;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_other_price)
    TextView tvOtherPrice;
    @BindView(R.id.ll_material)
    LinearLayout llMaterial;
    @BindView(R.id.tv_apply)
    TextView tvApply;
    @BindView(R.id.mWebView)
    WebView mWebView;
    @BindView(R.id.pWebView)
    WebView pWebView;
    @BindView(R.id.layout_material)
    LinearLayout layoutMaterial;
    @BindView(R.id.ll_apply)
    LinearLayout llApply;
    @BindView(R.id.ll_protocol)
    LinearLayout llProtocol;


    /**
     * Amount of the first subsidy in the loaded detail, or 0 when the detail has none.
     * handleLessonMsg sets it and handlePlan subtracts it from the total, so it must be set before
     * the total is shown.
     */
    private double subsidyPrice;

    /**
     * Only the goods id is put in the Intent, so a screen started this way has no studentId extra
     * and falls back to the member's student in loadData.
     */
    public static Intent getIntent(Context mContext, String goodsId) {
        return new Intent(mContext, OrderDetailActivity.class).putExtra("goodsId", goodsId);
    }

    @Override
    protected int getViewLayout() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        super.initView(savedInstanceState, titleView, intent);
        titleView.setTitle("订单详情");
    }


    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        // The studentId extra is optional. When it is absent or empty, the current member's
        // student is used, and if there is no member or student either, the id stays empty.
        String studentId = intent.getStringExtra("studentId");
        String goodsId = intent.getStringExtra("goodsId");
        // 未传入学生时使用当前会员的学生
        if (TextUtils.isEmpty(studentId)) {
            MemberVo memberVo = WrapperApplication.getMemberVo();
            if (memberVo != null && memberVo.students != null) {
                studentId = memberVo.students.id;
            }
        }
        // The request is asynchronous, and the result arrives later through showContentView.
        getData(goodsId, studentId);
    }

    @Override
    protected void onDestroy() {
        // Both web views are destroyed before super.onDestroy so they are released while the
        // activity is still being torn down.
        OperateUtil.getInstance().destroyWebView(mWebView);
        OperateUtil.getInstance().destroyWebView(pWebView);
        super.onDestroy();
    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {
        super.showContentView(url, dataVo);
        // Responses are matched on the request path. Only the goods-detail reply is cast to
        // LessonDetailVo and rendered, and other URLs just get the base handling.
        if (url.contains("wxmp/student/kecheng/getGoodsDetail"))
            processLessonDetail((LessonDetailVo) dataVo);
    }

    private void getData(String goodsId, String studentId) {
        presenter.setNeedDialog(false);
        // putWithoutEmpty leaves studentId out of the request when loadData could not find one,
        // while goodsId is always sent.
        presenter.getData("wxmp/student/kecheng/getGoodsDetail", new RequestParams()
                .put("goodsId", goodsId)
                .putWithoutEmpty("studentId", studentId)
                .get(), LessonDetailVo.class);
    }

    /**
     * The last loaded detail. questionDialog and readyToPay dereference it, so both assume the
     * goods-detail response has already been processed.
     */
    private LessonDetailVo detailVo;

    private void processLessonDetail(LessonDetailVo dataVo) {
        detailVo = dataVo;
        tvName.setText(dataVo.courseName);
        tvBookingTime.setText("报名时间：" + dataVo.buyStime + "~" + dataVo.buyEtime);
        tvStatus.setText(dataVo.tips);
        // handleLessonMsg must run before handlePlan because it sets subsidyPrice, which
        // handlePlan uses for the total fee.
        handleLessonMsg(dataVo);
        handlePlan(dataVo);

        if (dataVo.materials != null && dataVo.materials.size() > 0) {
            for (int i = 0; i < dataVo.materials.size(); i++) {
                LessonDetailVo.MaterialsBean materialsBean = dataVo.materials.get(i);
                // One inflated row is appended per material bean in list order. When there are
                // materials, the material block replaces the protocol block, and otherwise the
                // protocol block is shown instead.
                layoutMaterial.addView(getMaterialView(materialsBean));
            }
            layoutMaterial.setVisibility(View.VISIBLE);
            llProtocol.setVisibility(View.GONE);
        } else {
            layoutMaterial.setVisibility(View.GONE);
            llProtocol.setVisibility(View.VISIBLE);
        }
        // Each web view is loaded only when its HTML text is non-empty, so an empty field leaves
        // that view as it was.
        if (!TextUtils.isEmpty(dataVo.detail)) {
            OperateUtil.getInstance().setWebView(mWebView, dataVo.detail);
        }
        if (!TextUtils.isEmpty(dataVo.courseDetails)) {
            OperateUtil.getInstance().setWebView(pWebView, dataVo.courseDetails);
        }
        handleProgress(dataVo);
        handleBottomPrice(dataVo);
    }

    private void handlePlan(LessonDetailVo dataVo) {
        tvTime.setText(String.format("%1$s%2$s", "上课时间：",
                dataVo.serviceStime + "-" + dataVo.serviceEtime));
        tvDate.setText(OperateUtil.getInstance().getLessonTime(dataVo));
        String lessonFee = String.format("%1$s<font color='#F02C2C'>%2$s%3$s</font>",
                "课程费用：", dataVo.totalPrice, "元");
        tvLessonFee.setText(Html.fromHtml(lessonFee));
        // The total is the course price minus subsidyPrice, which makes it a double. For example,
        // a totalPrice of 300 and a subsidy of 50.0 give "总费用：250.0元(补贴已减50.0元)", with the figures
        // in red.
        String totalFee = String.format("%1$s<font color='#F02C2C'>%2$s%3$s",
                "总费用：", dataVo.totalPrice - subsidyPrice,
                "元(补贴已减" + subsidyPrice + "元)");
        tvTotalFee.setText(Html.fromHtml(totalFee));


    }

    private void handleBottomPrice(LessonDetailVo dataVo) {
        tvPrice.setText("¥" + dataVo.totalPrice);
        tvOtherPrice.setText("（含" + dataVo.materialCost + "元材料费");
        // The material-cost line is hidden when materialCost is zero or negative, and shown for
        // any positive cost.
        llMaterial.setVisibility(dataVo.materialCost <= 0 ? View.GONE : View.VISIBLE);
        tvApply.setText(dataVo.tips);
        //判断报名按钮
        if (dataVo.entryStatus.equals("kbm")) {
            tvApply.setVisibility(View.GONE);
            llApply.setVisibility(View.VISIBLE);
        } else {
            tvApply.setVisibility(View.VISIBLE);
            llApply.setVisibility(View.GONE);
        }
    }

    private void handleLessonMsg(LessonDetailVo dataVo) {
        String unit = String.format("%1$s<font color='#F02C2C'>%2$s<font/>", "课程价格：",
                "¥" + dataVo.unitPrice + "/" + dataVo.number + "课时");
        tvUnitPrice.setText(Html.fromHtml(unit));

        if (dataVo.subsidys != null && dataVo.subsidys.size() > 0) {
            // Only the first subsidy's amount is used, even when several are listed.
            subsidyPrice = dataVo.subsidys.get(0).amount;
        } else {
            subsidyPrice = 0;//避免没有补贴
        }
        String subsidy = String.format("%1$s<font color='#F02C2C'>%2$s<font/>", "补贴价格：",
                "¥" + subsidyPrice + "/" + dataVo.number + "课时(下单时,系统会自动为您减免)");
        tvSubsidyPrice.setText(Html.fromHtml(subsidy));

        tvType.setText(String.format("%1$s%2$s", "课程类型：", dataVo.categoryName));
        tvClass.setText(dataVo.grades);
        tvAddress.setText(String.format("%1$s%2$s", "上课地址：", dataVo.address));
    }

    private void handleProgress(LessonDetailVo dataVo) {
        // The literal "无限制" means no cap, so the remaining count shows that text and the progress
        // row is hidden.
        if (dataVo.maxNum.equals("无限制")) {
            tvLast.setText("剩余名额：" + dataVo.maxNum);
            rlNum.setVisibility(View.GONE);
        } else {
            rlNum.setVisibility(View.VISIBLE);
            // max stays 0 when maxNum is not an integer string. For example, a maxNum of "30" and
            // a buyNum of 12 give 18 places left and a bar at 12 out of 30.
            int max = 0;
            if (OperateUtil.isInt(dataVo.maxNum)) {
                max = Integer.valueOf(dataVo.maxNum);
            }
            int last = max - dataVo.buyNum;
            tvLast.setText("剩余名额：" + last);

            progressBar.setMax(max);
            progressBar.setProgress(dataVo.buyNum);
            tvMax.setText(max + "人");
        }
    }

    @OnClick({R.id.dtv_home, R.id.ll_apply, R.id.iv_question})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.dtv_home:
                // Goes back to the main screen through the intent supplied by
                // MainActivity_v2.getRestIntent.
                startActivity(MainActivity_v2.getRestIntent(mActivity));
                break;
            case R.id.ll_apply:
                readyToPay();
                break;
            case R.id.iv_question:
                questionDialog();
                break;
        }
    }

    /**
     * Event sign BUY_PAY_SUCCESS closes this screen. Other signs are ignored.
     */
    @Subscribe
    public void OrderChanged(OrderChanged orderChanged) {
        // Only BUY_PAY_SUCCESS closes this screen after a purchase, and other signs fall through
        // with no effect.
        switch (orderChanged.sign) {
            case OrderIml.BUY_PAY_SUCCESS:
                finish();
                break;
        }
    }

    private void questionDialog() {
        new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_lesson_question;
            }

            @Override
            protected void setDialogParams(Dialog dialog) {
                // The dialog is centred, with its width and height given as 293 * 2 and 243 * 2.
                setDialogAbsParams(dialog, 293 * 2, 243 * 2, Gravity.CENTER);
            }

            @Override
            public void help(ViewHelper helper) {
                // Shows the materialDetails text from the loaded detail, so the dialog needs
                // detailVo to be set.
                helper.setText(R.id.tv_content, detailVo.materialDetails);
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                }, R.id.iv_close, R.id.btn_know);
            }
        }.show();
    }

    private void readyToPay() {
        PayGoodsVo goodsVo = new PayGoodsVo();
        // The payment request carries the goods id, the student attached to the detail, and the
        // full totalPrice as the amount. The subsidy is not subtracted here, since the text shown
        // says the system deducts it when the order is placed.
        goodsVo.goodsId = detailVo.id;
        goodsVo.studentId = detailVo.student.id;
        goodsVo.fromPage = 51;
        goodsVo.amount = detailVo.totalPrice;
        startActivity(PayActivity.getIntent(mActivity, goodsVo));

    }

    private View getMaterialView(LessonDetailVo.MaterialsBean bean) {
        // Each material row is inflated from item_special_material against llMaterial and filled
        // with the bean's name, brief and price.
        return getHelperView(llMaterial, R.layout.item_special_material, helper -> {
            helper.setText(R.id.tv_name, bean.name);
            helper.setText(R.id.tv_desc, bean.brief);
            // %.2f always prints two decimals. For example, 12.5 becomes "¥12.50".
            helper.setText(R.id.tv_price, String.format("%1$s%2$.2f", "¥", bean.price));
        });

    }
}
