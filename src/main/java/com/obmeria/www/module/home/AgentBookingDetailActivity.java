/*
 * Shows one care course's detail for the current child and starts payment for it. loadData reads
 * goodsId from the intent and the student id from the globally stored member, and the single
 * detail reply fills the texts, the remaining-places bar, the schedule grid and the description
 * web view. The apply area depends on entryStatus, and tapping it builds a PayGoodsVo from the
 * loaded detail and opens PayActivity. A BUY_PAY_SUCCESS order event closes the screen.
 */
package com.obmeria.www.module.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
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
import com.obmeria.www.module.home.adapter.AgentDetailAdapter;
import com.obmeria.www.module.home.vo.LessonDetailVo;
import com.obmeria.www.module.home.vo.PayGoodsVo;
import com.obmeria.www.module.me.vo.MemberVo;
import com.obmeria.www.utils.OperateUtil;
import com.obmeria.www.utils.RequestParams;

import me.winds.widget.component.NumberProgressBar;
import me.winds.widget.usage.TitleView;

import org.greenrobot.eventbus.Subscribe;

public class AgentBookingDetailActivity extends WrapperStatusActivity<CommonPresenter> {

    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_time_explain)
    TextView tvTimeExplain;
    @BindView(R.id.tv_lesson)
    TextView tvLesson;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mWebView)
    WebView mWebView;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_booking_time)
    TextView tvBookingTime;
    @BindView(R.id.tv_agent_date)
    TextView tvAgentDate;
    @BindView(R.id.tv_agent_time)
    TextView tvAgentTime;
    @BindView(R.id.tv_agent_address)
    TextView tvAgentAddress;
    @BindView(R.id.tv_apply)
    TextView tvApply;
    @BindView(R.id.ll_apply)
    LinearLayout llApply;
    @BindView(R.id.progressBar)
    NumberProgressBar progressBar;
    @BindView(R.id.tv_last)
    TextView tvLast;
    @BindView(R.id.tv_max)
    TextView tvMax;
    @BindView(R.id.rl_num)
    RelativeLayout rlNum;


    private AgentDetailAdapter detailAdapter;
    /**
     * Last detail reply; readyToPay reads id, student and price from it, so it must be loaded
     * before the apply button is used.
     */
    private LessonDetailVo detailVo;

    /**
     * loadData reads the goodsId extra back under the same key.
     */
    public static Intent getIntent(Context mContext, String goodsId) {
        return new Intent(mContext, AgentBookingDetailActivity.class)
                .putExtra("goodsId", goodsId);
    }

    @Override
    protected int getViewLayout() {
        return R.layout.activity_agent_booking_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        super.initView(savedInstanceState, titleView, intent);
        titleView.setTitle("托管详情");
        // Schedule entries are laid out four per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 4));
        detailAdapter = new AgentDetailAdapter();
        mRecyclerView.setAdapter(detailAdapter);


    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        String goodsId = intent.getStringExtra("goodsId");
        // With no stored student, studentId stays null and is passed to getData as it is.
        String studentId = null;
        MemberVo memberVo = WrapperApplication.getMemberVo();
        if (memberVo != null && memberVo.students != null) {
            studentId = memberVo.students.id;
        }
        getData(goodsId, studentId);
    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {
        // The base class handles the reply first; only the detail URL is processed here.
        super.showContentView(url, dataVo);
        if (url.contains("wxmp/student/kecheng/getGoodsDetail")) {
            processLessonDetail((LessonDetailVo) dataVo);
        }
    }

    private void getData(String goodsId, String studentId) {
        presenter.setNeedDialog(false);
        presenter.getData("wxmp/student/kecheng/getGoodsDetail"
                , new RequestParams()
                        .put("goodsId", goodsId)
                        .put("studentId", studentId)
                        .get()
                , LessonDetailVo.class);
    }

    private void processLessonDetail(LessonDetailVo dataVo) {
        detailVo = dataVo;
        tvName.setText(dataVo.courseName);
        // Each range is printed as start-end from the reply's raw strings, with a fixed label in
        // front.
        tvBookingTime.setText("报名时间：" + dataVo.buyStime + "-" + dataVo.buyEtime);
        tvStatus.setText(dataVo.tips);
        tvAgentDate.setText(String.format("%1$s%2$s", "托管日期："
                , dataVo.serviceStime + "-" + dataVo.serviceEtime));
        tvAgentTime.setText(String.format("%1$s%2$s", "托管时间："
                , dataVo.trusteeshipStime + "-" + dataVo.trusteeshipEtime));

        tvTimeExplain.setText(String.format("%1$s%2$s", "时间说明："
                , dataVo.timeIntroduct));

        tvAgentAddress.setText(String.format("%1$s%2$s", "托管地址："
                , dataVo.address));
        handleProgress(dataVo);

        // The schedule count is the size of serviceTimeList, shown in grey through Html.fromHtml;
        // for 8 entries the text reads 课程表（共 followed by 8次课） in grey.
        String totalLesson = String.format("%1$s<font color = '#666666'>%2$s%3$s</font>",
                "课程表（共", dataVo.serviceTimeList.size(), "次课）");
        tvLesson.setText(Html.fromHtml(totalLesson));
        detailAdapter.setNewData(dataVo.serviceTimeList);

        // The web view is loaded only for a non-empty detail, so an empty one leaves its previous
        // content.
        if (dataVo.detail != null && !TextUtils.isEmpty(dataVo.detail)) {
            OperateUtil.getInstance().setWebView(mWebView, dataVo.detail);
        }
        tvPrice.setText("¥" + dataVo.totalPrice);
        tvApply.setText(dataVo.tips);
        // Only entryStatus kbm shows the tappable apply layout; any other status shows tvApply
        // with the tips text instead.
        if (dataVo.entryStatus.equals("kbm")) {
            tvApply.setVisibility(View.GONE);
            llApply.setVisibility(View.VISIBLE);
        } else {
            tvApply.setVisibility(View.VISIBLE);
            llApply.setVisibility(View.GONE);
        }
    }

    private void handleProgress(LessonDetailVo dataVo) {
        // The literal 无限制 means no cap: the count row is hidden and the text shows that value as
        // the remaining places.
        if (dataVo.maxNum.equals("无限制")) {
            tvLast.setText("剩余名额：" + dataVo.maxNum);
            rlNum.setVisibility(View.GONE);
        } else {
            rlNum.setVisibility(View.VISIBLE);
            int max = 0;
            try {
                // A maxNum that does not parse leaves max at 0, so the remaining count becomes
                // minus buyNum.
                max = Integer.valueOf(dataVo.maxNum);
            } catch (Exception e) {
            }
            // Example: maxNum 30 and buyNum 12 give 18 remaining, a bar at 12 out of 30 and the
            // label 30人.
            int last = max - dataVo.buyNum;
            tvLast.setText("剩余名额：" + last);
            progressBar.setMax(max);
            progressBar.setProgress(dataVo.buyNum);
            tvMax.setText(max + "人");
        }
    }

    @OnClick({R.id.dtv_home, R.id.ll_apply})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.dtv_home:
                // Home goes to the main screen through its reset intent without finishing this
                // one.
                startActivity(MainActivity_v2.getRestIntent(mActivity));
                break;
            case R.id.ll_apply:
                readyToPay();
                break;
        }
    }


    private void readyToPay() {
        PayGoodsVo goodsVo = new PayGoodsVo();
        // The student comes from the detail reply's student, not from the stored member.
        goodsVo.goodsId = detailVo.id;
        goodsVo.studentId = detailVo.student.id;
        goodsVo.fromPage = 52;
        goodsVo.amount = detailVo.totalPrice;
        startActivity(PayActivity.getIntent(mActivity, goodsVo));
    }

    @Subscribe
    public void OrderChanged(OrderChanged changed) {
        // Only BUY_PAY_SUCCESS closes the screen; other order codes are ignored.
        switch (changed.sign) {
            case OrderIml.BUY_PAY_SUCCESS:
                finish();
                break;
        }
    }


}
