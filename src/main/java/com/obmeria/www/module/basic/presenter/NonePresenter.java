/*
 * Presenter whose showToast override does nothing, so messages passed to it are not shown.
 */
package com.obmeria.www.module.basic.presenter;

public class NonePresenter extends CommonPresenter {

    @Override
    protected void showToast(String msg) {
        //删除弹窗提示
    }
}
