/*
 * Shows a mixed home feed in one RecyclerView: rows of menu images, a banner carousel and message
 * cards. processData flattens a HomeIndexVo into one list of differently typed objects.
 * getDefItemViewType maps each object's class to a view type, onCreateDefViewHolder inflates the
 * matching layout, and onBindViewHolder hands the row to a binder for its type. Clicks go to the
 * one optional OnAdapterExtendClickListener as (view, data index of the row, slot or page inside
 * the row), and handlers are attached only if that listener is set when the row is bound.
 */
package com.obmeria.www.module.home.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valrabex.wrapper.base.listener.OnAdapterExtendClickListener;
import com.valrabex.wrapper.core.manager.ImageManager;
import com.joooonho.SelectableRoundedImageView;
import com.obmeria.www.R;
import com.obmeria.www.module.basic.BaseRecyclerHolder;
import com.obmeria.www.module.home.vo.HomeIndexVo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.winds.widget.autolayout.AutoLinearLayout;
import me.winds.widget.autolayout.utils.AutoUtils;

public class HomeIndexAdapter extends BaseQuickAdapter<Object, BaseRecyclerHolder> {
    /**
     * Read only at bind time; while it is null, rows are bound with no click handlers at all.
     */
    private OnAdapterExtendClickListener onAdapterExtendClickListener;
    /**
     * View type codes for the three bean classes; any other item falls back to the base adapter's
     * default type.
     */
    public static final int TYPE_BANNER = 100;
    public static final int TYPE_MENU = 101;
    public static final int TYPE_MESSAGE = 102;

    /**
     * item_home_dynamic is the default layout, used by the base path for any item that matches
     * none of the three types.
     */
    public HomeIndexAdapter() {
        super(R.layout.item_home_dynamic);
    }

    @Override
    protected int getDefItemViewType(int position) {
        Object item = getItem(position);
        if (item instanceof HomeIndexVo.HomeBannerBean) {
            return TYPE_BANNER;
        } else if (item instanceof HomeIndexVo.HomeMenuBean) {
            return TYPE_MENU;
        } else if (item instanceof HomeIndexVo.MessagesBean) {
            return TYPE_MESSAGE;
        }
        // Unknown item classes keep the base type, so they are created and bound by the base
        // adapter.
        return super.getDefItemViewType(position);
    }

    @Override
    protected BaseRecyclerHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Each known type inflates its own layout; the message type reuses the same
        // item_home_dynamic layout given to the constructor.
        if (viewType == TYPE_BANNER) {
            return createBaseViewHolder(getItemView(R.layout.item_home_banner, parent));
        } else if (viewType == TYPE_MENU) {
            return createBaseViewHolder(getItemView(R.layout.item_home_menu, parent));
        } else if (viewType == TYPE_MESSAGE) {
            return createBaseViewHolder(getItemView(R.layout.item_home_dynamic, parent));
        }
        return super.onCreateDefViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerHolder holder, int position) {
        // The three known types skip the base binding. The data index is the layout position minus
        // the header count, e.g. with one header a row at layout position 3 binds mData.get(2).
        switch (holder.getItemViewType()) {
            case TYPE_BANNER:
                convertBanner(holder, mData.get(holder.getLayoutPosition() - getHeaderLayoutCount()));
                break;
            case TYPE_MENU:
                convertMenu(holder, mData.get(holder.getLayoutPosition() - getHeaderLayoutCount()));
                break;
            case TYPE_MESSAGE:
                convertMessage(holder, mData.get(holder.getLayoutPosition() - getHeaderLayoutCount()));
                break;
            default:
                // Headers, footers and unknown items take the base path, which ends in the empty
                // convert below.
                super.onBindViewHolder(holder, position);
                break;
        }
    }

    private void convertBanner( BaseRecyclerHolder helper,  Object object) {
        HomeIndexVo.HomeBannerBean item = (HomeIndexVo.HomeBannerBean) object;
        BGABanner mBGABanner = helper.getView(R.id.mBGABanner);
        // Data index of the banner row, sent as the row argument of the click callback; the banner
        // page index is the third argument.
        int prePosition = mData.indexOf(item);
        // A new banner adapter is set on every bind, and each page loads its image with a corner
        // radius of 20.
        mBGABanner.setAdapter(new BGABanner.Adapter<ImageView, HomeIndexVo.BannerListBean>() {

            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView,  HomeIndexVo.BannerListBean model, int position) {
                ImageManager.loadRound(mContext, itemView, model.imgUrl, 20, R.drawable.icon_placeholder_2);
            }
        });
        mBGABanner.setData(item.bannerList, Arrays.asList(""));
        if (onAdapterExtendClickListener != null) {
            // The delegate is installed only when a listener exists, so a listener set after this
            // bind leaves the banner without clicks until it is bound again.
            mBGABanner.setDelegate((banner, itemView, model, position) -> {
                if (model instanceof HomeIndexVo.BannerListBean) {
                    onAdapterExtendClickListener.onAdapterChildClick(itemView, prePosition, position);
                }
            });
        }
    }

    private void convertMenu( BaseRecyclerHolder helper, Object object) {
        HomeIndexVo.HomeMenuBean item = (HomeIndexVo.HomeMenuBean) object;
        // Index in mData, not the layout position, passed to each image's click listener.
        int position = mData.indexOf(item);
        LinearLayout container = helper.getView(R.id.layout_container);
        // A recycled holder may still hold another menu row's images, so they are cleared first;
        // an empty bean list leaves the row empty.
        container.removeAllViews();
        if (item.indexListBeans.size() > 0) {
            HomeIndexVo.IndexListBean one = item.indexListBeans.get(0);
            if (one.type.equals("1")) { //1:一占用整行,3:三个占用整行
                addOneImage(container, one.imgUrl, position);
            } else if (one.type.equals("2")) {
                // Two-image layout: only list sizes 1 and 2 add a view, and any other size leaves
                // the row empty.
                switch (item.indexListBeans.size()) {
                    case 1:
                        addTwoImage(container, one.imgUrl, null, position);
                        break;
                    case 2:
                        HomeIndexVo.IndexListBean two = item.indexListBeans.get(1);
                        addTwoImage(container, one.imgUrl, two.imgUrl, position);
                        break;
                }
            } else {
                // Any type other than "1" and "2" uses the three-image layout; sizes 1 to 3 fill
                // the slots left to right with null for the missing ones, and larger sizes add
                // nothing.
                switch (item.indexListBeans.size()) {
                    case 1:
                        addThreeImage(container, one.imgUrl, null, null, position);
                        break;
                    case 2:
                        HomeIndexVo.IndexListBean two = item.indexListBeans.get(1);
                        addThreeImage(container, one.imgUrl, two.imgUrl, null, position);
                        break;
                    case 3:
                        // three and four hold the entries at indices 1 and 2.
                        HomeIndexVo.IndexListBean three = item.indexListBeans.get(1);
                        HomeIndexVo.IndexListBean four = item.indexListBeans.get(2);
                        addThreeImage(container, one.imgUrl, three.imgUrl, four.imgUrl, position);
                        break;
                }
            }
        }

    }

    /**
     * The first message of the list, the one after the menu and banner rows, shows the fl_more
     * header and every later message hides it, whichever order the rows are bound in.
     */
    private void convertMessage(BaseRecyclerHolder helper,  Object object) {
        HomeIndexVo.MessagesBean item = (HomeIndexVo.MessagesBean) object;
        // The data index drives both the header decision and the fl_more click callback.
        int position = mData.indexOf(item);
        // position == 0 short-circuits the test, so the first item never reads mData.get(-1).
        helper.setGone(R.id.fl_more, position == 0 || !(mData.get(position - 1) instanceof HomeIndexVo.MessagesBean));
        helper.setText(R.id.tv_type, item.typeName);
        helper.setText(R.id.tv_name, item.studentName);
        helper.setText(R.id.tv_title, item.title);
        // Semicolons are replaced on the bean itself, so a later bind finds none left and shows
        // the same text.
        if(!TextUtils.isEmpty(item.content))item.content=item.content.replace(";","\n");
        helper.setText(R.id.tv_lesson, item.content);
        // The look hint is shown only when the message carries a jumpType.
        helper.setGone(R.id.tv_look, !TextUtils.isEmpty(item.jumpType));
        if (onAdapterExtendClickListener != null) {
            // The listener receives the message's data index and slot 0.
            helper.getView(R.id.fl_more).setOnClickListener(v -> onAdapterExtendClickListener.onAdapterChildClick(v,position, 0));
        }
    }


    /**
     * Left empty because the known types are bound in onBindViewHolder; items of any other type
     * reach here and stay unbound.
     */
    @Override
    protected void convert(BaseRecyclerHolder helper, Object item) {

    }

    /**
     * Rebuilds the whole list in a fixed order: menu rows, then one banner row, then the messages.
     * Null or empty sections are skipped.
     */
    public void processData(HomeIndexVo homeIndexVo) {
        List<Object> list = new ArrayList<>();
        if (homeIndexVo.indexList != null && homeIndexVo.indexList.size() > 0) {
            // Each inner list of indexList becomes its own menu row, e.g. three inner lists give
            // three menu rows before the banner.
            for (int i = 0; i < homeIndexVo.indexList.size(); i++) {
                List<HomeIndexVo.IndexListBean> indexListBeans = homeIndexVo.indexList.get(i);
                HomeIndexVo.HomeMenuBean item = new HomeIndexVo.HomeMenuBean(indexListBeans);
                list.add(item);
            }
        }
        if (homeIndexVo.bannerList != null && homeIndexVo.bannerList.size() > 0) {
            HomeIndexVo.HomeBannerBean item = new HomeIndexVo.HomeBannerBean(homeIndexVo.bannerList);
            list.add(item);
        }
        if (homeIndexVo.messages != null && homeIndexVo.messages.size() > 0) {
            list.addAll(homeIndexVo.messages);
        }
        mData.clear();
        setNewData(list);
    }

    private void addOneImage(LinearLayout container, String imgUrl, int position) {
        View view = View.inflate(mContext, R.layout.item_home_one, null);
        SelectableRoundedImageView leftImage = view.findViewById(R.id.iv_image);
        ImageManager.load(mContext, leftImage, imgUrl, R.drawable.icon_placeholder_2);
        // Sizes are in design units that AutoUtils scales to the screen: 220 high here, 194 for
        // two images and 137 for three, each with a bottom margin of 20 between rows.
        AutoLinearLayout.LayoutParams params = new AutoLinearLayout.LayoutParams(AutoLinearLayout.LayoutParams.MATCH_PARENT, AutoUtils.getPercentHeightSize(220));
        params.bottomMargin = AutoUtils.getPercentHeightSize(20);
        container.addView(view, params);
        if (onAdapterExtendClickListener != null) {
            // The whole single-image view reports slot 0.
            view.setOnClickListener(v -> onAdapterExtendClickListener.onAdapterChildClick(v, position, 0));
        }
    }

    private void addTwoImage(LinearLayout container, String leftUrl, String rightUrl, int position) {
        View view = View.inflate(mContext, R.layout.item_home_two, null);
        SelectableRoundedImageView leftImage = view.findViewById(R.id.iv_left);
        ImageManager.load(mContext, leftImage, leftUrl, R.drawable.icon_placeholder_2);
        if (onAdapterExtendClickListener != null) {
            // The left image is always loaded and reports slot 0.
            leftImage.setOnClickListener(v -> onAdapterExtendClickListener.onAdapterChildClick(v, position, 0));
        }
        // The right image is loaded and made clickable (slot 1) only when a URL is present.
        if (!TextUtils.isEmpty(rightUrl)) {
            SelectableRoundedImageView rightImage = view.findViewById(R.id.iv_right);
            ImageManager.load(mContext, rightImage, rightUrl, R.drawable.icon_placeholder_2);
            if (onAdapterExtendClickListener != null) {
                rightImage.setOnClickListener(v -> onAdapterExtendClickListener.onAdapterChildClick(v, position, 1));
            }
        }
        AutoLinearLayout.LayoutParams params = new AutoLinearLayout.LayoutParams(AutoLinearLayout.LayoutParams.MATCH_PARENT, AutoUtils.getPercentHeightSize(194));
        params.bottomMargin = AutoUtils.getPercentHeightSize(20);
        container.addView(view, params);
    }

    private void addThreeImage(LinearLayout container, String leftUrl, String separatelyUrl, String rightUrl, int position) {
        View view = View.inflate(mContext, R.layout.item_home_three, null);
        SelectableRoundedImageView leftImage = view.findViewById(R.id.iv_left);
        // Three-image rows use icon_placeholder_1, while the one- and two-image rows use
        // icon_placeholder_2.
        ImageManager.load(mContext, leftImage, leftUrl, R.drawable.icon_placeholder_1);
        if (onAdapterExtendClickListener != null) {
            leftImage.setOnClickListener(v -> onAdapterExtendClickListener.onAdapterChildClick(v, position, 0));
        }
        // The middle and right slots report 1 and 2 and are filled only when their URL is
        // non-empty.
        if (!TextUtils.isEmpty(separatelyUrl)) {
            SelectableRoundedImageView centerImage = view.findViewById(R.id.iv_middle);
            ImageManager.load(mContext, centerImage, separatelyUrl, R.drawable.icon_placeholder_1);
            if (onAdapterExtendClickListener != null) {
                centerImage.setOnClickListener(v -> onAdapterExtendClickListener.onAdapterChildClick(v, position, 1));
            }
        }
        if (!TextUtils.isEmpty(rightUrl)) {
            SelectableRoundedImageView rightImage = view.findViewById(R.id.iv_right);
            ImageManager.load(mContext, rightImage, rightUrl, R.drawable.icon_placeholder_1);
            if (onAdapterExtendClickListener != null) {
                rightImage.setOnClickListener(v -> onAdapterExtendClickListener.onAdapterChildClick(v, position, 2));
            }
        }
        AutoLinearLayout.LayoutParams params = new AutoLinearLayout.LayoutParams(AutoLinearLayout.LayoutParams.MATCH_PARENT, AutoUtils.getPercentHeightSize(137));
        params.bottomMargin = AutoUtils.getPercentHeightSize(20);
        container.addView(view, params);
    }


    /**
     * Must be called before data is bound; rows already bound keep the handlers they had until
     * they are bound again.
     */
    public void setOnAdapterExtendClickListener(OnAdapterExtendClickListener onAdapterExtendClickListener) {
        this.onAdapterExtendClickListener = onAdapterExtendClickListener;
    }
}
