package com.obmeria.www.module.home.vo;

import com.valrabex.wrapper.core.model.BaseVo;

import java.util.List;

/**
 * data holds typed entries and list holds plain strings. Either one stays null when its key is
 * absent.
 */
public class MyLessonVo extends BaseVo {

    public List<String> list;
    public List<DataBean> data;

    public static class DataBean {
        /**
         *      "goodsId":"",
         * //商品id
         * "courseName":"",
         * //课程名称
         * "type":"",
         * //课程类型
         * "category_id":"",
         * //课程所属分类
         * "schoolName":"",
         * //课程所属学校商家名称
         * "schoolCode":"",
         * //学校code
         * "className":"",
         * //班级
         * "studentName":"",
         * //学员姓名
         * "studentId":"",
         * //学员id
         * "classRoomId":"",
         * //班级id
         * "teacherId":"",
         * //去上课接口需要
         * "number":"",
         * //人数
         * "serviceStime":"",
         * //课程开始时间
         * "serviceEtime":"",
         * //课程截止时间
         * "startTime":"",
         * //课程时间开始时间
         * "endTime":"",
         * //课程时间结束时间
         * "date":"",
         * //日期
         * "timeId":"",
         * //课程时间id
         * "planId":"",
         * //课程计划id
         * "timeIntroduct":"",
         * //课程时间介绍
         * "address":"",
         * //地址
         */
        public String goodsId;
        public String courseName;
        public String type;
        /**
         * category_id keeps the snake_case spelling of its sample key, unlike the camelCase fields
         * around it.
         */
        public String category_id;
        public String schoolName;
        public String schoolCode;
        public String className;
        public String studentName;
        public String studentId;
        public String classRoomId;
        public String teacherId;
        /**
         * number is declared int, unlike the quoted sample value above, so a missing value reads
         * as 0.
         */
        public int number;
        public String serviceStime;
        public String serviceEtime;
        public String startTime;
        public String endTime;
        public String date;
        public String timeId;
        public String planId;
        public String timeIntroduct;
        public String address;
        /**
         * status has no entry in the sample above, so it stays null when the data lacks it.
         */
        public String status;
    }
}
