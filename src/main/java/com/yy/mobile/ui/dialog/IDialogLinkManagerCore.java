package com.yy.mobile.ui.dialog;

import com.garvato.core.IBaseCore;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;

/**
 * Hands out the dialog manager of the activity in front, for code that has no activity at hand.
 */
public interface IDialogLinkManagerCore extends IBaseCore {

    /** The front activity's dialog manager, or null when no dialog-capable activity is in front. */
    DialogLinkManager getDialogLinkManager();
}
