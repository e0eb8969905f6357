/*
 * Response model holding a list of DataBean entries. elementType names DataBean as the element
 * class, and setDataList stores the given list as data through an unchecked cast.
 */
package com.obmeria.www.module.home.vo;

import com.valrabex.wrapper.core.model.BaseVo;

import java.util.List;

public class StyleDetailVo extends BaseVo {
    public List<DataBean> data;

    @Override
    public void setDataList(List<?> dataList) {
        this.data = (List<DataBean>) dataList;
    }

    @Override
    public Class<?> elementType() {
        return DataBean.class;
    }

    public static class DataBean {
        public String avatar;
        public String createDate;
        public String type;
        public String userName;
        public String value;
    }
}
