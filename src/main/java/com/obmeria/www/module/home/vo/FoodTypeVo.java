/*
 * Holds a list of dictionary-style entries. It overrides the BaseVo hooks setDataList and
 * elementType, which report the element class and accept a list into data.
 */
package com.obmeria.www.module.home.vo;

import com.valrabex.wrapper.core.model.BaseVo;

import java.util.List;

public class FoodTypeVo extends BaseVo {

    public List<DataBean> data;

    @Override
    public void setDataList(List<?> list) {
        // The cast is unchecked. The list is stored as given, not copied, and an element of
        // another type fails with ClassCastException only when it is read as a DataBean.
        data = (List<DataBean>) list;
    }

    @Override
    public Class<?> elementType() {
        // Reports the element class that data holds, which matches the cast in setDataList.
        return DataBean.class;
    }

    public static class DataBean {

        public String id;
        public boolean isNewRecord;
        public String createDate;
        public String updateDate;
        public String dictType;
        public String dictValue;
        public String dictCode;
        public String dictLabel;
        public String dictLabelOrig;
        public String cssStyle;
        public String cssClass;
        public int treeLevel;
        public String treeLeaf;
        public String treeNames;
        public int treeSort;
        public String treeSorts;
        public String parentCode;
        public String parentCodes;
        public boolean isRoot;
        public String remarks;
        public String isSys;
        public String status;
        public String createBy;
        public String updateBy;
        public String description;
        public boolean isTreeLeaf;
        public ExtendBean extend;
        public DataBean(){}
        /**
         * Fills only dictLabel. Every other field keeps its default: null for objects, 0 for
         * treeLevel and treeSort, and false for the booleans.
         */
        public DataBean( String dictLabel){
            this.dictLabel=dictLabel;
        }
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
