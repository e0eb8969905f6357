/*
 * Holds one page of feedback history: paging counters, plus the entries in list that
 * HistoryBackAdapter renders row by row. Each entry carries its content, an isAnswered flag, a
 * type label in dictData and a creation date.
 */
package com.obmeria.www.module.me.vo;

import com.valrabex.wrapper.core.model.BaseVo;

import java.util.List;

public class HistoryFeedbackVo extends BaseVo {

    /**
     * The paging fields are plain ints taken as given; nothing here derives prev, next, first or
     * last from pageNo, pageSize or count.
     */
    public int pageNo;
    public int pageSize;
    public int count;
    public int prev;
    public int next;
    public int first;
    public int last;
    public List<ListBean> list;

    public static class ListBean {

        public String officeName;
        public PatriarchBean patriarch;
        public String feedbackType;
        public String feedbackUname;
        public String feedbackStudent;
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
        public String isAnswered;
        public String feedbackUid;
        public String feedbackTime;
        /**
         * HistoryBackAdapter reads dictData.dictLabel directly, so each rendered row relies on
         * this object being present.
         */
        public DictDataBean dictData;

        public static class PatriarchBean {

            public String id;
            public String sex;
            public String nickName;
            public String phone;
            public boolean isNewRecord;
        }

        public static class DictDataBean {

            public String dictLabel;
            public String dictLabelOrig;
            public boolean isRoot;
            public boolean isTreeLeaf;
            public boolean isNewRecord;
        }
    }
}
