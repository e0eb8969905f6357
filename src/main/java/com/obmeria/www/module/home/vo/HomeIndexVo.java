/*
 * Models the home page payload: a new marker, agreement and isShow flags, banners, messages and a
 * menu grid. indexList is a list of inner lists of IndexListBean menu items. HomeBannerBean wraps
 * one banner list and HomeMenuBean wraps one inner menu list, so each can be handled as a single
 * object.
 */
package com.obmeria.www.module.home.vo;

import com.alibaba.fastjson.annotation.JSONField;
import com.valrabex.wrapper.core.model.BaseVo;

import java.util.List;

public class HomeIndexVo extends BaseVo {

    // "new" is a Java keyword, so the JSON key is mapped onto newX
    @JSONField(name = "new")
    public String newX;
    public int agreement;
    public int isShow;
    public List<BannerListBean> bannerList;
    public List<MessagesBean> messages;
    /**
     * Nested lists: indexList.get(0) is the first inner list, and indexList.get(0).get(2) is that
     * list's third item. Inner lists can have any length, including zero.
     */
    public List<List<IndexListBean>> indexList;

    public static class BannerListBean {

        public String title;
        public String imgUrl;
        public String link;
    }

    public static class MessagesBean {

        public String date;
        public String id;
        public String title;
        public String content;
        public String status;
        public String createDate;
        public String type;
        public String jumpType;
        public String wxUrl;
        public String schoolCode;
        public String officeCode;
        public String studentId;
        public String studentName;
        public String typeName;
        public String sort;
        public String praId;
        public String jumpPras;
        public String dateStr;
        public String address;
        public String planDetailId;
        public String goodsId;
        public String goodsName;
        public String teacherId;
        public String teacherName;
        public String remarks;
        public String seviceTimeId;
    }

    public static class IndexListBean {

        public String iosUrl;
        public String wxUrl;
        public String andUrl;
        public String menuName;
        public String menuCode;
        public String imgUrl;
        public String type;
        public int sort;
        public String officeCode;
    }

    public static class HomeBannerBean{

        public List<BannerListBean> bannerList;

        public HomeBannerBean(List<BannerListBean> bannerList) {
            // Keeps the given list itself, not a copy, so later changes to that list show through
            // this field.
            this.bannerList = bannerList;
        }
    }
    public static class HomeMenuBean{

        public List<IndexListBean> indexListBeans;

        public HomeMenuBean(List<IndexListBean> indexListBeans) {
            // Likewise stores the passed list by reference, with no copy.
            this.indexListBeans = indexListBeans;
        }
    }
}
