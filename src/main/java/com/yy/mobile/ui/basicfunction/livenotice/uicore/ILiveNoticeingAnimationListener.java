/*
 * One callback without arguments, so an implementer learns only that a notice was added, not
 * which.
 */
package com.yy.mobile.ui.basicfunction.livenotice.uicore;

/**
 * Told when a live notice is queued, to play its coming-in animation.
 */
public interface ILiveNoticeingAnimationListener {

    void onAddLiveNoticeData();
}
