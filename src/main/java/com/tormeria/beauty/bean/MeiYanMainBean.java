/*
 * Pairs a view with the LinearLayout parameters to add it with, tagged by the inherited key;
 * setters let either be replaced after construction.
 */
package com.tormeria.beauty.bean;

import android.view.View;
import android.widget.LinearLayout;

public class MeiYanMainBean extends MHCommonBean {

    private View mView;
    private LinearLayout.LayoutParams mLayoutParams;

    public MeiYanMainBean(View view, LinearLayout.LayoutParams layoutParams, String key) {
        mView = view;
        mLayoutParams = layoutParams;
        mKey = key;
    }

    public View getView() {
        return mView;
    }

    public void setView(View mView) {
        this.mView = mView;
    }

    public LinearLayout.LayoutParams getLayoutParams() {
        return mLayoutParams;
    }

    public void setLayoutParams(LinearLayout.LayoutParams mLayoutParams) {
        this.mLayoutParams = mLayoutParams;
    }

}
