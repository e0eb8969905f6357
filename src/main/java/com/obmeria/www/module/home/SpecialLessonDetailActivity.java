/*
 * Shows the detail page of one special course: it loads the goods detail for a goods id and a
 * student, fills the price, schedule, enrolment and material views from the reply, and sends the
 * user on to payment. Data flows from loadData through getData to the presenter. The presenter's
 * reply comes back in showContentView and is handed to processLessonDetail. That method stores the
 * reply in detailVo and derives subsidyPrice and actualPrice, which the click handlers, the
 * material dialog and readyToPay read later. A payment-success event closes the page.
 */
package com.obmeria.www.module.home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrabex.wrapper.base.adapter.ViewHelper;
import com.valrabex.wrapper.base.view.WrapperDialog;
import com.valrabex.wrapper.base.view.WrapperStatusActivity;
import com.valrabex.wrapper.core.model.BaseVo;
import com.valrabex.wrapper.utils.UIUtils;
import com.obmeria.www.R;
import com.obmeria.www.WrapperApplication;
import com.obmeria.www.module.basic.MainActivity_v2;
import com.obmeria.www.module.basic.RichWebActivity;
import com.obmeria.www.module.basic.event.OrderChanged;
import com.obmeria.www.module.basic.event.OrderIml;
import com.obmeria.www.module.basic.presenter.CommonPresenter;
import com.obmeria.www.module.home.adapter.SpecialMaterialAdapter;
import com.obmeria.www.module.home.vo.LessonDetailVo;
import com.obmeria.www.module.home.vo.PayGoodsVo;
import com.obmeria.www.module.me.vo.MemberVo;
import com.obmeria.www.utils.OperateUtil;
import com.obmeria.www.utils.RequestParams;

import me.winds.widget.autolayout.utils.AutoUtils;
import me.winds.widget.component.NumberProgressBar;
import me.winds.widget.usage.TitleView;

import org.greenrobot.eventbus.Subscribe;

//特色课详情
public class SpecialLessonDetailActivity extends WrapperStatusActivity<CommonPresenter> {

    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_booking_time)
    TextView tvBookingTime;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_status)
    TextView tvStatus;

    @BindView(R.id.tv_unit_price)
    TextView tvUnitPrice;
    @BindView(R.id.tv_subsidy_price)
    TextView tvSubsidyPrice;
    @BindView(R.id.progressBar)
    NumberProgressBar progressBar;

    @BindView(R.id.mWebView)
    WebView mWebView;
    @BindView(R.id.layout_material)
    LinearLayout layoutMaterial;
    @BindView(R.id.ll_protocol)
    LinearLayout llProtocol;
    @BindView(R.id.tv_protocol)
    TextView tvProtocol;
    @BindView(R.id.ll_apply)
    LinearLayout llApply;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_give_fee)
    TextView tvGiveFee;
    @BindView(R.id.tv_apply)
    TextView tvApply;
    @BindView(R.id.rl_num)
    RelativeLayout rlNum;
    @BindView(R.id.tv_material_fee)
    TextView tvMaterialFee;
    @BindView(R.id.tv_long_apply)
    TextView tvLongApply;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_class)
    TextView tvClass;
    @BindView(R.id.tv_max)
    TextView tvMax;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.pWebView)
    WebView pWebView;
    @BindView(R.id.tv_lesson_fee)
    TextView tvLessonFee;
    @BindView(R.id.tv_total_fee)
    TextView tvTotalFee;

    /**
     * Builds the launch intent carrying the goods id; with isReset the activity starts with
     * FLAG_ACTIVITY_NEW_TASK. No studentId extra is set here, so loadData falls back to the
     * logged-in member's student.
     */
    public static Intent getIntent(Context mContext, String goodsId, boolean isReset) {
        Intent intent = new Intent(mContext, SpecialLessonDetailActivity.class);
        intent.putExtra("goodsId", goodsId);
        if (isReset)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static Intent getIntent(Context mContext, String goodsId) {
        return getIntent(mContext, goodsId, false);
    }

    @Override
    protected int getViewLayout() {
        return R.layout.activity_special_lesson_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        super.initView(savedInstanceState, titleView, intent);
        titleView.setTitle("特色课详情");

        // The label is HTML so that only the agreement title is coloured. Tapping the label opens
        // the agreement page, while tapping the surrounding row toggles agreement.
        String finalText = String.format("%1$s<font color='#F16906'>%2$s</font>",
                "我已阅读并同意", "《课后易服务协议》");
        tvProtocol.setText(Html.fromHtml(finalText));
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        // A studentId extra wins; when it is absent or empty, the current member's student id is
        // used. With no member or no student, the request goes out with the id still empty.
        String studentId = intent.getStringExtra("studentId");
        String goodsId = intent.getStringExtra("goodsId");
        if (TextUtils.isEmpty(studentId)) {
            MemberVo memberVo = WrapperApplication.getMemberVo();
            if (memberVo != null && memberVo.students != null) {
                studentId = memberVo.students.id;
            }
        }
        getData(goodsId, studentId);
    }

    @Override
    protected void onDestroy() {
        // Both web views are torn down before super.onDestroy.
        OperateUtil.getInstance().destroyWebView(mWebView);
        OperateUtil.getInstance().destroyWebView(pWebView);
        super.onDestroy();
    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {
        super.showContentView(url, dataVo);
        // Only the goods-detail reply is handled; any other URL delivered through the shared
        // presenter is ignored here.
        if (url.contains("wxmp/student/kecheng/getGoodsDetail")) {
            processLessonDetail((LessonDetailVo) dataVo);
        }
    }

    private void getData(String goodsId, String studentId) {
        // The loading dialog is switched off for this request.
        presenter.setNeedDialog(false);
        presenter.getData("wxmp/student/kecheng/getGoodsDetail", new RequestParams()
                .put("goodsId", goodsId)
                .putWithoutEmpty("studentId", studentId)
                .get(), LessonDetailVo.class);
    }

    private void processLessonDetail(LessonDetailVo dataVo) {
        // detailVo must be set first, because isHaveMaterial, isForceMaterial and isCanApply all
        // read it and return false while it is null.
        detailVo = dataVo;
        tvName.setText(dataVo.courseName);
        tvBookingTime.setText("报名时间：" + dataVo.buyStime + "~" + dataVo.buyEtime);
        tvStatus.setText(dataVo.tips);

        // handleLessonMsg has to run before handlePlan and handleBottomPrice, since it sets
        // subsidyPrice, which both of them subtract from totalPrice.
        handleLessonMsg(dataVo);
        handlePlan(dataVo);

        // Each material gets its own row in layoutMaterial. When any material exists, the
        // page-level agreement row is hidden because the material dialog carries its own agreement
        // toggle.
        if (isHaveMaterial()) {
            for (int i = 0; i < dataVo.materials.size(); i++) {
                LessonDetailVo.MaterialsBean materialsBean = dataVo.materials.get(i);
                layoutMaterial.addView(getMaterialView(materialsBean));
            }
            layoutMaterial.setVisibility(View.VISIBLE);
            llProtocol.setVisibility(View.GONE);
        } else {
            layoutMaterial.setVisibility(View.GONE);
            llProtocol.setVisibility(View.VISIBLE);
        }

        // Each web view is only filled when its HTML is non-empty; otherwise it keeps whatever it
        // already shows.
        if (!TextUtils.isEmpty(dataVo.detail))
            OperateUtil.getInstance().setWebView(mWebView, dataVo.detail);
        if (!TextUtils.isEmpty(dataVo.courseDetails))
            OperateUtil.getInstance().setWebView(pWebView, dataVo.courseDetails);

        handleProgress(dataVo);
        handleBottomPrice(dataVo);
    }

    private void handlePlan(LessonDetailVo dataVo) {
        tvTime.setText(String.format("%1$s%2$s",
                "上课时间：", dataVo.serviceStime + "-" + dataVo.serviceEtime));

        String lessonTimeStr = OperateUtil.getInstance().getLessonTime(dataVo);
        tvDate.setText(lessonTimeStr);

        String text = String.format("%1$s<font color='#F02C2C'>%2$.2f%3$s</font>",
                "课程费用：",
                dataVo.totalPrice,
                "元");
        tvLessonFee.setText(Html.fromHtml(text));

        // The total is totalPrice minus subsidyPrice; for example, 300 with a 50 subsidy shows
        // 250.00, with 50.00 noted as already deducted.
        String text2 = String.format("%1$s<font color='#F02C2C'>%2$.2f%3$s%4$.2f%5$s",
                "总费用：",
                dataVo.totalPrice - subsidyPrice,
                "元(补贴已减",
                subsidyPrice,
                "元)");
        tvTotalFee.setText(Html.fromHtml(text2));
    }

    /**
     * Picks one of three bottom bars. Without materials it shows the price bar with the confirm
     * button. With forced materials it shows the same bar plus the material cost line. With
     * optional materials it hides that bar and shows one wide enrol button. In every case, when
     * enrolment is not open, the button shows dataVo.tips on a grey background.
     */
    private void handleBottomPrice(LessonDetailVo dataVo) {
        // actualPrice is the amount paid when no material is chosen; the page button passes it to
        // readyToPay.
        actualPrice = detailVo.totalPrice - subsidyPrice;
        if (!isHaveMaterial()) {
            tvPrice.setText(String.format("%1$s%2$.2f", "¥", actualPrice));
            tvGiveFee.setText(String.format("%1$s%2$.2f%3$s", "减免", subsidyPrice, "元补贴"));
            tvMaterialFee.setVisibility(View.GONE);
            tvApply.setText(isCanApply() ? "确定" : dataVo.tips);
            tvApply.setBackgroundColor(UIUtils.getColor(isCanApply() ? R.color.colorOrange : R.color.textLesser));
            tvLongApply.setVisibility(View.GONE);
            llApply.setVisibility(View.VISIBLE);
        } else {
            if (isForceMaterial()) {
                tvPrice.setText(String.format("%1$s%2$.2f", "¥", actualPrice));
                tvMaterialFee.setText(String.format("%1$s%2$.2f%3$s", "含", dataVo.materialCost, "元材料费"));
                tvGiveFee.setText(String.format("%1$s%2$.2f%3$s", "减免", subsidyPrice, "元补贴"));
                tvMaterialFee.setVisibility(View.VISIBLE);
                tvApply.setText(isCanApply() ? "确定" : dataVo.tips);
                tvApply.setBackgroundColor(UIUtils.getColor(isCanApply() ? R.color.colorOrange : R.color.textLesser));
                tvLongApply.setVisibility(View.GONE);
                llApply.setVisibility(View.VISIBLE);
            } else {
                tvLongApply.setVisibility(View.VISIBLE);
                tvLongApply.setText(isCanApply() ? "立即报名" : dataVo.tips);
                tvLongApply.setBackgroundColor(UIUtils.getColor(isCanApply() ? R.color.colorOrange : R.color.textLesser));
                llApply.setVisibility(View.GONE);
            }
        }
        // Both buttons are enabled or disabled together, whichever one is visible, so taps are
        // only handled while isCanApply holds.
        tvLongApply.setEnabled(isCanApply());
        tvApply.setEnabled(isCanApply());
    }

    /**
     * Only the first subsidy entry is used, and its id is kept for the order. With no subsidies,
     * the amount is reset to 0 but the earlier subsidyId is not cleared.
     */
    private void handleLessonMsg(LessonDetailVo dataVo) {
        String text = String.format("%1$s<font color='#F02C2C'>%2$s<font/>", "课程价格：",
                "¥" + dataVo.unitPrice + "/" + dataVo.number + "课时");
        tvUnitPrice.setText(Html.fromHtml(text));

        if (dataVo.subsidys != null && dataVo.subsidys.size() > 0) {
            subsidyPrice = dataVo.subsidys.get(0).amount;
            subsidyId = dataVo.subsidys.get(0).id;
        } else {
            subsidyPrice = 0;
        }
        String text2 = String.format("%1$s<font color='#F02C2C'>%2$s<font/>", "补贴价格：",
                "¥" + subsidyPrice + "/" + dataVo.number + "课时" + "(下单时,系统会自动为您减免)");
        tvSubsidyPrice.setText(Html.fromHtml(text2));

        tvType.setText(String.format("%1$s%2$s", "课程类型：", dataVo.categoryName));
        tvClass.setText(dataVo.grades);
        tvAddress.setText(String.format("%1$s%2$s", "上课地址：", dataVo.address));
    }

    private void handleProgress(LessonDetailVo dataVo) {
        // When maxNum is the unlimited marker, the enrolment counter is hidden. Otherwise a
        // non-integer maxNum leaves max at 0, so the bar gets a maximum of 0 and the label reads
        // 0人.
        if (dataVo.maxNum.equals("无限制")) {
            rlNum.setVisibility(View.GONE);
        } else {
            rlNum.setVisibility(View.VISIBLE);
            int max = 0;
            if (OperateUtil.isInt(dataVo.maxNum))
                max = Integer.valueOf(dataVo.maxNum);
            progressBar.setMax(max);
            // The bar shows buyNum enrolled against max, for example 12 of 30.
            progressBar.setProgress(dataVo.buyNum);
            tvMax.setText(max + "人");
        }
    }

    @OnClick({R.id.dtv_home, R.id.tv_apply, R.id.ll_protocol, R.id.tv_protocol, R.id.tv_long_apply})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.dtv_home:
                startActivity(MainActivity_v2.getRestIntent(mActivity));
                finish();
                break;
            case R.id.tv_apply:
            case R.id.tv_long_apply:
                // Without materials, the page-level agreement row acts as the checkbox through its
                // selected state, and payment goes straight on with no material ids and
                // actualPrice. With materials, the choice and the agreement move into the dialog.
                if (!isHaveMaterial()) {
                    if (!llProtocol.isSelected()) {
                        showToast("请勾选课后易服务协议");
                        break;
                    }
                    //支付
                    readyToPay("", actualPrice);
                } else {
                    //有材料时弹窗选择材料
                    specialPayDialog();
                }
                break;
            case R.id.ll_protocol:
                // The row's selected state is the agreement flag read by the apply branch above.
                llProtocol.setSelected(!llProtocol.isSelected());
                break;
            case R.id.tv_protocol:
                startActivity(RichWebActivity.getIntent(mActivity, RichWebActivity.TYPE_ORDER_PROTOCOL));
                break;
        }
    }

    /**
     * Event sign BUY_PAY_SUCCESS closes this page. Other signs are ignored.
     */
    @Subscribe
    public void OrderChanged(OrderChanged changed) {
        switch (changed.sign) {
            case OrderIml.BUY_PAY_SUCCESS:
                finish();
                break;
        }
    }


    /**
     * Packs the order for PayActivity. The goods id and student id come from detailVo, so this
     * must only run after the detail has loaded. subsidyId is the first subsidy's id set in
     * handleLessonMsg, or null if none was ever set.
     */
    private void readyToPay(String materialIds, double amount) {
        PayGoodsVo goodsVo = new PayGoodsVo();
        goodsVo.goodsId = detailVo.id;
        goodsVo.materialIds = materialIds;
        goodsVo.subsidyId = subsidyId;
        goodsVo.studentId = detailVo.student.id;
        goodsVo.amount = amount;
        goodsVo.fromPage = 51;
        startActivity(PayActivity.getIntent(mActivity, goodsVo));
    }

    /**
     * Inflates one material row inside layoutMaterial showing the name, the brief and the price
     * with two decimals.
     */
    private View getMaterialView(LessonDetailVo.MaterialsBean bean) {
        return getHelperView(layoutMaterial, R.layout.item_special_material, helper -> {
            helper.setText(R.id.tv_name, bean.name);
            helper.setText(R.id.tv_desc, bean.brief);
            helper.setText(R.id.tv_price, String.format("%1$s%2$.2f", "¥", bean.price));
        });
    }


    /**
     * Reply of the last detail load; null until the first reply arrives.
     */
    private LessonDetailVo detailVo;
    /**
     * Price without materials, totalPrice minus subsidyPrice, set in handleBottomPrice.
     */
    private double actualPrice;
    /**
     * Amount of the first subsidy or 0; stays 0 before the detail loads.
     */
    private double subsidyPrice;
    private String subsidyId;

    private boolean isForceMaterial() {
        return detailVo != null && !TextUtils.isEmpty(detailVo.materialForce) && detailVo.materialForce.equals("1");
    }

    private boolean isHaveMaterial() {
        return detailVo != null && detailVo.materials != null && detailVo.materials.size() > 0;
    }

    private boolean isCanApply() {
        return detailVo != null && !TextUtils.isEmpty(detailVo.entryStatus) && detailVo.entryStatus.equals("kbm");
    }

    /**
     * Opens the bottom material-choice dialog, where the price updates with each pick. Confirm
     * checks the agreement toggle and, when materials are forced, that at least one is chosen. It
     * then pays totalPrice minus the subsidy plus the chosen materials' price.
     */
    private void specialPayDialog() {
        WrapperDialog payDialog = new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_special_pay;
            }

            @Override
            protected void setDialogParams(Dialog dialog) {
                // Full width and anchored at the bottom, with a height of 888 scaled by AutoUtils
                // to the screen height.
                setDialogParams(dialog, ViewGroup.LayoutParams.MATCH_PARENT, AutoUtils.getPercentHeightSize(888), Gravity.BOTTOM);
            }

            @Override
            public void help(ViewHelper helper) {
                ImageView ivSelect = (ImageView) helper.getView(R.id.iv_select);
                // Only one of the two hint texts is shown, depending on whether materials are
                // forced.
                helper.setVisible(R.id.tv_can, !isForceMaterial());
                helper.setVisible(R.id.tv_force, isForceMaterial());
                helper.setText(R.id.tv_protocol, Html.fromHtml(String.format("%1$s<font color='#F16906'>%2$s</font>",
                        "我已阅读并同意", "《课后易服务协议》")));
                helper.setText(R.id.tv_total_price, "¥" + detailVo.totalPrice);
                helper.setText(R.id.tv_give_fee, "减免" + subsidyPrice + "元补贴");
                helper.setText(R.id.tv_name, detailVo.courseName);
                RecyclerView mRecyclerView = (RecyclerView) helper.getView(R.id.mRecyclerView);
                mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
                SpecialMaterialAdapter materialAdapter = new SpecialMaterialAdapter(detailVo.materials);
                mRecyclerView.setAdapter(materialAdapter);
                materialAdapter.setOnItemClickListener((adapter, view, position) -> {
                    materialAdapter.setSelect(position);
                    refreshPrice(helper, materialAdapter);
                });
                // The dialog's agreement toggle starts selected, and refreshPrice runs once so the
                // totals are right before any pick.
                ivSelect.setSelected(true);
                refreshPrice(helper, materialAdapter);
                helper.setOnClickListener((v) -> {
                    switch (v.getId()) {
                        case R.id.iv_select:
                            ivSelect.setSelected(!ivSelect.isSelected());
                            break;
                        case R.id.tv_apply:
                            if (!ivSelect.isSelected()) {
                                showToast("请勾选课后易服务协议");
                                break;
                            }
                            String selectIds = materialAdapter.getSelectIds();
                            // With forced materials, an empty id string blocks payment; with
                            // optional materials, an empty string pays for the course alone.
                            if (isForceMaterial()) {
                                if (TextUtils.isEmpty(selectIds)) {
                                    showToast("请至少购买一种材料费");
                                    break;
                                }
                            }
                            // Same sum as refreshPrice, recomputed at tap time so it matches the
                            // current selection.
                            double amount = detailVo.totalPrice - subsidyPrice + materialAdapter.getSelectPrice();

                            readyToPay(selectIds, amount);
                            // dismiss comes after readyToPay has started the payment page.
                            dismiss();

                            break;
                        case R.id.dtv_home:
                            dismiss();
                            startActivity(MainActivity_v2.getRestIntent(mActivity));
                            finish();
                            break;
                        case R.id.tv_protocol:
                            startActivity(RichWebActivity.getIntent(mActivity, RichWebActivity.TYPE_ORDER_PROTOCOL));
                            break;
                    }
                }, R.id.iv_select, R.id.tv_apply, R.id.dtv_home, R.id.tv_protocol);
            }

            // Shows totalPrice minus subsidyPrice plus the chosen materials' price, for example
            // 300 - 50 + 30 = 280.00, and shows the material part on its own.
            private void refreshPrice(ViewHelper helper, SpecialMaterialAdapter materialAdapter) {
                double amount = detailVo.totalPrice - subsidyPrice + materialAdapter.getSelectPrice();
                helper.setText(R.id.tv_actual_price, String.format("%1$s%2$.2f", "¥", amount));
                helper.setText(R.id.tv_material_fee, String.format("%1$s%2$.2f%3$s", "含", materialAdapter.getSelectPrice(), "元材料费"));
            }
        };
        payDialog.show();
    }
}
