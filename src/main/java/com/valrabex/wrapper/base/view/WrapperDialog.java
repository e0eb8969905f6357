/*
 * Wraps an Android Dialog around one inflated layout and puts off view setup until the first show.
 * The constructor inflates getLayoutRes() with no parent, wraps the view in a ViewHelper and sets
 * it as the content of a title-less dialog. getLayoutRes() is called from this constructor, before
 * subclass field initialisers run, so it must not depend on them. show() runs help() and the two
 * optional callbacks once, then shows the dialog and after that applies setDialogParams. Callbacks
 * set after the first show() are never called.
 */
package com.valrabex.wrapper.base.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.valrabex.wrapper.base.adapter.ViewHelper;

import me.winds.widget.autolayout.utils.AutoUtils;

/**
 * A dialog built from one layout. The layout is inflated at construction, so helper can be used
 * at once; help and the callbacks run the first time the dialog is shown.
 */
public abstract class WrapperDialog {
    protected Context context;
    protected ViewHelper helper;
    private final Dialog dialog;
    private HelperCallback helperCallback;
    private HelperAbsCallback helperAbsCallback;
    private boolean helped;

    public WrapperDialog(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(getLayoutRes(), null);
        helper = new ViewHelper(view);
        dialog = new Dialog(context);
        // Android requires the no-title feature to be requested before setContentView, or the
        // dialog throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        // A transparent window background lets the layout's own background and shape show instead
        // of the default dialog frame.
        if (dialog.getWindow() != null)
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public abstract int getLayoutRes();

    protected abstract void setDialogParams(Dialog dialog);

    public abstract void help(ViewHelper helper);

    public WrapperDialog setHelperCallback(HelperCallback helperCallback) {
        this.helperCallback = helperCallback;
        return this;
    }

    /**
     * Holds a single callback, so a second call replaces the first.
     */
    public WrapperDialog addHelperAbsCallback(HelperAbsCallback helperAbsCallback) {
        this.helperAbsCallback = helperAbsCallback;
        return this;
    }

    public WrapperDialog show() {
        // Setup runs only once, so later show() calls redisplay the same views and help() can
        // attach listeners without stacking duplicates.
        if (!helped) {
            helped = true;
            help(helper);
            if (helperCallback != null)
                helperCallback.help(dialog, helper);
            if (helperAbsCallback != null)
                helperAbsCallback.help(this, dialog, helper);
        }
        dialog.show();
        // Runs on every show and after dialog.show(), so subclasses set the window size here each
        // time.
        setDialogParams(dialog);
        return this;
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Width and height in design pixels, scaled to the screen.
     */
    protected void setDialogAbsParams(Dialog dialog, int width, int height, int gravity) {
        // Only positive sizes are scaled, so MATCH_PARENT (-1) and WRAP_CONTENT (-2) pass through
        // unchanged. For example, width 600 on a screen 1080 pixels wide becomes 600 * 1080 / 750
        // = 864.
        setDialogParams(dialog, width > 0 ? AutoUtils.getPercentWidthSize(width) : width,
                height > 0 ? AutoUtils.getPercentHeightSize(height) : height, gravity);
    }

    protected void setDialogParams(Dialog dialog, int width, int height, int gravity) {
        Window window = dialog.getWindow();
        // With no window, the sizes are dropped silently.
        if (window == null)
            return;
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = width;
        params.height = height;
        params.gravity = gravity;
        window.setAttributes(params);
    }

    public interface HelperCallback {
        void help(Dialog dialog, ViewHelper helper);
    }

    public interface HelperAbsCallback {
        void help(WrapperDialog wrapperDialog, Dialog dialog, ViewHelper helper);
    }
}
