/*
 * Shows the splash image full screen and requests storage, phone-state and location permissions
 * when its data loads. Grant, denial and error all reach onPermissionGain. It schedules a
 * one-second delayed call to SplashActivity.enterNextPage, which carries on the startup check.
 */
package com.obmeria.www.module.me;

import android.Manifest;
import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valrabex.wrapper.base.view.WrapperFragment;
import com.gyf.barlibrary.ImmersionBar;
import com.obmeria.www.R;
import com.obmeria.www.widget.GlideScaleBottomTransform;
import com.luck.picture.lib.permissions.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import me.winds.widget.autolayout.utils.AutoUtils;

public class SplashFragment extends WrapperFragment {
    public static SplashFragment newInstance() {
        return new SplashFragment();
    }

    @Override
    public int getViewLayout() {
        return R.layout.fragment_splash;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ImmersionBar.with(this)
                .fullScreen(true)
                .init();
        // The background image is scaled by a transform that is given the screen's height-to-width
        // ratio, then placed in the image view.
        Glide.with(this)
                .load(R.drawable.splash_bg)
                .apply(RequestOptions.bitmapTransform(new GlideScaleBottomTransform(AutoUtils
                        .getScreenHeight() / AutoUtils.getScreenWidth())))
                .into((ImageView)getView().findViewById(R.id.iv_image));
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        requestPermission();
    }

    @Override
    public void onDestroyView() {
        // The immersion bar set up in initView is released before the view goes away.
        ImmersionBar.with(this).destroy();
        super.onDestroyView();
    }

    private void requestPermission() {
        // RxPermissions requests all five permissions at once and emits a single Boolean, which is
        // true only if every one was granted.
        new RxPermissions(_mActivity)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (!aBoolean) {
                        }
                        // A denial is passed on just like a grant, so the next page is reached
                        // either way.
                        onPermissionGain(aBoolean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        showToast("申请权限出错");
                        // An error counts as not granted, so startup still continues after the
                        // toast.
                        onPermissionGain(false);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void onPermissionGain(boolean gain) {
        // An answer that arrives after the view is gone, the screen having been left or rotated,
        // is dropped. After a one-second delay, the activity is checked for null and for being a
        // SplashActivity, because the fragment may have been detached by then.
        if (getView() != null) {
            getView().postDelayed(()->{
                if (getActivity() != null && getActivity() instanceof SplashActivity) {
                    ((SplashActivity)getActivity()).enterNextPage();
                }
            }, 1L * 1000L);
        }
    }
}
