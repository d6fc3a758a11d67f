/*
 * Base for filters holding a settable OnParseNumberClickListener, which subclasses read through
 * the protected field to report clicks with a view and object.
 */
package com.yy.mobile.ui.profile.anchor;

import android.view.View;

public abstract class BaseParseNumberFilter {

    public void setClickListener(OnParseNumberClickListener clickListener) {
        this.clickListener = clickListener;
    }

    protected OnParseNumberClickListener clickListener;

    public interface OnParseNumberClickListener {
        void onParseNumberClick(View view, Object obj);
    }
}
