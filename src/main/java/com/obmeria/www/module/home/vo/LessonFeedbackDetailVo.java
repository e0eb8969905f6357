package com.obmeria.www.module.home.vo;

import com.valrabex.wrapper.core.model.BaseVo;

import java.util.List;

/**
 * This class holds one feedback record plus its images. Either part stays null when its key is
 * absent.
 */
public class LessonFeedbackDetailVo extends BaseVo {

    /**
     * feedback : {"id":"","isNewRecord":true,"createDate":null,"updateDate":null,"createBy":"","updateBy":"","remarks":"","status":"","product_code":"","productName":"课程名称","office_code":"","office_name":"学校","plan_id":"课程类型","classDate":"上课时间","school_code":"学校编码","teacherId":"老师名称","nextPlanContents":"下节课内容","courseContents":"课堂内容 ","classroomContent":"课堂表现","attendanceContent":"考勤备注 ","tasksContents":"课后任务","teacherProposalContents":"老师的建议"}
     * imageList : [{"id":"","isNewRecord":true,"createDate":null,"updateDate":null,"createBy":"","updateBy":"","status":"","biz_key":"","biz_type":"","file_id":"","ossFile":{"id":"","isNewRecord":true,"fileMD5":"","filePath":"","fileName":"","fileSize":0,"fileType":""},"fileName":"","fileType":" 1文件 2课堂 3表现是图片 4评价 5 瀑布流"}]
     */

    public FeedbackBean feedback;
    public List<ImageListBean> imageList;

    /**
     * The sample lists product_code, office_code, plan_id and school_code in snake_case, but these
     * fields are camelCase. A rename must keep whatever mapping links the two spellings.
     */
    public static class FeedbackBean {
        /**
         * id :
         * isNewRecord : true
         * createDate : null
         * updateDate : null
         * createBy :
         * updateBy :
         * remarks :
         * status :
         * product_code :
         * productName : 课程名称
         * office_code :
         * office_name : 学校
         * plan_id : 课程类型
         * classDate : 上课时间
         * school_code : 学校编码
         * teacherId : 老师名称
         * nextPlanContents : 下节课内容
         * courseContents : 课堂内容
         * classroomContent : 课堂表现
         * attendanceContent : 考勤备注
         * tasksContents : 课后任务
         * teacherProposalContents : 老师的建议
         */

        public String id;
        public boolean isNewRecord;
        public String createDate;
        public String updateDate;
        public String createBy;
        public String updateBy;
        public String remarks;
        public String status;
        public String productCode;
        public String productName;
        public String officeCode;
        public String officeName;
        public String planId;
        public String classDate;
        public String schoolCode;
        /**
         * schoolName has no entry in the sample above, so it stays null when the data lacks it.
         */
        public String schoolName;
        public String teacherId;
        public String nextPlanContents;
        public String courseContents;
        public String classroomContent;
        public String attendanceContent;
        public String tasksContents;
        public String teacherProposalContents;
    }

    /**
     * The sample keys biz_key, biz_type and file_id appear here as the camelCase fields bizKey,
     * bizType and fileId.
     */
    public static class ImageListBean {
        /**
         * id :
         * isNewRecord : true
         * createDate : null
         * updateDate : null
         * createBy :
         * updateBy :
         * status :
         * biz_key :
         * biz_type :
         * file_id :
         * ossFile : {"id":"","isNewRecord":true,"fileMD5":"","filePath":"","fileName":"","fileSize":0,"fileType":""}
         * fileName :
         * fileType :  1文件 2课堂 3表现是图片 4评价 5 瀑布流
         */

        public String id;
        public boolean isNewRecord;
        public String createDate;
        public String updateDate;
        public String createBy;
        public String updateBy;
        public String status;
        public String bizKey;
        public String bizType;
        public String fileId;
        public OssFileBean ossFile;
        public String fileName;
        /**
         * fileType is a String, so the codes 1 to 5 from the sample compare as text, for example
         * equals("3").
         */
        public String fileType;

        /**
         * ossFile stays null when the data has no nested file object.
         */
        public static class OssFileBean {
            /**
             * id :
             * isNewRecord : true
             * fileMD5 :
             * filePath :
             * fileName :
             * fileSize : 0
             * fileType :
             */

            public String id;
            public boolean isNewRecord;
            public String fileMD5;
            public String filePath;
            public String fileName;
            /**
             * fileSize is an int, so it tops out at 2,147,483,647. A file of 3,000,000,000 bytes
             * cannot be stored here.
             */
            public int fileSize;
            public String fileType;
        }
    }
}
