/*
 * Component behavior that hands out the live notice dialog as a support DialogFragment.
 */
package com.yy.mobile.ui.basicfunction.livenotice.uicore;

import android.support.v4.app.DialogFragment;

import com.yy.mobile.ui.basicchanneltemplate.component.IComponentBehavior;

public interface ILiveNoticeBehavior extends IComponentBehavior {
    DialogFragment getNoticeDialog();
}
