/*
 * Holds one int value in a public field named tab, set by the constructor.
 */
package com.obmeria.www.module.basic.event;

public class ToggleChanged {
    public int tab;
    public ToggleChanged(int tab){
        this.tab=tab;
    }
}
