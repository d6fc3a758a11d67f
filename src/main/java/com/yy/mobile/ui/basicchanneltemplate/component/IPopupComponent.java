/*
 * Contract for a component shown as a dialog. It is given a fragment manager before it is shown
 * with arguments, and it carries its template and extra data. It reports whether its dialog is
 * showing and whether it is attached, and it offers view hiding governed by supportsHide and
 * setHideEnabled.
 */
package com.yy.mobile.ui.basicchanneltemplate.component;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.yy.mobile.ui.basicchanneltemplate.Template;

/**
 * A component of a channel template that pops up over the screen as a dialog.
 */
public interface IPopupComponent {

    void setFragmentManager(FragmentManager fragmentManager);

    void showWithArguments(Bundle arguments);

    void dismissSafely();

    boolean isShowingDialog();

    Template getTemplate();

    void setTemplate(Template template);

    void setExtraData(Object extraData);

    Object getExtraData();

    Fragment asFragment();

    boolean supportsHide();

    void setHideEnabled(boolean enabled);

    void onOrientationChanged(boolean landscape);

    void showView();

    void hideView();

    boolean isAttached();

    void setAttached(boolean attached);
}
