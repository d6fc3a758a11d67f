/*
 * Component behavior for showing the compete bench through a fragment manager under a tag,
 * dismissing it, and registering a listener that is told once the bench closes.
 */
package com.yy.mobile.ui.basicfunction.bench;

import android.support.v4.app.FragmentManager;

import com.yy.mobile.ui.basicchanneltemplate.component.IComponentBehavior;

/**
 * 描述： 竞争席
 */

public interface ICompeteBenchBehavior extends IComponentBehavior {
    void showBench(FragmentManager fragmentManager, String tag);
    void dismissBench();
    void setDismissListener(OnCompeteBenchDismissListener dismissListener);

    /** Told when the bench has closed. */
    interface OnCompeteBenchDismissListener {
        void onDismiss();
    }
}
