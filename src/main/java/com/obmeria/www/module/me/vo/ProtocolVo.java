/*
 * Carries a single agreement string as a BaseVo response.
 */
package com.obmeria.www.module.me.vo;

import com.valrabex.wrapper.core.model.BaseVo;

public class ProtocolVo extends BaseVo {
    public String agreement;
}
