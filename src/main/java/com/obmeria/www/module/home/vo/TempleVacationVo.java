/*
 * Plain holder of five string fields that stay null until assigned.
 */
package com.obmeria.www.module.home.vo;

public class TempleVacationVo {

    public String timeId;
    public String isLeave;
    public String oldsType;
    public String oldsAttachment;
    public String oldsRemarks;
}
