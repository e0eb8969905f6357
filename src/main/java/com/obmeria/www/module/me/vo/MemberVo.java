/*
 * Holds one member profile as plain fields, with nested bizClass, students and stuPatriarch
 * objects.
 */
package com.obmeria.www.module.me.vo;

import com.valrabex.wrapper.core.model.BaseVo;

public class MemberVo extends BaseVo {

    public String id;
    public String nickName;
    public String phone;
    public String sex;
    public String wechatId;
    public String avatar;
    /**
     * useStuId is a string of its own, apart from the id inside the students object.
     */
    public String useStuId;
    public BizClassBean bizClass;
    /**
     * A single nested object, not a list.
     */
    public StudentsBean students;
    public StuPatriarchBean stuPatriarch;
    public String createDate;
    public String createBy;
    public String updateDate;
    public String updateBy;
    public String status;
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
        /**
         * Unlike TestVo.StudentsBean, this class carries stuSex.
         */
        public String stuSex;
        public String officeName;
        public boolean isNewRecord;
    }

    public static class StuPatriarchBean {

        public String bindTime;
        public boolean isNewRecord;
    }
}
