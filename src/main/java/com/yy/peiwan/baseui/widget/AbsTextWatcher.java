/*
 * Leaves all three TextWatcher hooks empty, so a subclass overrides only the one it needs.
 */
package com.yy.peiwan.baseui.widget;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A TextWatcher whose three hooks do nothing, for listeners that want one of them.
 */
public abstract class AbsTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
