/*
 * Shows nearby institutions for the current child. It starts Baidu location updates and fetches
 * the bound children, and the first location callback requests the tab types. When the types
 * arrive, showContentView builds one NearbyFragment per type inside the ViewPager, with a
 * MagicIndicator title bar above it. The public fields latitude, longitude, cityName and keyWord
 * are the state shared with the fragments, which read them from this activity each time they
 * refresh. Typing or searching in the box, or switching the active child through the dialog,
 * stores the keyword and asks every tab to refresh.
 */
package com.obmeria.www.module.home.lesson;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.valrabex.wrapper.base.adapter.TabAdapter;
import com.valrabex.wrapper.base.view.WrapperMvpFragment;
import com.valrabex.wrapper.base.view.WrapperStatusActivity;
import com.valrabex.wrapper.core.model.BaseVo;
import com.valrabex.wrapper.utils.UIUtils;
import com.obmeria.www.R;
import com.obmeria.www.WrapperApplication;
import com.obmeria.www.module.basic.event.OrderChanged;
import com.obmeria.www.module.basic.event.OrderIml;
import com.obmeria.www.module.basic.presenter.CustomerPresenter;
import com.obmeria.www.module.home.SwitchBabyDialog;
import com.obmeria.www.module.home.vo.ChildManageVo;
import com.obmeria.www.module.home.vo.TabTypeVo;
import com.obmeria.www.module.me.vo.MemberVo;
import com.obmeria.www.utils.RequestParams;
import com.obmeria.www.utils.SampleTextChangedListener;

import java.util.ArrayList;
import java.util.List;

import me.winds.widget.autolayout.utils.AutoUtils;
import me.winds.widget.component.SolveViewPager;
import me.winds.widget.usage.TitleView;
import me.winds.widget.usage.wheel.Pickers;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.eventbus.EventBus;

public class NearbyActivity extends WrapperStatusActivity<CustomerPresenter> implements TextView.OnEditorActionListener {
    /**
     * Same as getIntent(mContext, false), so the intent carries no extra flags.
     */
    public static Intent getIntent(Context mContext) {
        return getIntent(mContext, false);
    }

    /**
     * isReset adds FLAG_ACTIVITY_NEW_TASK, which Android requires when the intent is started from
     * a context that is not an activity.
     */
    public static Intent getIntent(Context mContext, boolean isReset) {
        Intent intent = new Intent(mContext, NearbyActivity.class);
        if (isReset) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tv_class)
    TextView tvClass;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.iv_sex)
    ImageView ivSex;
    @BindView(R.id.mIndicator)
    MagicIndicator mIndicator;
    @BindView(R.id.mViewPager)
    SolveViewPager mViewPager;
    /**
     * A null adapter means the tabs are not built yet: the location listener uses this to request
     * tab types only once, and transitChild does nothing while it is null.
     */
    private TabAdapter adapter;
    /**
     * Tab labels, filled by initFragment in the same order as the fragments, so indicator title i
     * belongs to page i.
     */
    private String[] titles;
    /**
     * Picker entries of (student name, student id) built from the bound-children response and
     * handed to SwitchBabyDialog.
     */
    private List<Pickers> childList;
    /**
     * Stays null until the bound-children response arrives; the switch button ignores clicks until
     * then.
     */
    private ChildManageVo childVo;
    /**
     * Public so NearbyFragment can read the position; both values stay 0.0 until a GPS, network or
     * offline fix arrives.
     */
    public double latitude;
    public double longitude;
    /**
     * Set on every location callback, with a fixed city used when the fix carries none.
     */
    public String cityName;
    /**
     * Last trimmed search text, null until the user types or searches; fragments copy it into
     * their next request.
     */
    public String keyWord;
    /**
     * Kept as a field so onDestroy can stop the updates.
     */
    private LocationClient mLocationClient;

    @Override
    protected int getViewLayout() {
        return R.layout.activity_nearby;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        super.initView(savedInstanceState, titleView, intent);
        titleView.setTitle("附近机构");
        // Fills the child name, class and sex icon from the cached member before any network call,
        // so the header shows data at once.
        handlePerson(WrapperApplication.getMemberVo());
        etContent.setOnEditorActionListener(this);
        etContent.setImeActionLabel("搜索", EditorInfo.IME_ACTION_SEARCH);
        // Every text change, not only the search key, stores the keyword and refreshes all tabs;
        // typing three letters triggers three rounds of refreshes once the tabs exist.
        etContent.addTextChangedListener(new SampleTextChangedListener() {
            @Override
            public void afterTextChanged(Editable s) {
                transitChild(s.toString().trim());
            }
        });
    }


    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        // Location starts first; the tab-type request waits for the first location callback, so by
        // the time the tabs exist cityName has already been set.
        initLocationOption();
        getChildData();
    }

    /**
     * Inner class, so it writes straight into the activity's fields and views.
     */
    public class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            //此处的BDLocation为定位结果信息类，通过它的各种get方法可获取定位相关的全部结果
            //以下只列举部分获取经纬度相关（常用）的结果信息
            //更多结果信息获取说明，请参照类参考中BDLocation类中的说明

            int errorCode = location.getLocType();
            //获取定位类型、定位错误返回码，具体信息可参照类参考中BDLocation类中的说明

            // 获取经纬度相关（常用）的结果信息; only a GPS, network or offline fix carries a position,
            // so an error keeps the last one, 0.0 before the first fix.
            if (errorCode == BDLocation.TypeGpsLocation || errorCode == BDLocation.TypeNetWorkLocation
                    || errorCode == BDLocation.TypeOffLineLocation) {
                latitude = location.getLatitude();    //获取纬度信息
                longitude = location.getLongitude();    //获取经度信息
            }
            float radius = location.getRadius();    //获取定位精度
            String coorType = location.getCoorType();
            //获取经纬度坐标类型，以LocationClientOption中设置过的坐标类型为准

            cityName = location.getCity();
            // An empty or null city from the fix falls back to the fixed name, so the label and
            // the fragments' cityName parameter are never empty.
            if (TextUtils.isEmpty(cityName)) {
                cityName = "东莞";
            }
            tvCity.setText(cityName);
            // This runs on every location callback. The tab types are asked for once, and later
            // fixes only update the position that the tabs read when they refresh.
            if (adapter == null) {
                getTypeData();
            }
        }

    }


    /**
     * Routes each response by a substring of its request URL; each of the three request paths has
     * one handler, and responses for other URLs go only to the superclass.
     */
    @Override
    public void showContentView(String url, BaseVo dataVo) {
        super.showContentView(url, dataVo);
        if (url.contains("wxmp/store/dictType")) {
            initAdapter((TabTypeVo) dataVo);
        } else if (url.contains("wxmp/student/bengding/getChilds")) {//我绑定的孩子
            processChildData((ChildManageVo) dataVo);
        } else if (url.contains("wxmp/patriarch/useStudent")) {//切换孩子
            processSwitchSuccess((MemberVo) dataVo);
        }
    }

    /**
     * Background request with no loading dialog; putPraId adds the id of the logged-in parent.
     */
    private void getChildData() {
        presenter.setNeedDialog(false);
        presenter.getData("wxmp/student/bengding/getChilds", new RequestParams().putPraId().get(), ChildManageVo.class);
    }

    private void getTypeData() {
        presenter.setNeedDialog(false);
        presenter.getData("wxmp/store/dictType", TabTypeVo.class);
    }

    private void switchStudent(String studentId) {
        // User-triggered, so unlike the background requests it shows the loading dialog; the JSON
        // body carries the chosen student id and the patriarch id.
        presenter.setNeedDialog(true);
        presenter.doPutJsonCustomer("wxmp/patriarch/useStudent", new RequestParams().put("studentId", studentId).putPatriarchId().get(), MemberVo.class);
    }

    /**
     * Rebuilds childList on each response. With a null or empty list, childList stays empty and
     * the name label becomes a bind prompt, but childVo is still set, so the switch dialog can
     * open with no entries.
     */
    private void processChildData(ChildManageVo dataVo) {
        childList = new ArrayList<>();
        childVo = dataVo;
        if (dataVo.list != null && dataVo.list.size() > 0) {
            for (int i = 0; i < dataVo.list.size(); i++) {
                ChildManageVo.ListBean listBean = dataVo.list.get(i);
                childList.add(new Pickers(listBean.stuName, listBean.stuId));
            }
        } else {
            tvName.setText("去绑定");
        }
    }

    /**
     * The member is cached before the event is posted, so a listener that reads
     * WrapperApplication.getMemberVo() while handling it sees the new child; then the header is
     * redrawn and the tabs refresh with the current keyword.
     */
    private void processSwitchSuccess(MemberVo dataVo) {
        WrapperApplication.setMemberVo(dataVo);//缓存学生信息
        EventBus.getDefault().post(new OrderChanged(OrderIml.UPDATE_PERSON_MSG));
        handlePerson(dataVo);
        transitChild(keyWord);
    }


    /**
     * initFragment must run first because it fills titles; an offscreen limit equal to the tab
     * count makes the pager create every page up front and keep it when swiped away.
     */
    private void initAdapter(TabTypeVo typeVo) {
        adapter = new TabAdapter(getSupportFragmentManager(), initFragment(typeVo.data));
        mViewPager.setAdapter(adapter);
        mViewPager.setOffscreenPageLimit(titles.length);
        mViewPager.setCurrentItem(0);
        initTitleIndicator();

    }

    /**
     * One fragment per type, using dictValue as the fragment's type argument and dictLabel as its
     * title; three types give a titles array of length 3 and three fragments.
     */
    private List<WrapperMvpFragment> initFragment(List<TabTypeVo.DataBean> data) {
        List<WrapperMvpFragment> list = new ArrayList<>();
        titles = new String[data.size()];
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                titles[i] = data.get(i).dictLabel;
                String id = data.get(i).dictValue;
                list.add(NearbyFragment.newInstance(id));
            }
        }

        return list;
    }

    private void initTitleIndicator() {
        CommonNavigator titleNavigator = new CommonNavigator(mActivity);
        // Four or fewer tabs share the width evenly (adjust mode); with more, the bar scrolls.
        titleNavigator.setAdjustMode(titles.length <= 4);
        titleNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(titles[index]);
                // Narrow padding (5 width units) when the tabs fit the width, wider padding (20)
                // when the bar scrolls.
                int padding = titles.length <= 4 ? AutoUtils.getPercentWidthSize(5) : AutoUtils.getPercentWidthSize(20);
                simplePagerTitleView.setPadding(padding, 0, padding, 0);
                // Size is given in pixels, scaled to the screen by AutoUtils.
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoUtils.getPercentHeightSize(24));
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.textMinor));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.textSuper));
                simplePagerTitleView.setText(titles[index]);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                linePagerIndicator.setColors(UIUtils.getColor(R.color.colorOrange));
                return linePagerIndicator;
            }
        });
        // Selects the first title to match setCurrentItem(0), so the indicator starts in step with
        // the pager.
        titleNavigator.onPageSelected(0);
        mIndicator.setNavigator(titleNavigator);
        // Links pager scrolling and selection to the indicator, so swiping moves the underline;
        // tapping a title moves the pager through its click listener.
        ViewPagerHelper.bind(mIndicator, mViewPager);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean action = false;
        if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_SEARCH) {

            String search = v.getText().toString().trim();
            if (!TextUtils.isEmpty(search)) {
                // Only et_content is handled; the activity registers itself on that field alone.
                switch (v.getId()) {
                    case R.id.et_content:
                        transitChild(search);
                        break;
                }

                hideInputKeyboard(v);
            } else {
                showToast("请输入搜索内容");
            }
            action = true;
        }
        return action;
    }

    @OnClick({R.id.dtv_switch})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.dtv_switch:
                // Clicks before the bound-children response arrives do nothing.
                if (childVo != null) {
                    showSwitchBaby();
                }
                break;
        }
    }

    /**
     * The dialog lists childList; on confirm the selected picker's id is sent to switchStudent,
     * and the dialog closes whether or not an item was selected.
     */
    private void showSwitchBaby() {
        new SwitchBabyDialog(mActivity, childList)
                .addHelperAbsCallback((wrapper, dialog, helper) -> helper
                        .setOnClickListener(v -> {
                                    Pickers selectedPicker = ((SwitchBabyDialog) wrapper).getSelectedItem();
                                    if (selectedPicker != null) {
                                        switchStudent(selectedPicker.getShowId());
                                    }
                                    dialog.dismiss();
                                }
                                , R.id.tv_confirm))
                .show();
    }

    /**
     * The header changes only when the member has a student with a non-empty id; otherwise the
     * labels keep their text, such as the bind prompt set by processChildData.
     */
    private void handlePerson(MemberVo memberVo) {
        if (memberVo != null && memberVo.students != null) {
            MemberVo.StudentsBean students = memberVo.students;
            if (!TextUtils.isEmpty(students.id)) {
                tvName.setText(String.format("%1$s%2$s", "我的宝贝:", students.stuName));
                tvClass.setText(memberVo.bizClass.className);
                handleSex(students.stuSex);
            }
        }
    }

    /**
     * "1" shows the male icon, "2" the female icon and any other value hides it; a null sex throws
     * on equals and the catch hides the icon as well.
     */
    private void handleSex(String sex) {
        try {
            if (sex.equals("1")) {
                ivSex.setImageResource(R.drawable.man_blue);
                ivSex.setVisibility(View.VISIBLE);
            } else if (sex.equals("2")) {
                ivSex.setImageResource(R.drawable.woman_red);
                ivSex.setVisibility(View.VISIBLE);
            } else {
                ivSex.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            ivSex.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the soft keyboard of v's window; does nothing if the input service is unavailable.
     */
    public void hideInputKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * The keyword is stored even before the tabs exist, so each fragment's first load picks it up;
     * after that, each NearbyFragment page is reset to page 1 through onRefresh.
     */
    private void transitChild(String keyWord) {
        this.keyWord = keyWord;
        if (adapter != null && adapter.getCount() > 0) {
            for (int i = 0; i < adapter.getCount(); i++) {
                Fragment fragment = adapter.getItem(i);
                if (fragment instanceof NearbyFragment) {

                    ((NearbyFragment) fragment).onRefresh();
                }

            }
        }
    }

    /**
     * Stops the location updates, which would otherwise go on reaching this screen after it is
     * gone.
     */
    @Override
    protected void onDestroy() {
        mLocationClient.stop();
        super.onDestroy();
    }

    private void initLocationOption() {
        // The client is kept so that onDestroy can stop it; until then location callbacks arrive
        // every scan span.
        mLocationClient = new LocationClient(getApplicationContext());
        //声明LocationClient类
        LocationClientOption option = new LocationClientOption();
        MyLocationListener myLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(myLocationListener);    //注册监听函数

        // High-accuracy mode, with GPS opened further down, lets fixes come from GPS or the
        // network.
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //可选，设置定位模式，默认高精度
        //LocationMode.Hight_Accuracy：高精度；
        //LocationMode. Battery_Saving：低功耗；
        //LocationMode. Device_Sensors：仅使用设备；

        option.setCoorType("gcj02");
        //可选，设置返回经纬度坐标类型，默认gcj02
        //gcj02：国测局坐标；
        //bd09ll：百度经纬度坐标；
        //bd09：百度墨卡托坐标；
        //海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标

        option.setScanSpan(1000);
        //可选，设置发起定位请求的间隔，int类型，单位ms
        //如果设置为0，则代表单次定位，即仅定位一次，默认为0
        //如果设置非0，需设置1000ms以上才有效

        option.setIsNeedAddress(true);
        //可选，设置是否需要地址信息

        option.setIsNeedLocationDescribe(true);
        //可选，设置是否需要位置语义化结果

        option.setNeedDeviceDirect(false);
        //可选，设置是否需要设备方向结果

        option.setLocationNotify(true);
        //可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果，默认false

        option.setIgnoreKillProcess(true);
        //可选，定位SDK内部是一个service，并放到了独立进程。
        //设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即setIgnoreKillProcess(true)

        option.setIsNeedLocationDescribe(true);
        //可选，设置是否需要位置语义化结果，可以在BDLocation．getLocationDescribe里得到，结果类似于"在北京天安门附近"
        //位置语义化信息，位置语义化信息在网络请求正常、百度服务器有语义化结果点范围内时才会返回。

        option.setIsNeedLocationPoiList(true);
        //可选，设置是否需要POI结果，可以在BDLocation．getPoiList里得到

        option.SetIgnoreCacheException(false);
        //可选，默认false，设置是否收集CRASH信息，默认收集

        option.setOpenGps(true);
        //可选，默认false，设置是否开启Gps定位

        option.setIsNeedAltitude(false);
        //可选，设置定位时是否需要海拔信息，默认不需要，除基础定位版本都可用

        option.setOpenAutoNotifyMode();
        //可选，设置打开自动回调位置模式

        option.setOpenAutoNotifyMode(3000, 1, 1);
        //可选，设置自动回调的最短时间间隔(ms)、最短位移(米)和灵敏度
        mLocationClient.setLocOption(option);//注册选项

        // Started only after setLocOption, so the first request already uses these options.
        mLocationClient.start();//开启定位
    }
}
