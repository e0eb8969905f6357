package com.obmeria.www.testing;

import android.os.Bundle;

import com.obmeria.www.R;
import com.valrabex.wrapper.base.view.WrapperFragment;

/**
 * The page for choosing a test server; reached only on a branch that never runs.
 */
public class TestingFragment extends WrapperFragment {

    public static TestingFragment newInstance() {
        return new TestingFragment();
    }

    @Override
    public int getViewLayout() {
        // Shows the shared empty layout. initView and loadData do nothing, so the page stays
        // blank.
        return R.layout.common_empty;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
    }
}
