/*
 * Describes one student: number, sex, status, codes, office, patriarchName, patriarchPhone and
 * bindPatriarchNames, with the class held in bizClass.
 */
package com.obmeria.www.module.home.vo;

import com.valrabex.wrapper.core.model.BaseVo;

public class LookStudentVo extends BaseVo {

    public String id;
    public boolean isNewRecord;
    public String createDate;
    public String updateDate;
    public String createBy;
    public String updateBy;
    public String stuName;
    public String stuNo;
    public String stuSex;
    public String stuStatus;
    public String stuCode;
    public String codeETime;
    public String classCode;
    public String officeCode;
    public String officeName;
    public String patriarchName;
    public String patriarchPhone;
    public String bindPatriarchNames;
    public String status;
    public BizClassBean bizClass;

    /**
     * Has the same fields as LessonDetailVo.StudentBean.BizClassBean but is a separate type, so an
     * instance of one cannot be assigned or cast to the other. Converting between them means
     * copying field by field.
     */
    public static class BizClassBean {
        /**
         * id :
         * isNewRecord : true
         * createDate : null
         * updateDate : null
         * createBy :
         * updateBy :
         * status :
         * className :
         * officeCode :
         * gradeType :
         * remarks :
         * teacherCode :
         * teacherName :
         * officeName :
         */

        public String id;
        /**
         * An unset boolean defaults to false, and an unset string stays null.
         */
        public boolean isNewRecord;
        public String createDate;
        public String updateDate;
        public String createBy;
        public String updateBy;
        public String status;
        public String className;
        public String officeCode;
        public String gradeType;
        public String remarks;
        public String teacherCode;
        public String teacherName;
        public String officeName;
    }
}
