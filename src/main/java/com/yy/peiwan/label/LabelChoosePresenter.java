/*
 * Presenter for the label dialog that keeps a reference to the host activity; parseArguments,
 * called from onCreateView with the fragment arguments, has an empty body.
 */
package com.yy.peiwan.label;

import android.os.Bundle;

import com.yy.peiwan.baseui.BaseActivity;
import com.yy.peiwan.baseui.mvp.BasePresenter;

public class LabelChoosePresenter extends BasePresenter<ILableChooseView> {
    private BaseActivity activity;

    public LabelChoosePresenter(BaseActivity activity){
        this.activity = activity;
    }


    public void parseArguments(Bundle b){
    }

}
