/*
 * Holds the response for one feedback item: the entry itself in detail, dictionary entries in
 * dicts and image paths in imgList. It has only public fields and no logic, so every value is
 * filled and read directly. detail nests a patriarch profile and a dictData object carrying the
 * label of the entry's feedback type.
 */
package com.obmeria.www.module.me.vo;

import com.valrabex.wrapper.core.model.BaseVo;

import java.util.List;

public class FeedBackDetailVo extends BaseVo {

    public DetailBean detail;
    public List<DictsBean> dicts;
    /**
     * imgList is a list of strings, while detail also has feedbackImgs as a single string, so the
     * two are separate fields.
     */
    public List<String> imgList;

    /**
     * Carries the same entry fields as HistoryFeedbackVo.ListBean plus answeredContent. It is
     * still a distinct class, and its nested types are distinct too, so values cannot be assigned
     * between the two.
     */
    public static class DetailBean {

        public String officeName;
        public PatriarchBean patriarch;
        public String feedbackType;
        public String feedbackUname;
        public String feedbackStudent;
        public String answeredContent;
        public String feedbackImgs;
        public String status;
        public String id;
        public String updateDate;
        public String createDate;
        public String createBy;
        public boolean isNewRecord;
        public String feedbackContent;
        public String updateBy;
        public String officeCode;
        /**
         * Kept as a string; HistoryBackAdapter treats "0" as not yet answered.
         */
        public String isAnswered;
        public String feedbackUid;
        public String feedbackTime;
        public DictDataBean dictData;

        public static class PatriarchBean {

            public String id;
            public String sex;
            public String nickName;
            public String phone;
            public boolean isNewRecord;


        }

        /**
         * Carries only label and flag fields of the feedback type, not its dictValue; the full
         * dictionary entries sit in dicts.
         */
        public static class DictDataBean {

            public String dictLabel;
            public String dictLabelOrig;
            public boolean isRoot;
            public boolean isTreeLeaf;
            public boolean isNewRecord;
        }
    }

    /**
     * Has the same 27 fields as FeedBackTypeVo.DataBean, but it is a separate class, so instances
     * are not interchangeable.
     */
    public static class DictsBean {

        public String dictLabelOrig;
        public String cssStyle;
        public String dictCode;
        public String dictType;
        public String treeNames;
        public String dictLabel;
        public String remarks;
        public String dictValue;
        public boolean isRoot;
        /**
         * treeSorts and treeLeaf are strings, while treeSort and treeLevel are ints and isTreeLeaf
         * is a boolean, so each form is its own field.
         */
        public String treeSorts;
        public String treeLeaf;
        public String createDate;
        public String description;
        public boolean isTreeLeaf;
        public String parentCodes;
        public String updateDate;
        public String updateBy;
        public ExtendBean extend;
        public String status;
        public String id;
        public String parentCode;
        public int treeLevel;
        public String isSys;
        public String cssClass;
        public String createBy;
        public int treeSort;
        public boolean isNewRecord;

        /**
         * Eight string slots, extendS1 to extendS8, declared out of numeric order.
         */
        public static class ExtendBean {

            public String extendS1;
            public String extendS3;
            public String extendS2;
            public String extendS5;
            public String extendS4;
            public String extendS7;
            public String extendS6;
            public String extendS8;
        }
    }
}
