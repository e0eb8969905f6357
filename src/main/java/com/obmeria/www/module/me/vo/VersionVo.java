/*
 * Carries four strings, update, remark, downloadUrl and lastVersion, with no parsing, so even
 * update is read as text.
 */
package com.obmeria.www.module.me.vo;

import com.valrabex.wrapper.core.model.BaseVo;

public class VersionVo extends BaseVo {

    public String update;
    public String remark;
    public String downloadUrl;
    public String lastVersion;
}
