package com.obmeria.www.module.basic.event;

/**
 * Posted when orders, children or the current child change; sign says which.
 */
public class OrderChanged {
    /**
     * Any int is accepted; this class gives no value a meaning.
     */
    public int sign;

    public OrderChanged(int sign) {
        this.sign = sign;
    }
}
