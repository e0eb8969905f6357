/*
 * Response model whose data list holds search-history records. elementType reports DataBean as the
 * element class, and setDataList stores a given list into data.
 */
package com.obmeria.www.module.home.vo;

import com.valrabex.wrapper.core.model.BaseVo;

import java.util.List;

public class SearchHistoryVo extends BaseVo {
    public List<DataBean> data;
    @Override
    public Class<?> elementType() {
        return SearchHistoryVo.DataBean.class;
    }

    @Override
    public void setDataList(List<?> dataList) {
        // The cast is unchecked at runtime, so a list of another element type fails only when an
        // item is read as DataBean.
        this.data = (List<DataBean>) dataList;
    }
    public static class DataBean {

            public String id;
            public String praId;
            public String name;
            public boolean isNewRecord;
            public String createDate;
            public String createBy;
            public String updateDate;
            public String updateBy;
            public String status;

    }
}
