package com.yy.mobile.share;

import android.view.View;

/**
 * No-op base: clicks do nothing and the copy text is empty until a subclass overrides them.
 */
public class BaseCopyClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {

    }

    public String getCopyText() {
        // Default copy text is an empty string, not null.
        return makeCopyText();
    }

    /** The text to copy; subclasses give it here. */
    public String makeCopyText() {
        return "";
    }
}
