/*
 * Holds a profile shaped like MemberVo but without extending BaseVo. It adds studentNames and
 * leaves stuSex out of its students object.
 */
package com.obmeria.www.module.me.vo;

public class TestVo {

    public String id;
    public String nickName;
    public String phone;
    public String sex;
    public String wechatId;
    public String avatar;
    public String useStuId;
    public String studentNames;
    public String createDate;
    public String updateDate;
    public String status;
    /**
     * These nested classes are separate from MemberVo's, so a TestVo part cannot be assigned to a
     * MemberVo field.
     */
    public BizClassBean bizClass;
    public StudentsBean students;
    public StuPatriarchBean stuPatriarch;
    public String createBy;
    public String updateBy;
    public boolean isNewRecord;

    public static class BizClassBean {

        public String id;
        public String className;
        public boolean isNewRecord;
    }

    public static class StudentsBean {

        public String stuName;
        public String id;
        public String officeCode;
        public String officeName;
        public boolean isNewRecord;
    }

    public static class StuPatriarchBean {

        public String bindTime;
        public boolean isNewRecord;
    }
}
