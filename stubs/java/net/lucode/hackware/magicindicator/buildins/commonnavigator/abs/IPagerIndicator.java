/*
 * Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which no registry serves:
 * a strip of page titles with a line under the selected one, kept in step with a ViewPager.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

/**
 * The library passes the page index to onPageSelected, not the title view, and also reports
 * scrolling.
 */
public interface IPagerIndicator {
    /**
     * The selected title, to draw the line under.
     */
    void onPageSelected(View titleView);
}
