/*
 * Pages through image links in a ViewPager under a fixed title. initView reads the links, and a
 * missing extra means an empty pager. It then builds a PagerAdapter that makes one ImageView per
 * page on demand and removes it when the pager lets the page go, and jumps to the index extra, 0
 * by default. The screen makes no request, so loadData and showContentView have nothing to do.
 */
package com.obmeria.www.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obmeria.www.R;
import com.valrabex.wrapper.base.presenter.MvpBasePresenter;
import com.valrabex.wrapper.base.view.WrapperMvpActivity;
import com.valrabex.wrapper.core.manager.ImageManager;
import com.valrabex.wrapper.core.model.BaseVo;

import java.util.ArrayList;

import me.winds.widget.usage.TitleView;

/**
 * Shows pictures one to a page, opened at the given index.
 */
public class ImagePreviewActivity extends WrapperMvpActivity<MvpBasePresenter> {
    /**
     * Read once from the intent; the adapter uses it for its page count and for each page's link.
     */
    private ArrayList<String> urls;

    public static Intent getIntent(Context context, ArrayList<String> urls, int index) {
        return new Intent(context, ImagePreviewActivity.class).putStringArrayListExtra("urls", urls).putExtra("index", index);
    }

    @Override
    protected int getViewLayout() {
        return R.layout.activity_image_preview;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        urls = intent.getStringArrayListExtra("urls");
        if (urls == null)
            urls = new ArrayList<>();
        titleView.setTitle("图片预览");
        ViewPager pager = findViewById(R.id.mViewPager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so the test is
                // identity.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                // Each page shows the placeholder until its picture arrives.
                ImageManager.load(mActivity, imageView, urls.get(position), R.drawable.image_placeholder);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // ViewPager clamps an index outside the list to the nearest page.
        pager.setCurrentItem(intent.getIntExtra("index", 0));
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {
    }
}
