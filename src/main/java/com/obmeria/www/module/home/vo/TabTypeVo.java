/*
 * Response model for a list of DataBean records, each with nested ExtendBean values. elementType
 * names DataBean as the element class, and setDataList stores the given list into data through an
 * unchecked cast.
 */
package com.obmeria.www.module.home.vo;

import com.valrabex.wrapper.core.model.BaseVo;

import java.util.List;

public class TabTypeVo extends BaseVo {


    public List<DataBean> data;

    @Override
    public void setDataList(List<?> dataList) {
        this.data = (List<DataBean>) dataList;
    }

    @Override
    public Class<?> elementType() {
        return TabTypeVo.DataBean.class;
    }

    /**
     * Flat record. Tree fields such as parentCode, parentCodes, treeLevel and treeSort are held as
     * given, and nothing here links or orders records by them.
     */
    public static class DataBean {

        public String id;
        public boolean isNewRecord;
        public String remarks;
        public String createDate;
        public String createBy;
        public String updateDate;
        public String updateBy;
        public String isSys;
        public String parentCodes;
        public String dictType;
        public String dictLabel;
        public String dictLabelOrig;
        public String dictValue;
        public String dictCode;
        public String parentCode;
        public String description;
        public String treeSorts;
        public String cssClass;
        public String cssStyle;
        /**
         * treeLeaf is a String while isTreeLeaf is a boolean, and the two fields are kept
         * separately.
         */
        public String treeLeaf;
        public int treeLevel;
        public String treeNames;
        public int treeSort;
        public String status;
        public boolean isRoot;
        public boolean isTreeLeaf;
        public ExtendBean extend;

        /**
         * Eight free string slots. The enclosing extend field stays null unless it is assigned.
         */
        public static class ExtendBean {

            public String extendS1;
            public String extendS2;
            public String extendS3;
            public String extendS4;
            public String extendS5;
            public String extendS6;
            public String extendS7;
            public String extendS8;
        }
    }
}
