/*
 * Contract for screens that expose a swipe-back layout, toggle it, and finish by scrolling.
 */
package me.winds.widget.cluster.swipe;

public interface ISwipeBack {
    SwipeBackLayout getSwipeBackLayout();

    void setSwipeBackEnable(boolean enable);

    void scrollToFinishActivity();
}
