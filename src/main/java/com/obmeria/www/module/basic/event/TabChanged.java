/*
 * Holds one int tab value in a public field set by the constructor.
 */
package com.obmeria.www.module.basic.event;

public class TabChanged {
    public int tab;
    public TabChanged(int tab){
        this.tab=tab;
    }
}
