/*
 * Holds the result of a file upload as two strings, a file id and a file path.
 */
package com.obmeria.www.module.order.vo;

import com.valrabex.wrapper.core.model.BaseVo;

public class UploadVo extends BaseVo {

    public String fileId;
    public String filePath;
}
