/*
 * Numbers the three tabs from zero: home, cart and me.
 */
package com.obmeria.www.module.basic.event;

public interface TabIml {
    int TAB_HOME = 0;
    int TAB_CART = 1;
    int TAB_ME = 2;
}
