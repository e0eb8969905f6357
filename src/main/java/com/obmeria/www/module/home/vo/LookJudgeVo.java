/*
 * Carries one evaluation of a goods item and its teacher. It links to a plan detail, a student, a
 * service time and one or more wechatId values, and names the patriarch and student it concerns.
 */
package com.obmeria.www.module.home.vo;

import com.valrabex.wrapper.core.model.BaseVo;

public class LookJudgeVo extends BaseVo {

    public String id;
    public boolean isNewRecord;
    public String createDate;
    public  String updateDate;
    public String createBy;
    public String updateBy;
    public String remarks;
    public String status;
    public String goodsId;
    public String goodsName;
    public String planDetailId;
    public String studentId;
    public String goodsServerTimeId;
    public String wechatId;
    /**
     * 	wechatIds":"1,2,3"根据这个字段判定是否是多个评价，null、空或无此字段走单个模块
     */
    public String wechatIds;
    /**
     * 评价分为5级  1非常满意  2满意 3一般 4不满意 5非常不满意
     */
    public int goodsScore;
    /**
     * An int left unset stays 0, which lies outside the 1 to 5 scale given above.
     */
    public int teacherScore;
    public int airScore;
    public int responsibleScore;
    public PatriarchBean patriarch;
    /**
     * students holds a single StudentsBean, not a list.
     */
    public StudentsBean students;

    public static class PatriarchBean {

        public String id;
        public boolean isNewRecord;
        public String nickName;
        public String avatar;
        public String studentNames;
    }

    public static class StudentsBean {

        public String id;
        public boolean isNewRecord;
        public String stuName;
    }
}
