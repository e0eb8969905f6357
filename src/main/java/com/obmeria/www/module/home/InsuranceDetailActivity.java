/*
 * Shows one insurance product's details for the cached member's student and lets the user go on to
 * payment. loadData picks the student id, then requests insuranceDetail with the goodsId taken
 * from the launching intent. The reply fills the text views, renders the content in the WebView
 * and enables the apply button only when entryStatus is "ljbm". Tapping apply builds a PayGoodsVo
 * from the stored detailVo and opens PayActivity, while the home button starts MainActivity_v2
 * through getRestIntent.
 */
package com.obmeria.www.module.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrabex.wrapper.base.view.WrapperStatusActivity;
import com.valrabex.wrapper.core.model.BaseVo;
import com.valrabex.wrapper.utils.UIUtils;
import com.obmeria.www.R;
import com.obmeria.www.WrapperApplication;
import com.obmeria.www.module.basic.MainActivity_v2;
import com.obmeria.www.module.basic.presenter.CustomerPresenter;
import com.obmeria.www.module.home.vo.InsuranceDetailVo;
import com.obmeria.www.module.home.vo.PayGoodsVo;
import com.obmeria.www.module.me.vo.MemberVo;
import com.obmeria.www.utils.OperateUtil;
import com.obmeria.www.utils.RequestParams;

import me.winds.widget.usage.TitleView;

public class InsuranceDetailActivity extends WrapperStatusActivity<CustomerPresenter> {
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_limit)
    TextView tvLimit;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_school)
    TextView tvSchool;
    @BindView(R.id.tv_class)
    TextView tvClass;
    @BindView(R.id.tv_rule)
    TextView tvRule;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.mWebView)
    WebView mWebView;
    @BindView(R.id.tv_apply)
    TextView tvPay;
    /**
     * Read in initView from the "goodsId" extra that getIntent sets, then sent with the detail
     * request.
     */
    private String goodsId;
    /**
     * Stays null when no member or student is cached; it goes into both the detail request and the
     * payment object.
     */
    private String studentId;
    /**
     * Set by every detail reply; readyToPay reads its insurance, and the apply button's enabled
     * state is set only once a reply with an insurance has arrived.
     */
    private InsuranceDetailVo detailVo;

    public static Intent getIntent(Context context, String goodsId) {
        return new Intent(context, InsuranceDetailActivity.class).putExtra("goodsId", goodsId);
    }

    @Override
    protected int getViewLayout() {
        return R.layout.activity_insurance_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        super.initView(savedInstanceState, titleView, intent);
        titleView.setTitle("保险详情");
        goodsId = intent.getStringExtra("goodsId");
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        MemberVo memberVo = WrapperApplication.getMemberVo();
        if (memberVo != null && memberVo.students != null) {
            studentId = memberVo.students.id;
        }
        getData();
    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {
        super.showContentView(url, dataVo);
        if (url.contains("wxmp/insurance/insuranceDetail")) {
            processInsuranceDetail((InsuranceDetailVo) dataVo);
        }
    }

    private void processInsuranceDetail(InsuranceDetailVo dataVo) {
        detailVo = dataVo;
        // Without an insurance object no view is filled and the apply button keeps its layout
        // state, though detailVo is still stored.
        if (dataVo.insurance != null) {
            InsuranceDetailVo.InsuranceBean insurance = dataVo.insurance;
            tvName.setText(insurance.name);
            tvLimit.setText("有效期：" + insurance.limitDay + "天");
            tvType.setText("保险类型：" + insurance.typeName);
            tvSchool.setText("适用学校：" + insurance.schoolNames);
            tvClass.setText("适用年级：" + insurance.gradeNames);
            tvRule.setText("保险规则：" + insurance.insuranceRule);
            tvPrice.setText("¥" + insurance.price);

            // Empty content leaves the WebView untouched rather than loading a blank page.
            if (!TextUtils.isEmpty(insurance.content)) {
                OperateUtil.getInstance().setWebView(mWebView, insurance.content);
            }

            // The button label comes from the server's tips, and only entryStatus "ljbm" enables
            // it; any other status disables it and greys it out.
            tvPay.setText(dataVo.tips);
            if (dataVo.entryStatus.equals("ljbm")) {
                tvPay.setEnabled(true);
                tvPay.setBackgroundColor(UIUtils.getColor(R.color.colorOrange));
            } else {
                tvPay.setEnabled(false);
                tvPay.setBackgroundColor(UIUtils.getColor(R.color.textLesser));
            }
        }
    }

    private void getData() {
        presenter.setNeedDialog(false);
        presenter.getData("wxmp/insurance/insuranceDetail", new RequestParams().put("goodsId", goodsId).put("studentId", studentId).get(), InsuranceDetailVo.class);
    }

    @OnClick({R.id.dtv_home, R.id.tv_apply})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.dtv_home:
                startActivity(MainActivity_v2.getRestIntent(mActivity));
                break;
            case R.id.tv_apply:
                readyToPay();
                break;
        }
    }

    private void readyToPay() {
        PayGoodsVo goodsVo = new PayGoodsVo();
        // Uses the insurance object's own id and price from the reply rather than the goodsId
        // extra.
        goodsVo.goodsId = detailVo.insurance.id;
        goodsVo.studentId = studentId;
        goodsVo.fromPage = 50;
        goodsVo.amount = detailVo.insurance.price;
        startActivity(PayActivity.getIntent(mActivity, goodsVo));
    }
}
