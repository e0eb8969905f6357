package com.obmeria.www.module.home.vo;

import com.valrabex.wrapper.core.model.BaseVo;

import java.util.List;

/**
 * Holds banner entries, each an image URL with a jump URL, plus an isShow flag kept as an int.
 */
public class HomeBannerVo extends BaseVo {

    public int isShow;
    public List<ListBean> list;

    public static class ListBean {

        public String imgUrl;
        public String jumpUrl;
    }
}
