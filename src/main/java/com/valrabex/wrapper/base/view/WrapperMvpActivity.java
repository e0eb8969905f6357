/*
 * Base activity that builds each screen from subclass hooks and ties presenter, views and events
 * to the activity lifecycle. onCreate locks portrait unless isSetOrientation() returns false,
 * creates and attaches the presenter before any view exists, and builds the content tree. It
 * passes that tree through wrapContentView, binds it, registers for events, and only then calls
 * initView and loadData. onDestroy reverses registration, binding and presenter attachment.
 * newPresenter, hasSubscriber and inflateHelperView are static so the fragment base classes can
 * share them.
 */
package com.valrabex.wrapper.base.view;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.valrabex.wrapper.R;
import com.valrabex.wrapper.base.adapter.ViewHelper;
import com.valrabex.wrapper.base.presenter.MvpBasePresenter;
import com.valrabex.wrapper.core.model.BaseVo;
import com.valrabex.wrapper.core.network.ResponseInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import me.winds.widget.usage.ToastView;
import me.winds.widget.usage.TitleView;

/**
 * Base of every screen: makes the presenter named by the type argument, sets the layout (under a
 * title bar when isUseTitle(), or a bare R.id.container host when getViewLayout() is -1), binds
 * the views, registers for events when the class subscribes to any, then runs initView and
 * loadData.
 */
public abstract class WrapperMvpActivity<P extends MvpBasePresenter> extends AppCompatActivity {
    protected P presenter;
    protected Activity mActivity;
    private Unbinder unbinder;
    private boolean interceptable = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        if (isSetOrientation())
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Null when no type argument in the class hierarchy is a presenter class; the screen then
        // runs without a presenter.
        presenter = newPresenter(getClass());
        if (presenter != null)
            presenter.attachView(this);
        View content;
        // The bare FrameLayout exists only to host fragments, for example through
        // loadRootFragment(R.id.container, fragment, false, false).
        if (getViewLayout() == -1) {
            content = new FrameLayout(this);
            content.setId(R.id.container);
        } else {
            content = LayoutInflater.from(this).inflate(getViewLayout(), null);
        }
        // Created even when isUseTitle() is false, so initView always receives a non-null
        // TitleView, which in that case is simply never attached.
        TitleView titleView = new TitleView(this);
        if (isUseTitle()) {
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Height 0 with weight 1 lets the content fill all the space below the title bar.
            root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            content = root;
        }
        // The hook receives the final tree, title bar included, and may return a different root
        // view.
        setContentView(wrapContentView(content));
        // Binding must follow setContentView because ButterKnife looks views up in the activity's
        // content.
        unbinder = ButterKnife.bind(this);
        setImmersionBar();
        // Registration happens only when a subscriber method exists, because EventBus throws for a
        // class that has none.
        if (hasSubscriber(getClass()))
            EventBus.getDefault().register(this);
        initView(savedInstanceState, titleView, getIntent());
        loadData(savedInstanceState, getIntent());
    }

    protected View wrapContentView(View content) {
        return content;
    }

    protected abstract int getViewLayout();

    protected abstract void initView(Bundle savedInstanceState, TitleView titleView, Intent intent);

    protected abstract void loadData(Bundle savedInstanceState, Intent intent);

    public abstract void showContentView(String url, BaseVo dataVo);

    public void onError(ResponseInfo responseInfo) {
        showToast(responseInfo.msg);
    }

    protected boolean isUseTitle() {
        return true;
    }

    protected boolean isSetOrientation() {
        return true;
    }

    protected void setImmersionBar() {
    }

    /**
     * Whether the back key is first offered to onBackPressedSupport; when false it closes the
     * screen at once.
     */
    protected void setInterceptable(boolean interceptable) {
        this.interceptable = interceptable;
    }

    @Override
    public void onBackPressed() {
        // interceptable starts true, so by default the back key goes through onBackPressedSupport.
        if (interceptable)
            onBackPressedSupport();
        else
            super.onBackPressed();
    }

    /**
     * Pops the last fragment added to the back stack, or closes the screen.
     */
    public void onBackPressedSupport() {
        // Each press pops one entry, so a stack of two fragments needs two presses before the
        // screen closes.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0)
            getSupportFragmentManager().popBackStack();
        else
            finish();
    }

    protected void loadRootFragment(int containerId, Fragment fragment, boolean addToBackStack, boolean allowAnimation) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(containerId, fragment, fragment.getClass().getName());
        if (addToBackStack)
            transaction.addToBackStack(fragment.getClass().getName());
        // Allowing state loss lets this run after the state is saved, but the change is then not
        // kept if the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    protected void showToast(String msg) {
        ToastView.showToast(this, msg);
    }

    protected View getHelperView(ViewGroup parent, int layoutId, ViewHelper.HelperCallback callback) {
        return inflateHelperView(parent, layoutId, callback);
    }

    static View inflateHelperView(ViewGroup parent, int layoutId, ViewHelper.HelperCallback callback) {
        // The view is inflated against the parent for its layout params but not attached; the
        // caller must add it, for example as a list header.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        if (callback != null)
            callback.help(new ViewHelper(view));
        return view;
    }

    @Override
    protected void onDestroy() {
        // The check is needed because registration in onCreate was conditional.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        if (unbinder != null)
            unbinder.unbind();
        // The presenter is detached before super.onDestroy, so it can still reach the activity
        // while detaching.
        if (presenter != null)
            presenter.detachView();
        super.onDestroy();
    }

    /**
     * Makes the presenter that the first parameterised superclass names.
     */
    @SuppressWarnings("unchecked")
    static <P extends MvpBasePresenter> P newPresenter(Class<?> clazz) {
        // Walks from the concrete class toward Object, and the first matching type argument wins.
        // For a class extending WrapperSwipeActivity<XPresenter>, the generic superclass's
        // argument XPresenter is a Class and a presenter, so it is instantiated. A type variable
        // such as P is not a Class, so it is skipped and the walk moves up.
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                for (Type argument : ((ParameterizedType) type).getActualTypeArguments()) {
                    if (argument instanceof Class && MvpBasePresenter.class.isAssignableFrom((Class<?>) argument)) {
                        try {
                            // newInstance needs an accessible no-argument constructor; any failure
                            // becomes an IllegalStateException that aborts onCreate.
                            return (P) ((Class<?>) argument).newInstance();
                        } catch (Exception e) {
                            throw new IllegalStateException(e);
                        }
                    }
                }
            }
        }
        return null;
    }

    static boolean hasSubscriber(Class<?> clazz) {
        // Scanning stops at classes whose names start with "android", so framework and support
        // classes are never searched. getDeclaredMethods also finds private @Subscribe methods of
        // app classes.
        for (Class<?> c = clazz; c != null && !c.getName().startsWith("android"); c = c.getSuperclass())
            for (Method method : c.getDeclaredMethods())
                if (method.isAnnotationPresent(Subscribe.class))
                    return true;
        return false;
    }
}
