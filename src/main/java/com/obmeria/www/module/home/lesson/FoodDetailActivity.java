/*
 * Shows the detail screen for a meal-plan goods item and lets the user pay for it. initView reads
 * goodsId from the launching intent, takes studentId from the application's current member and
 * creates the grid adapter. loadData then asks the presenter for the goods detail. When that
 * response reaches showContentView, processData fills the labels, the quota progress, the HTML
 * detail and the service-time grid, and shows either the apply row or a status text. Tapping apply
 * builds a PayGoodsVo from the stored detail and opens PayActivity; a BUY_PAY_SUCCESS order event
 * closes the screen.
 */
package com.obmeria.www.module.home.lesson;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrabex.wrapper.base.view.WrapperStatusActivity;
import com.valrabex.wrapper.core.model.BaseVo;
import com.obmeria.www.R;
import com.obmeria.www.WrapperApplication;
import com.obmeria.www.module.basic.MainActivity_v2;
import com.obmeria.www.module.basic.event.OrderChanged;
import com.obmeria.www.module.basic.event.OrderIml;
import com.obmeria.www.module.basic.presenter.CommonPresenter;
import com.obmeria.www.module.home.PayActivity;
import com.obmeria.www.module.home.adapter.AgentDetailAdapter;
import com.obmeria.www.module.home.vo.LessonDetailVo;
import com.obmeria.www.module.home.vo.PayGoodsVo;
import com.obmeria.www.module.me.vo.MemberVo;
import com.obmeria.www.utils.OperateUtil;
import com.obmeria.www.utils.RequestParams;

import me.winds.widget.component.NumberProgressBar;
import me.winds.widget.usage.TitleView;

import org.greenrobot.eventbus.Subscribe;

public class FoodDetailActivity extends WrapperStatusActivity<CommonPresenter> {
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_booking_time)
    TextView tvBookingTime;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.mWebView)
    WebView mWebView;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_total_lesson)
    TextView tvTotalLesson;
    @BindView(R.id.tv_apply)
    TextView tvApply;
    @BindView(R.id.tv_last)
    TextView tvLast;
    @BindView(R.id.tv_max)
    TextView tvMax;
    @BindView(R.id.progressBar)
    NumberProgressBar progressBar;
    @BindView(R.id.ll_apply)
    LinearLayout llApply;
    @BindView(R.id.rl_num)
    RelativeLayout rlNum;

    /**
     * Read from the "goodsId" intent extra and sent as a request parameter; processData never
     * changes it.
     */
    private String goodsId;
    /**
     * Stays null when there is no member or the member has no students; it is then put into the
     * request as null.
     */
    private String studentId;
    /**
     * Set only by processData; readyToPay reads its id, student and price, so paying depends on a
     * detail response having been processed.
     */
    private LessonDetailVo detailVo;
    private AgentDetailAdapter detailAdapter;

    /**
     * The extra key "goodsId" must match the key initView reads back.
     */
    public static Intent getIntent(Context mContext, String goodsId) {
        return new Intent(mContext, FoodDetailActivity.class).putExtra("goodsId", goodsId);
    }

    @Override
    protected int getViewLayout() {
        return R.layout.activity_food_detail;
    }


    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        super.initView(savedInstanceState, titleView, intent);
        titleView.setTitle("营养餐详情");
        goodsId = intent.getStringExtra("goodsId");
        // Must run before any response arrives, because processData calls setNewData on the
        // adapter created here.
        initLessonAdapter();
        MemberVo memberVo = WrapperApplication.getMemberVo();
        if (memberVo != null && memberVo.students != null) {
            studentId = memberVo.students.id;
        }
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        getData();
    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {
        super.showContentView(url, dataVo);
        // Responses are routed by URL substring; only the goods-detail endpoint is processed, and
        // all other results stop at the superclass.
        if (url.contains("wxmp/student/kecheng/getGoodsDetail")) {
            processData((LessonDetailVo) dataVo);
        }
    }

    private void processData(LessonDetailVo dataVo) {
        detailVo = dataVo;
        tvName.setText(dataVo.courseName);
        // Start and end are joined with "~", so buyStime "a" and buyEtime "b" give "报名时间：a~b".
        tvBookingTime.setText("报名时间：" + dataVo.buyStime + "~" + dataVo.buyEtime);
        tvStatus.setText(dataVo.tips);
        tvType.setText(String.format("%1$s%2$s", "营养餐类型：", dataVo.mealNames));
        tvDate.setText("用餐日期：" + dataVo.serviceStime + "~" + dataVo.serviceEtime);
        tvAddress.setText(String.format("%1$s%2$s", "详细地址：", dataVo.address));
        // The serving-time text comes from OperateUtil's formatting of the whole detail object.
        tvTime.setText(OperateUtil.getInstance().getFoodsTime(dataVo));
        handleProgress(dataVo);

        // The WebView is loaded only when detail has text; an empty detail leaves whatever it
        // showed before.
        if (!TextUtils.isEmpty(dataVo.detail)) {
            OperateUtil.getInstance().setWebView(mWebView, dataVo.detail);
        }
        detailAdapter.setNewData(dataVo.serviceTimeList);
        // The count is the number of service-time entries, so a list of 12 gives "(共12次送餐)".
        tvTotalLesson.setText("(共" + dataVo.serviceTimeList.size() + "次送餐)");
        tvPrice.setText("¥" + dataVo.totalPrice);
        // tvApply repeats the tips text; it is visible only when the item cannot be applied for.
        tvApply.setText(dataVo.tips);


        // Only entryStatus "kbm" shows the tappable apply row; every other status shows the tips
        // text instead.
        if (dataVo.entryStatus.equals("kbm")) { //可报名
            tvApply.setVisibility(View.GONE);
            llApply.setVisibility(View.VISIBLE);
        } else {
            tvApply.setVisibility(View.VISIBLE);
            llApply.setVisibility(View.GONE);
        }
    }

    private void getData() {
        // The detail request runs without a loading dialog.
        presenter.setNeedDialog(false);
        presenter.getData("wxmp/student/kecheng/getGoodsDetail", new RequestParams().put("goodsId", goodsId).put("studentId", studentId).get(), LessonDetailVo.class);
    }

    @OnClick({R.id.dtv_home, R.id.ll_apply})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_apply:
                readyToPay();
                break;
            case R.id.dtv_home:
                // The home button opens the main screen through its reset intent; this screen is
                // not finished here.
                startActivity(MainActivity_v2.getRestIntent(mActivity));
                break;
        }
    }

    /**
     * Builds one line per weekday whose start and end are both non-empty, e.g. Monday "08:00" and
     * "09:00" give "周一08:00-09:00\n". A day missing either value is skipped, and a null timeRole
     * leaves tvTime unchanged.
     */
    private void handleTime(LessonDetailVo dataVo) {
        if (dataVo.timeRole == null) {
            return;
        }
        String time = "";
        if (!TextUtils.isEmpty(dataVo.timeRole.monStime) && !TextUtils.isEmpty(dataVo.timeRole.monEtime)) {
            String mon = "周一" + dataVo.timeRole.monStime + "-" + dataVo.timeRole.monEtime + "\n";
            time = time + mon;
        }
        if (!TextUtils.isEmpty(dataVo.timeRole.tueStime) && !TextUtils.isEmpty(dataVo.timeRole.tueEtime)) {
            String tue = "周二" + dataVo.timeRole.tueStime + "-" + dataVo.timeRole.tueEtime + "\n";
            time = time + tue;
        }
        if (!TextUtils.isEmpty(dataVo.timeRole.wedStime) && !TextUtils.isEmpty(dataVo.timeRole.wedEtime)) {
            String wed = "周三" + dataVo.timeRole.wedStime + "-" + dataVo.timeRole.wedEtime + "\n";
            time = time + wed;
        }
        if (!TextUtils.isEmpty(dataVo.timeRole.thuStime) && !TextUtils.isEmpty(dataVo.timeRole.thuEtime)) {
            String thu = "周四" + dataVo.timeRole.thuStime + "-" + dataVo.timeRole.thuEtime + "\n";
            time = time + thu;
        }
        if (!TextUtils.isEmpty(dataVo.timeRole.friStime) && !TextUtils.isEmpty(dataVo.timeRole.friEtime)) {
            String fri = "周五" + dataVo.timeRole.friStime + "-" + dataVo.timeRole.friEtime + "\n";
            time = time + fri;
        }
        if (!TextUtils.isEmpty(dataVo.timeRole.satStime) && !TextUtils.isEmpty(dataVo.timeRole.satEtime)) {
            String sat = "周六" + dataVo.timeRole.satStime + "-" + dataVo.timeRole.satEtime + "\n";
            time = time + sat;
        }
        if (!TextUtils.isEmpty(dataVo.timeRole.sunStime) && !TextUtils.isEmpty(dataVo.timeRole.sunEtime)) {
            String sun = "周日" + dataVo.timeRole.sunStime + "-" + dataVo.timeRole.sunEtime + "\n";
            time = time + sun;
        }
        tvTime.setText(time);
    }

    private void handleProgress(LessonDetailVo dataVo) {
        // maxNum is either the literal "无限制" (unlimited), which shows that text and hides the
        // progress row, or a number of places.
        if (dataVo.maxNum.equals("无限制")) {
            tvLast.setText("剩余名额：" + dataVo.maxNum);
            rlNum.setVisibility(View.GONE);
        } else {
            rlNum.setVisibility(View.VISIBLE);
            // A maxNum that is not an integer leaves max at 0, so the remaining count becomes the
            // negative of buyNum.
            int max = 0;
            if (OperateUtil.isInt(dataVo.maxNum)) {
                max = Integer.valueOf(dataVo.maxNum);
            }
            // Example: maxNum "30" and buyNum 12 give 18 remaining, a bar at 12 of 30 and the
            // label "30人".
            int last = max - dataVo.buyNum;
            tvLast.setText("剩余名额：" + last);
            progressBar.setMax(max);
            progressBar.setProgress(dataVo.buyNum);
            tvMax.setText(max + "人");
        }

    }

    private void initLessonAdapter() {
        // Service times are laid out four to a row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 4));
        detailAdapter = new AgentDetailAdapter();
        mRecyclerView.setAdapter(detailAdapter);
    }


    private void readyToPay() {
        PayGoodsVo goodsVo = new PayGoodsVo();
        goodsVo.goodsId = detailVo.id;
        // The student comes from the detail response, not from the studentId field used in the
        // request.
        goodsVo.studentId = detailVo.student.id;
        goodsVo.fromPage = 53;
        goodsVo.amount = detailVo.totalPrice;
        startActivity(PayActivity.getIntent(mActivity,goodsVo));
    }

    /**
     * Closes this screen when an order event with sign BUY_PAY_SUCCESS arrives; other signs are
     * ignored.
     */
    @Subscribe
    public void OrderChanged(OrderChanged orderChanged) {
        switch (orderChanged.sign) {
            case OrderIml.BUY_PAY_SUCCESS:
                finish();
                break;
        }
    }
}
