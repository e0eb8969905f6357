/*
 * Builds a white title bar in code, at least 48dp tall, with a grey "返回" text on the left and a
 * centred black title. The back text calls onBackPressed on the hosting Activity and carries
 * R.id.iv_title_left, so getView and setChildClickListener can reach it by that id. setTitle and
 * setChildClickListener return the bar for chaining.
 */
package me.winds.widget.usage;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valrabex.wrapper.R;

/**
 * The title bar: a back word (R.id.iv_title_left) that closes the screen, and the title.
 */
public class TitleView extends FrameLayout {
    private final TextView titleText;

    public TitleView(Context context) {
        super(context);
        // 48dp in pixels; it also sets the back text's height and, divided by three, its side
        // padding.
        int height = (int) (48 * getResources().getDisplayMetrics().density);
        setMinimumHeight(height);
        setBackgroundColor(Color.WHITE);
        TextView back = new TextView(context);
        back.setId(R.id.iv_title_left);
        back.setText("返回");
        back.setTextColor(Color.DKGRAY);
        back.setGravity(Gravity.CENTER);
        back.setPadding(height / 3, 0, height / 3, 0);
        back.setOnClickListener(v -> {
            // A context that only wraps an Activity is not an instance of Activity, so the tap
            // then does nothing.
            if (context instanceof Activity)
                ((Activity) context).onBackPressed();
        });
        addView(back, new LayoutParams(LayoutParams.WRAP_CONTENT, height, Gravity.START | Gravity.CENTER_VERTICAL));
        titleText = new TextView(context);
        titleText.setTextColor(Color.BLACK);
        // A plain number here is taken as sp.
        titleText.setTextSize(17);
        addView(titleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public TitleView setTitle(String title) {
        titleText.setText(title);
        return this;
    }

    public View getView(int id) {
        return findViewById(id);
    }

    public TitleView setChildClickListener(int id, OnClickListener listener) {
        // The id must belong to a view inside this bar; otherwise findViewById returns null and
        // the call throws.
        findViewById(id).setOnClickListener(listener);
        return this;
    }
}
