/*
 * A hook that fills in a dialog after a dialog manager has shown it.
 */
package com.yy.mobile.ui.utils.dialog;

import android.app.Dialog;

/**
 * A dialog's content: a dialog manager shows its dialog, then hands it here to be filled in.
 */
public interface BaseDialog {

    void setupDialog(Dialog dialog);
}
