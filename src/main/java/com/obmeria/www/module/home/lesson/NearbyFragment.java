/*
 * Shows one page of nearby institutions for a single store type, as a pull-to-refresh list loaded
 * five at a time. Each refresh or load-more first copies city, keyword and coordinates from the
 * hosting NearbyActivity, then requests wxmp/store/storeList. showContentView replaces the list
 * for page 1 and appends later pages. page and totalPage carry the paging state from a request to
 * its response.
 */
package com.obmeria.www.module.home.lesson;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valrabex.wrapper.base.view.WrapperMvpFragment;
import com.valrabex.wrapper.core.model.BaseVo;
import com.valrabex.wrapper.utils.CommonTools;
import com.obmeria.www.R;
import com.obmeria.www.WrapperApplication;
import com.obmeria.www.module.basic.presenter.CommonPresenter;
import com.obmeria.www.module.home.AgentBookingDetailActivity;
import com.obmeria.www.module.home.InsuranceDetailActivity;
import com.obmeria.www.module.home.SpecialLessonDetailActivity;
import com.obmeria.www.module.home.adapter.NearbyAdapter;
import com.obmeria.www.module.home.vo.NearbyLessonVo;
import com.obmeria.www.module.me.vo.MemberVo;
import com.obmeria.www.module.order.OrderDetailActivity;
import com.obmeria.www.utils.RequestParams;

import me.winds.widget.cluster.refresh.NestedRefreshLayout;

public class NearbyFragment extends WrapperMvpFragment<CommonPresenter> implements NestedRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * The type travels in the arguments bundle, which initView reads back.
     */
    public static NearbyFragment newInstance(String type) {
        NearbyFragment fragment = new NearbyFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mNestedRefreshLayout)
    NestedRefreshLayout mNestedRefreshLayout;
    private NearbyAdapter nearbyAdapter;
    private String type;
    /**
     * 1-based page number; set before each request and read again when the response arrives to
     * choose between replacing and appending.
     */
    private int page;
    /**
     * Computed from the page-1 response; load-more stops once page reaches it.
     */
    private int totalPage;
    private String studentId;
    private String keyWord;
    /**
     * Built from the activity's doubles by string concatenation, e.g. "0.0" before the first fix.
     */
    private String lng;
    private String lat;
    private String cityName;


    @Override
    public int getViewLayout() {
        return R.layout.common_refresh;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        nearbyAdapter = new NearbyAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        mRecyclerView.setAdapter(nearbyAdapter);
        mNestedRefreshLayout.setOnRefreshListener(this);
        type = getArguments().getString("type");
        nearbyAdapter.setOnLoadMoreListener(this, mRecyclerView);

        nearbyAdapter.setOnItemClickListener((adapter, view, position) -> {
            NearbyLessonVo.ListBean listBean = nearbyAdapter.getItem(position);
            intoDetail(listBean);
        });
        // Read once from the cached member when the view is created; it stays empty if no student
        // is set.
        MemberVo memberVo = WrapperApplication.getMemberVo();
        if (memberVo != null && memberVo.students != null) {
            studentId = memberVo.students.id;
        }

    }

    private void intoDetail(NearbyLessonVo.ListBean listBean) {
        // Opens a detail screen by item type: "20" insurance, "2" agent booking, "4" special
        // lesson, "3" food, any other value the order detail; each one gets the goodsId.
        switch (listBean.type) {
            case "20":
                startActivity(InsuranceDetailActivity.getIntent(_mActivity, listBean.goodsId));
                break;
            case "2":
                startActivity(AgentBookingDetailActivity.getIntent(_mActivity, listBean.goodsId));
                break;
            case "4":
                startActivity(SpecialLessonDetailActivity.getIntent(_mActivity, listBean.goodsId));
                break;
            case "3":
                startActivity(FoodDetailActivity.getIntent(_mActivity, listBean.goodsId));
                break;
            default:
                startActivity(OrderDetailActivity.getIntent(_mActivity, listBean.goodsId));
                break;
        }
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh, the first load and the activity's search all start over from page 1.
        page = 1;
        getLocation(page);
    }

    @Override
    public void onLoadMoreRequested() {
        // With totalPage 3, load-more fetches pages 2 and 3, and the next request ends loading
        // with loadMoreEnd.
        if (page < totalPage) {
            getLocation(++page);
        } else {
            nearbyAdapter.loadMoreEnd();
        }
    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {
        if (url.contains("wxmp/store/storeList")) {
            processLocationLesson((NearbyLessonVo) dataVo);
        }
    }

    private void processLocationLesson(NearbyLessonVo dataVo) {
        if (page == 1) {
            // Uses the same page size of 5 that getData requests.
            totalPage = CommonTools.getTotalPage(dataVo.count, 5);
            // A zero count clears the old rows and shows the empty layout instead of a blank list.
            if (dataVo.count <= 0) {
                nearbyAdapter.getData().clear();
                nearbyAdapter.setEmptyView(getHelperView(mRecyclerView, R.layout.common_empty, null));
                nearbyAdapter.notifyDataSetChanged();
            } else {
                nearbyAdapter.setNewData(dataVo.list);
            }
            // Only a page-1 response ends the pull-to-refresh spinner; later pages end the
            // load-more footer instead.
            mNestedRefreshLayout.refreshFinish();
        } else {
            nearbyAdapter.addData(dataVo.list);
            nearbyAdapter.loadMoreComplete();
        }
    }

    private void getData(int page) {
        presenter.setNeedDialog(false);
        presenter.getData("wxmp/store/storeList", new RequestParams()
                        .put("lng", lng)
                        .put("lat", lat)
                        .put("type", type)
                        .put("cityName", cityName)
                        .put("studentId", studentId)
                        //百度地图
                        .put("dtType", "baidu")
                        //关键字
                        .putWithoutEmpty("name", keyWord)
                        .put("pageNo", page)
                        .put("pageSize", 5).get()
                , NearbyLessonVo.class);
    }

    private void getLocation(int page) {
        // Values are refreshed only inside NearbyActivity; under any other host the previous
        // values, null at first, are sent.
        if (getActivity() instanceof NearbyActivity) {
            NearbyActivity activity = (NearbyActivity) getActivity();
            cityName = activity.cityName;
            keyWord = activity.keyWord;
            lng = activity.longitude + "";
            lat = activity.latitude + "";
        }
        getData(page);
    }
}
