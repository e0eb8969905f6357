/*
 * Bottom dialog with a 3D wheel listing the show content of each Pickers entry, used to choose one
 * of them. Labels are built in the constructor in list order and handed to the wheel when the
 * helper callback runs, so the wheel's current index maps straight back to pickersList.
 */
package com.obmeria.www.module.home;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

import com.valrabex.wrapper.base.adapter.ViewHelper;
import com.valrabex.wrapper.base.view.WrapperDialog;
import com.obmeria.www.R;
import com.obmeria.www.widget.wheel.Wheel3DView;

import java.util.ArrayList;
import java.util.List;

import me.winds.widget.autolayout.utils.AutoUtils;
import me.winds.widget.usage.wheel.Pickers;

public class SwitchBabyDialog extends WrapperDialog {

    private List<Pickers> pickersList;

    public SwitchBabyDialog(Context context, List<Pickers> pickersList) {
        super(context);
        this.pickersList = pickersList;
        List<String> title = new ArrayList<>();
        for (Pickers pickers : pickersList) {
            title.add(pickers.getShowContent());
        }

        setHelperCallback((dialog, helper) -> {
            Wheel3DView view = helper.getView(R.id.wheel3d);
            view.setEntries(title);
        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_switch_baby;
    }

    @Override
    protected void setDialogParams(Dialog dialog) {
        // Full width at the bottom, with a height of 386 scaled by AutoUtils.
        setDialogParams(dialog, ViewGroup.LayoutParams.MATCH_PARENT, AutoUtils.getPercentHeightSize(386), Gravity.BOTTOM);
    }

    @Override
    public void help(ViewHelper helper) {

    }

    /**
     * Returns null until the dialog view exists; afterwards, the entry at the wheel's current
     * index.
     */
    public Pickers getSelectedItem() {
        Pickers pickers = null;
        if (helper != null) {
            Wheel3DView mWheel3DView = helper.getView(R.id.wheel3d);
            int currentIndex = mWheel3DView.getCurrentIndex();
            pickers = pickersList.get(currentIndex);
        }
        return pickers;
    }

    /**
     * Falls back to 0 before the dialog view exists, the same value as choosing the first entry.
     */
    public int getSelectedIndex() {
        int currentIndex = 0;
        if (helper != null) {
            Wheel3DView mWheel3DView = helper.getView(R.id.wheel3d);
            currentIndex = mWheel3DView.getCurrentIndex();
        }
        return currentIndex;
    }
}
