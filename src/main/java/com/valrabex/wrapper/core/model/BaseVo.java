package com.valrabex.wrapper.core.model;

import java.io.Serializable;
import java.util.List;

/**
 * Base of every response payload. A payload that is a bare array is handed to setDataList, its
 * elements parsed as elementType().
 */
public class BaseVo implements Serializable {

    /**
     * Object.class leaves array elements untyped unless a subclass overrides this.
     */
    public Class<?> elementType() {
        return Object.class;
    }

    /**
     * By default the list is dropped.
     */
    public void setDataList(List<?> list) {
    }
}
