/*
 * Lets the user pay for either a course-type item or an insurance item, passed in through the
 * intent. loadData fetches the item detail, and showContentView routes each response by its
 * request tag. The detail handlers fill the labels, record whether the bank-routed flow applies,
 * and show only the enabled channel rows. Tapping commit turns the selected row into a channel
 * string and requests signed pay data, either for a new order or again for an existing orderId.
 * That response goes to the matching SDK, and the result, whether from an Alipay callback, the
 * handler or an OrderChanged event, ends with the screen finishing.
 */
package com.obmeria.www.module.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.valrabex.wrapper.base.view.WrapperStatusActivity;
import com.valrabex.wrapper.core.model.BaseVo;
import com.valrabex.wrapper.core.network.ResponseInfo;
import com.valrabex.wrapper.core.scheduler.TaskScheduler;
import com.icbc.paysdk.AliPayAPI;
import com.icbc.paysdk.ICBCAPI;
import com.icbc.paysdk.WXPayAPI;
import com.icbc.paysdk.constants.Constants;
import com.icbc.paysdk.model.PayReq;
import com.icbc.paysdk.model.ThirdPayReq;
import com.obmeria.www.AppConfig;
import com.obmeria.www.R;
import com.obmeria.www.WrapperApplication;
import com.obmeria.www.module.basic.event.OrderChanged;
import com.obmeria.www.module.basic.event.OrderIml;
import com.obmeria.www.module.basic.presenter.CustomerPresenter;
import com.obmeria.www.module.home.vo.IcbcPayVo;
import com.obmeria.www.module.home.vo.InsuranceDetailVo;
import com.obmeria.www.module.home.vo.LessonDetailVo;
import com.obmeria.www.module.home.vo.PayChannelsBean;
import com.obmeria.www.module.home.vo.PayGoodsVo;
import com.obmeria.www.utils.OperateUtil;
import com.obmeria.www.utils.RequestParams;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import me.winds.widget.usage.TitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * desc  : 支付方式
 */

public class PayActivity extends WrapperStatusActivity<CustomerPresenter> {

    /**
     * Detail labels whose captions and content depend on which kind of item the detail response
     * describes.
     */
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_time_tip)
    TextView tvTimeTip;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    /**
     * Selection markers: a row click clears all four and then selects at most one, and goPay reads
     * which one is selected.
     */
    @BindView(R.id.iv_wechat)
    ImageView ivWechat;
    @BindView(R.id.iv_alipay)
    ImageView ivAlipay;
    @BindView(R.id.iv_icbc)
    ImageView ivIcbc;
    @BindView(R.id.iv_ccb)
    ImageView ivCcb;
    /**
     * Channel rows whose visibility handlePayShow sets from the payChannels flags.
     */
    @BindView(R.id.ll_wechat)
    LinearLayout llWechat;
    @BindView(R.id.ll_alipay)
    LinearLayout llAlipay;
    @BindView(R.id.ll_icbc)
    LinearLayout llIcbc;
    @BindView(R.id.ll_ccb)
    LinearLayout llCcb;
    /**
     * Item being paid for, read from the intent in initView; every later request takes its ids and
     * amount from it, so it must be non-null before loadData runs.
     */
    private PayGoodsVo goodsVo;
    /**
     * Message code that marks the Alipay result posted from the background task to mHandler.
     */
    private static final int SDK_PAY_FLAG = 101;
    /**
     * Minimum gap in milliseconds between accepted commit taps.
     */
    public static final long TIME_INTERVAL = 1000L;
    /**
     * True when the detail's payKey is icbcpay; it makes WeChat and Alipay go through the bank SDK
     * instead of the direct SDK calls, and it picks which bank row handlePayShow may show.
     */
    private boolean isIcbc;
    // The channel of the last pay request, which its response is handed to.
    private String payType;

    /**
     * Time of the last accepted commit tap; starting at 0 lets the first tap through.
     */
    private long mLastClickTime = 0;

    /**
     * Builds the launch intent, putting goodsVo in as a Serializable extra under the key that
     * initView reads back.
     */
    public static Intent getIntent(Context mContext, PayGoodsVo goodsVo) {
        return new Intent(mContext, PayActivity.class).putExtra("goodsVo", goodsVo);
    }

    @Override
    protected int getViewLayout() {
        return R.layout.activity_pay;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        super.initView(savedInstanceState, titleView, intent);
        titleView.setTitle("支付方式");
        goodsVo = (PayGoodsVo) intent.getSerializableExtra("goodsVo");
        // %1$s is the caption and %2$.2f rounds the amount to two decimals, so an amount of 12.5
        // shows as the caption followed by 12.50.
        tvPrice.setText(String.format("%1$s%2$.2f", "需支付金额￥：", goodsVo.amount));
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        // fromPage 50 takes the insurance detail path; any other value is treated as a course-type
        // item.
        if (goodsVo.fromPage == 50) {
            //保单
            getInsuranceData(goodsVo.goodsId, goodsVo.studentId);
        } else {
            //课程
            getLessonDetail(goodsVo.goodsId, goodsVo.studentId);
        }
    }

    @Override
    public void showContentView(String tag, BaseVo dataVo) {
        super.showContentView(tag, dataVo);
        // Tags are matched by substring of the request path; the three pay-data endpoints all
        // return IcbcPayVo and share one handler, and a tag matching none is ignored here.
        if (tag.contains("wxmp/icbcpay/goodsEnTer")) {
            processPayData((IcbcPayVo) dataVo);
        } else if (tag.contains("wxmp/icbcpay/insuranceEnTer")) {
            processPayData((IcbcPayVo) dataVo);
        } else if (tag.contains("wxmp/icbcpay/againPay")) {
            processPayData((IcbcPayVo) dataVo);
        } else if (tag.contains("wxmp/student/kecheng/getGoodsDetail")) {
            processLessonDetail((LessonDetailVo) dataVo);
        } else if (tag.contains("wxmp/insurance/insuranceDetail")) {
            processInsuranceDetail((InsuranceDetailVo) dataVo);
        }
    }

    @Override
    public void onError(ResponseInfo responseInfo) {
        super.onError(responseInfo);
    }

    /**
     * 获取课程详情
     */
    private void getLessonDetail(String goodsId, String studentId) {
        presenter.setNeedDialog(false);
        // studentId is sent only when non-empty, whereas the insurance request always puts it.
        presenter.getData("wxmp/student/kecheng/getGoodsDetail",
                new RequestParams().put("goodsId", goodsId)
                        .putWithoutEmpty("studentId", studentId).get(), LessonDetailVo.class);
    }

    /**
     * 获取保单详情
     */
    private void getInsuranceData(String goodsId, String studentId) {
        presenter.setNeedDialog(false);
        presenter.getData("wxmp/insurance/insuranceDetail",
                new RequestParams().put("goodsId", goodsId)
                        .put("studentId", studentId).get(), InsuranceDetailVo.class);
    }

    /*** 获取支付数据*/
    private void getPayType(String payType) {
        // Must be set before either request goes out, because the response handler dispatches on
        // it.
        this.payType = payType;
        // A null or empty orderId means no order exists yet, so one is created; otherwise the
        // existing order is paid again.
        if (TextUtils.isEmpty(goodsVo.orderId)) {
            //首次
            getIcbcPayData(payType);
        } else {
            //再次
            getOrderPayData(payType);
        }
    }

    /*** 获取工行支付数据第一次*/
    private void getIcbcPayData(String payType) {
        // The endpoint choice follows the same fromPage 50 rule as loadData.
        String url = goodsVo.fromPage == 50 ? "wxmp/icbcpay/insuranceEnTer" : "wxmp/icbcpay/goodsEnTer";
        presenter.setNeedDialog(false);
        // Unlike againPay, this request carries the goods, student, material and subsidy ids plus
        // the amount.
        presenter.doPutJsonCustomer(url,
                new RequestParams().put("goodsId", goodsVo.goodsId)
                        .put("studentId", goodsVo.studentId)
                        .put("deviceType", "Android")
                        .put("payType", payType)
                        .put("materialIds", goodsVo.materialIds)
                        .put("subsidyId", goodsVo.subsidyId)
                        .put("amount", goodsVo.amount).get(), IcbcPayVo.class);
    }

    /*** 再次获取支付数据*/
    private void getOrderPayData(String payType) {
        presenter.setNeedDialog(false);
        // Only orderId, device type and channel are sent.
        presenter.doPutJsonCustomer("wxmp/icbcpay/againPay",
                new RequestParams().put("orderId", goodsVo.orderId)
                        .put("deviceType", "Android")
                        .put("payType", payType)
                        .get(), IcbcPayVo.class);
    }

    /**
     * An unknown type leaves the labels as they were but still sets the channel rows and shared
     * flags; type and payKey must be non-null or equals throws.
     */
    private void processLessonDetail(LessonDetailVo dataVo) {
        //课程详情类型：4课程，2托管，3营养餐
        if (dataVo.type.equals("4")) {
            tvName.setText(dataVo.courseName);
            tvType.setText("课程类型：" + dataVo.categoryName);
            tvTimeTip.setText("适用年级：");
            tvTime.setText(dataVo.grades);
            tvAddress.setText("上课地址：" + dataVo.address);
        } else if (dataVo.type.equals("2")) {
            tvName.setText(dataVo.courseName);
            tvType.setText("托管类型：" + dataVo.categoryName);
            tvTimeTip.setText("托管时间：");
            tvTime.setText(dataVo.trusteeshipStime + "-" + dataVo.trusteeshipEtime);
            tvAddress.setText("托管地址：" + dataVo.address);
        } else if (dataVo.type.equals("3")) {
            tvName.setText(dataVo.courseName);
            tvType.setText("营养餐类型：" + dataVo.mealNames);
            tvTimeTip.setText("用餐时间：");
            // The meal time text is built by OperateUtil from the whole detail object.
            tvTime.setText(OperateUtil.getInstance().getFoodsTime(dataVo));
            tvAddress.setText("详细地址：" + dataVo.address);
        }
        //icbcpay工行
        isIcbc = dataVo.payKey.equals("icbcpay");
        // Also copied into a static field of WrapperApplication, which outlives this activity.
        WrapperApplication.isIcbc = isIcbc;
        // Without payChannels, the rows keep the visibility set in the layout.
        if (dataVo.payChannels != null) {
            handlePayShow(dataVo.payChannels);
        }
        // qrcode is saved only on the course path; the insurance handler leaves it unchanged.
        WrapperApplication.qrCode = dataVo.qrcode;
    }

    /**
     * insurance must be non-null; the address label is blanked because this detail fills no
     * address.
     */
    private void processInsuranceDetail(InsuranceDetailVo dataVo) {
        tvName.setText(dataVo.insurance.name);
        tvType.setText("保险类型：" + dataVo.insurance.typeName);
        tvTimeTip.setText("有效期：");
        tvTime.setText(dataVo.insurance.limitDay + "天");
        tvAddress.setText("");
        //icbcpay工行
        isIcbc = dataVo.payKey.equals("icbcpay");
        WrapperApplication.isIcbc = isIcbc;
        if (dataVo.payChannels != null) {
            handlePayShow(dataVo.payChannels);
        }
    }

    /**
     * Each flag shows its row only when it equals "1"; any other value hides it. The single
     * icbcBank flag drives whichever bank row matches isIcbc, so isIcbc must be set before this
     * runs.
     */
    private void handlePayShow(PayChannelsBean payChannels) {
        //支付宝是否显示 1 开启
        llAlipay.setVisibility(payChannels.alipay.equals("1") ? View.VISIBLE : View.GONE);
        //微信是否显示 1 开启
        llWechat.setVisibility(payChannels.weChat.equals("1") ? View.VISIBLE : View.GONE);

        // Both bank rows are hidden first, so at most one of them ends up visible.
        llIcbc.setVisibility(View.GONE);
        llCcb.setVisibility(View.GONE);
        if (isIcbc) {
            //工商银行是否显示 1 开启
            llIcbc.setVisibility(payChannels.icbcBank.equals("1") ? View.VISIBLE : View.GONE);
        } else {
            //建设银行是否显示 1 开启
            llCcb.setVisibility(payChannels.icbcBank.equals("1") ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The channel is the one the request was sent for, so changing the selection before the
     * response arrives does not hand the pay data to another SDK.
     */
    private void processPayData(IcbcPayVo dataVo) {
        // Calling equals on the constant keeps a null payType from throwing.
        if ("wechat".equals(payType)) {
            requestWechatPay(dataVo);
        } else if ("alipay".equals(payType)) {
            //支付宝支付
            requestAlipay(dataVo);
        } else if ("icbcpay".equals(payType)) {
            //请求工商支付
            requestIcbcPay(dataVo);
        } else if (ivCcb.isSelected()) {
            showToast("暂未接入建行龙支付");
        }
    }

    @OnClick(R.id.tv_commit)
    public void onViewClicked() {
        // Taps at t, t+600 and t+1200 ms run goPay twice: the second is only 600 ms after the
        // accepted one, and the third is 1200 ms after it.
        long nowTime = System.currentTimeMillis();
        if (nowTime - mLastClickTime > TIME_INTERVAL) {
            mLastClickTime = nowTime;
            goPay();
        }

    }

    private void goPay() {
        // Checks run in this order, so the ICBC row wins if more than one marker is selected; the
        // CCB row only shows a toast and sends no request.
        if (ivIcbc.isSelected()) {
            //工商银行支付
            getPayType("icbcpay");
        } else if (ivAlipay.isSelected()) {
            //支付宝支付
            getPayType("alipay");
        } else if (ivWechat.isSelected()) {
            getPayType("wechat");
        } else if (ivCcb.isSelected()) {
            showToast("暂未接入建行龙支付");
        } else {
            showToast("请选择支付方式");
        }
    }

    @OnClick({R.id.ll_wechat, R.id.ll_alipay, R.id.ll_icbc, R.id.ll_ccb})
    public void onViewClicked(View view) {
        // Clearing all four first keeps the selection single; an unmatched id leaves none
        // selected.
        resetCheckState();
        switch (view.getId()) {
            case R.id.ll_alipay:
                ivAlipay.setSelected(true);
                break;
            case R.id.ll_wechat:
                ivWechat.setSelected(true);
                break;
            case R.id.ll_icbc:
                ivIcbc.setSelected(true);
                break;
            case R.id.ll_ccb:
                ivCcb.setSelected(true);
                break;
            default:
                break;
        }
    }

    private void resetCheckState() {
        ivAlipay.setSelected(false);
        ivIcbc.setSelected(false);
        ivWechat.setSelected(false);
        ivCcb.setSelected(false);
    }

    /*** 工行支付*/
    private void requestIcbcPay(IcbcPayVo dataVo) {
        // The request carries the server-signed tranData, signature and certificate as received.
        PayReq req = new PayReq();
        req.setInterfaceName("ICBC_WAPB_THIRD");
        req.setInterfaceVersion("1.0.0.0");
        req.setTranData(dataVo.tranData);
        req.setMerSignMsg(dataVo.merSignMsg);
        req.setMerCert(dataVo.merCert);

        // With the debug flag on, the SDK's static endpoint constants are overwritten before the
        // call, and they stay changed for later calls in the process.
        if (AppConfig.PAY_DEBUG) {
            Constants.PAY_LIST_IP = "https://b2c3.dccnet.com.cn";
            Constants.Start_B2C_IP = "https://mywap2.dccnet.com.cn:447";
            Constants.SERVER_URL = "https://mywap2.dccnet.com.cn:447";
        }

        ICBCAPI.getInstance().sendReq(mActivity, req);
    }

    /*** 微信支付*/
    private void requestWechatPay(IcbcPayVo dataVo) {
        // isIcbc comes from the last detail response; before any detail arrives it is false, which
        // selects the direct path.
        if (isIcbc) {
            icbcWechatPay(dataVo);
        } else {
            originWechatPay(dataVo);
        }
    }

    /*** 支付宝支付*/
    private void requestAlipay(IcbcPayVo dataVo) {
        if (isIcbc) {
            icbcAlipay(dataVo);
        } else {
            originAliPay(dataVo);
        }
    }

    /**
     * 工行 微信支付
     */
    private void icbcWechatPay(IcbcPayVo dataVo) {
        // The bank WeChat API is initialised on every call, before its instance is used.
        WXPayAPI.init(getApplicationContext(), "WECHAT_APP_ID_PLACEHOLDER");

        ThirdPayReq wxreq = new ThirdPayReq();
        wxreq.setInterfaceName("ICBC_WAPB_THIRD");
        wxreq.setInterfaceVersion("1.0.0.0");
        wxreq.setTranData(dataVo.tranData);
        wxreq.setMerSignMsg(dataVo.merSignMsg);
        wxreq.setMerCert(dataVo.merCert);
        // The client type code is the only field that differs from the request built in
        // icbcAlipay.
        wxreq.setClientType("23");

        if (AppConfig.PAY_DEBUG) {
            Constants.PAY_LIST_IP = "https://b2c3.dccnet.com.cn";
            Constants.Start_B2C_IP = "https://mywap2.dccnet.com.cn:447";
            Constants.SERVER_URL = "https://mywap2.dccnet.com.cn:447";
        }
        WXPayAPI.getInstance().doWXPay(mActivity, wxreq);
    }

    /**
     * 微信官方 微信支付
     */
    private void originWechatPay(IcbcPayVo dataVo) {
        // Registers the app with the WeChat API, then sends a pay request built from the server's
        // prepay fields, with the timestamp turned into a string by concatenation.
        IWXAPI api = WXAPIFactory.createWXAPI(mActivity, "WECHAT_APP_ID_PLACEHOLDER");
        api.registerApp("WECHAT_APP_ID_PLACEHOLDER");
        com.tencent.mm.opensdk.modelpay.PayReq payRequest = new com.tencent.mm.opensdk.modelpay.PayReq();
        payRequest.appId = dataVo.appid;
        payRequest.partnerId = dataVo.partnerid;
        payRequest.prepayId = dataVo.prepayid;
        payRequest.packageValue = dataVo.packageValue;
        payRequest.nonceStr = dataVo.noncestr;
        payRequest.timeStamp = "" + dataVo.timestamp;
        payRequest.sign = dataVo.sign;
        api.sendReq(payRequest);
    }

    /**
     * 工行 支付宝支付
     */
    private void icbcAlipay(IcbcPayVo dataVo) {
        ThirdPayReq alireq = new ThirdPayReq();
        alireq.setInterfaceName("ICBC_WAPB_THIRD");
        alireq.setInterfaceVersion("1.0.0.0");
        alireq.setTranData(dataVo.tranData);
        alireq.setMerSignMsg(dataVo.merSignMsg);
        alireq.setMerCert(dataVo.merCert);
        alireq.setClientType("24");

        if (AppConfig.PAY_DEBUG) {
            Constants.PAY_LIST_IP = "https://b2c3.dccnet.com.cn";
            Constants.Start_B2C_IP = "https://mywap2.dccnet.com.cn:447";
            Constants.SERVER_URL = "https://mywap2.dccnet.com.cn:447";
        }
        // The SDK hands back a result string, which the same method handles as on the direct
        // Alipay path.
        AliPayAPI.getInstance().doAliPay2(mActivity, alireq, new AliPayAPI.AliPayResultCallBack() {
            @Override
            public void onResp(String s) {
                processAlipayResult(s);
            }
        });
    }

    /**
     * 支付宝官方 支付宝支付
     */
    private void originAliPay(IcbcPayVo dataVo) {
        // payV2 blocks, so it runs on TaskScheduler, and its result map is posted to mHandler so
        // the result is handled on the main thread.
        TaskScheduler.execute(() -> {
            PayTask alipay = new PayTask(mActivity);
            Map<String, String> result = alipay.payV2(dataVo.mercOrdMsg, true);
            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            mHandler.sendMessage(msg);
        });
    }

    /*支付订单信息改变*/
    @Subscribe
    public void OrderChanged(OrderChanged changed) {
        // Only BUY_PAY_SUCCESS is acted on; every other sign is ignored.
        switch (changed.sign) {
            case OrderIml.BUY_PAY_SUCCESS:
                //工行才执行关闭操作(支付宝官方支付不会跳转到新的Activity
                //会在processAlipayResult()里面做关闭操作)
                if (isIcbc) {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Created as a field during construction on the main thread, so handleMessage runs there.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // Only resultStatus is passed on; the rest of the map is not read.
                    Map<String, String> resultMap = (Map<String, String>) msg.obj;
                    String resultcode = resultMap.get("resultStatus");
                    processAlipayResult(resultcode);
                    break;
                }
            }
        }
    };

    /**
     * 处理支付宝支付之后的结果
     */
    private void processAlipayResult(String resultcode) {
        // Every outcome posts an OrderChanged event and finishes the screen; only 9000 opens the
        // success screen, 6001 counts as a cancel, and anything else as a failure.
        if ("9000".equals(resultcode)) {
            showToast("支付成功");
            startActivity(BuySuccessActivity.getIntent(mActivity));
            // Posting BUY_PAY_SUCCESS also reaches this activity's OrderChanged subscriber, which
            // finishes it again when isIcbc is true.
            EventBus.getDefault().post(new OrderChanged(OrderIml.BUY_PAY_SUCCESS));
        } else if ("6001".equals(resultcode)) {
            showToast("支付取消");
            EventBus.getDefault().post(new OrderChanged(OrderIml.BUY_PAY_CANCEL));
        } else {
            //其余处理为确认中或支付失败
            showToast("支付失败");
            EventBus.getDefault().post(new OrderChanged(OrderIml.BUY_PAY_FAIL));
        }
        finish();
    }

}
