/*
 * Pairs a list of ApplyVacationVo.ServiceTimeListBean items with an isHaveLeave flag. The
 * constructor stores the caller's list reference itself.
 */
package com.obmeria.www.module.home.vo;

import java.util.List;

public class TempVacationBean {

    public List<ApplyVacationVo.ServiceTimeListBean> data;
    public boolean isHaveLeave;

    public TempVacationBean(List<ApplyVacationVo.ServiceTimeListBean> data, boolean isHaveLeave) {
        this.data = data;
        this.isHaveLeave = isHaveLeave;
    }
}
