/*
 * Holds a list of feedback-type dictionary entries in data. FeedbackTypeAdapter shows each entry's
 * dictLabel and returns the chosen entry's dictValue. The two BaseVo overrides let a caller hand
 * in a list and learn which element class it should hold.
 */
package com.obmeria.www.module.me.vo;

import com.valrabex.wrapper.core.model.BaseVo;

import java.util.List;

public class FeedBackTypeVo extends BaseVo {

    public List<DataBean> data;

    /**
     * The cast is unchecked, so nothing verifies the elements here. They need to be DataBean
     * instances, the class elementType reports, or a later read from data fails with a
     * ClassCastException.
     */
    @Override
    public void setDataList(List<?> list) {
        data = (List<DataBean>) list;
    }

    @Override
    public Class<?> elementType() {
        return DataBean.class;
    }

    /**
     * dictValue is what FeedbackTypeAdapter.getSelectType returns for a chosen row, and dictLabel
     * is the text each row displays.
     */
    public static class DataBean {

        public String id;
        public String dictCode;
        public int treeLevel;
        public String isSys;
        public String cssClass;
        public String updateBy;
        public int treeSort;
        public String parentCode;
        public boolean isNewRecord;
        public String dictLabelOrig;
        public String cssStyle;
        public String dictType;
        public String treeNames;
        public String dictLabel;
        public String remarks;
        public String dictValue;
        public boolean isRoot;
        public String treeSorts;
        public String treeLeaf;
        public String createDate;
        public String description;
        public boolean isTreeLeaf;
        public String parentCodes;
        public String updateDate;
        public ExtendBean extend;
        public String createBy;
        public String status;

        public static class ExtendBean {

            public String extendS3;
            public String extendS2;
            public String extendS1;
            public String extendS5;
            public String extendS4;
            public String extendS7;
            public String extendS6;
            public String extendS8;
        }
    }
}
