/*
 * Describes one grid image cell by path and id, with an isAdd flag.
 */
package com.obmeria.www.module.me.vo;

import com.valrabex.wrapper.core.model.BaseVo;

public class GridImageVo extends BaseVo {
    public boolean isAdd;
    public String path;
    public String id;

    /**
     * Leaves isAdd false and id null.
     */
    public GridImageVo(String path) {
        this.path = path;
    }

    public GridImageVo(boolean isAdd, String path, String id) {
        this.isAdd = isAdd;
        this.path = path;
        this.id = id;
    }
}
