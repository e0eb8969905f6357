/*
 * Wraps a list of material rows and ties it to BaseVo through two overrides: elementType names
 * DataBean as the element class, and setDataList stores the given list as data.
 */
package com.obmeria.www.module.order.vo;

import com.valrabex.wrapper.core.model.BaseVo;

import java.util.List;

public class MaterialVo extends BaseVo {

    public List<DataBean> data;

    public static class DataBean {

        public String id;
        public String goodsId;
        public String type;
        public double unitPrice;
        public int number;
        public double totalPrice;
        public String status;
        public String updateBy;
        public String createBy;
        public String createDate;
        public String updateDate;
        public String goodsName;
        public boolean isNewRecord;
        public String orderId;
        public boolean isCheck;
    }

    /**
     * The cast is unchecked, so a list of another element type is stored without error and fails
     * only when an element is read as DataBean.
     */
    @Override
    public void setDataList(List<?> list) {
        data = (List<DataBean>) list;
    }

    @Override
    public Class<?> elementType() {
        return DataBean.class;
    }
}
