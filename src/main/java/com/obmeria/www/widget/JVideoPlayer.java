package com.obmeria.www.widget;

import android.content.Context;

import cn.jzvd.JZVideoPlayerStandard;

/**
 * The player in the page: shows the cover until play is pressed.
 */
public class JVideoPlayer extends JZVideoPlayerStandard {

    /**
     * Only the code constructor exists, so this cannot be inflated from XML.
     */
    public JVideoPlayer(Context context) {
        super(context);
    }
}
