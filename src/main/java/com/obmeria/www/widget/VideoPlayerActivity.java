/*
 * Hosts one JZ video player in a frame container and closes with RESULT_OK when the player reports
 * action type 6. initView reads the intent extras and picks the player class from the auto flag.
 * loadData then configures the player and either starts it or shows the cover image. The
 * user-action callback is static on JZVideoPlayerStandard, so onDestroy clears it, while onPause
 * releases all videos.
 */
package com.obmeria.www.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;
import cn.jzvd.JZVideoPlayerStandard;

import com.valrabex.wrapper.base.presenter.MvpBasePresenter;
import com.valrabex.wrapper.base.view.WrapperMvpActivity;
import com.valrabex.wrapper.core.manager.ImageManager;
import com.valrabex.wrapper.core.model.BaseVo;
import com.obmeria.www.R;

import me.winds.widget.usage.TitleView;

public class VideoPlayerActivity extends WrapperMvpActivity<MvpBasePresenter> {
    @BindView(R.id.layout_container) FrameLayout layout_container;

    private boolean auto;
    private String path, title, cover;

    /**
     * Auto-play intent: title is set to empty and no cover is passed, so cover reads as null in
     * initView.
     */
    public static Intent getIntent(Context context, String path, boolean auto) {
        return new Intent(context, VideoPlayerActivity.class).putExtra("path", path).putExtra("auto", auto).putExtra("title", "");
    }

    /**
     * No "auto" extra is set, so initView reads false and this route shows the cover instead of
     * starting.
     */
    public static Intent getIntent(Context context, String cover, String title, String path) {
        return new Intent(context, VideoPlayerActivity.class).putExtra("cover", cover).putExtra("title", title).putExtra("path", path);
    }

    JZVideoPlayerStandard mPlayer;

    @Override
    protected int getViewLayout() {
        return R.layout.activity_video_player;
    }

    @Override
    protected boolean isUseTitle() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        // Missing extras fall back to false for auto and null for each string.
        auto = intent.getBooleanExtra("auto", false);
        path = intent.getStringExtra("path");
        title = intent.getStringExtra("title");
        cover = intent.getStringExtra("cover");
        mPlayer = auto ? new FullJVideoPlayer(mActivity) : new JVideoPlayer(mActivity);
        // Clearing the container first keeps exactly one player in it.
        layout_container.removeAllViews();
        layout_container.addView(mPlayer);
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        // setPlayer must run before the click so the player already has its path and title.
        setPlayer();
        // Starting is done by simulating a tap on the player's start view.
        if (auto)
            mPlayer.findViewById(R.id.start).performClick();
        else {
            ImageManager.load(mActivity, mPlayer.thumbImageView, cover, R.drawable.icon_placeholder_1);
        }
    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops playback whenever the activity leaves the foreground.
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onBackPressedSupport() {
        // If the player library handles the back press itself, the activity stays open; otherwise
        // it closes.
        if (!JZVideoPlayer.backPress()) {
            showQuitDialog();
        }
    }

    @Override
    protected void onDestroy() {
        if (mPlayer != null && layout_container != null) {
            layout_container.removeView(mPlayer);
            // Drops the static callback so it no longer points at this destroyed activity.
            JZVideoPlayerStandard.setJzUserAction(null);
            mPlayer.release();
        }
        super.onDestroy();
    }

    private void setPlayer() {
        mPlayer.fullscreenButton.setVisibility(View.GONE);
        // The title may be empty or null depending on which getIntent built the intent.
        mPlayer.setUp(path, 0, title);
        // Setting this static callback replaces any earlier one, and it stays in place until
        // onDestroy clears it.
        JZVideoPlayerStandard.setJzUserAction((type, url, screen, objects) -> {
            switch (type) {
                // action type 6: leave fullscreen if needed, then return with a result
                case 6:
                    if (JZVideoPlayerManager.getSecondFloor() != null) {
                        JZVideoPlayer.backPress();
                    }
                    setResult();
                    break;
            }
        });
    }

    /**
     * It only finishes; being protected, a subclass may override it.
     */
    protected void showQuitDialog() {
        finish();
    }

    /**
     * Sets RESULT_OK for the caller, then closes the activity.
     */
    private void setResult() {
        setResult(RESULT_OK);
        finish();
    }
}
