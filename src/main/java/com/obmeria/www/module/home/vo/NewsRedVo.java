/*
 * Carries one string that fastjson maps to the JSON key "new".
 */
package com.obmeria.www.module.home.vo;

import com.alibaba.fastjson.annotation.JSONField;
import com.valrabex.wrapper.core.model.BaseVo;

public class NewsRedVo extends BaseVo {
    /**
     * "new" is a Java keyword, so the field takes the name newX.
     */
    @JSONField(name = "new")
    public String newX;
}
