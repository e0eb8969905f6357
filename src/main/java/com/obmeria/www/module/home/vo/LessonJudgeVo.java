/*
 * Holds a list of strings and a list of evaluations, each linking a student and goods to a service
 * date and time range.
 */
package com.obmeria.www.module.home.vo;

import com.valrabex.wrapper.core.model.BaseVo;

import java.util.List;

public class LessonJudgeVo extends BaseVo {

    public List<String> list;
    public List<DataBean> data;

    public static class DataBean {

        public String id;
        public String goodsId;
        public String studentId;
        public String serviceDate;
        public String startTime;
        public String endTime;
        /**
         * The scores are strings here, unlike the int scores in LookJudgeVo, so parse them before
         * doing arithmetic.
         */
        public String teacherScore;
        public String goodsScore;
        public String studentName;
        public String schoolName;
        public String schoolCode;
        public String className;
        public String goodsName;
        public String teacherName;
        public String status;

    }
}
