package com.obmeria.www.widget;

import android.content.Context;

import cn.jzvd.JZVideoPlayerStandard;

/**
 * The player that starts at once and fills the screen.
 */
public class FullJVideoPlayer extends JZVideoPlayerStandard {

    /**
     * Only the code constructor exists, so this cannot be inflated from XML.
     */
    public FullJVideoPlayer(Context context) {
        super(context);
    }
}
