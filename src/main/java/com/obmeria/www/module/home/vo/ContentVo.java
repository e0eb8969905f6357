/*
 * Wraps a single text field, copywriting, on top of BaseVo.
 */
package com.obmeria.www.module.home.vo;

import com.valrabex.wrapper.core.model.BaseVo;

public class ContentVo extends BaseVo {
    public String copywriting;
}
