/*
 * Holds a list of lesson categories, each with an id, a name, a status, audit fields and a pid.
 */
package com.obmeria.www.module.home.vo;

import com.alibaba.fastjson.annotation.JSONField;
import com.valrabex.wrapper.core.model.BaseVo;

import java.io.Serializable;
import java.util.List;

public class LessonCategoryVo extends BaseVo {
    /**
     * With serialize = false, fastjson leaves id and name out when it writes JSON but still fills
     * them when it reads JSON.
     */
    @JSONField(serialize = false)
    public String id;
    @JSONField(serialize = false)
    public String name;
    public List<ListBean> list;

    public static class ListBean implements Serializable {

        public String id;
        public boolean isNewRecord;
        public String createDate;
        public String updateDate;
        public String name;
        public String status;
        public String createBy;
        public String updateBy;
        public String pid;
    }
}
