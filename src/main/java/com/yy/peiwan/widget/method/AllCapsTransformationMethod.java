/*
 * Upper-cases text with the locale read from the context's configuration at construction, but only
 * after setAllCaps(true); until then transform returns its input unchanged. Focus changes are
 * ignored.
 */
package com.yy.peiwan.widget.method;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import java.util.Locale;

public class AllCapsTransformationMethod implements TransformationMethodCompat2 {
    private static final String TAG = "AllCapsTransformationMethod";
    private Locale locale;
    private boolean allCaps;

    public AllCapsTransformationMethod(Context context) {
        locale = context.getResources().getConfiguration().locale;
    }

    @Override
    public CharSequence transform(CharSequence source, View view) {
        if (allCaps) {
            // A null source stays null rather than becoming a string.
            return source != null ? source.toString().toUpperCase(locale) : null;
        } else {
            return source;
        }
    }

    @Override
    public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction,
                              Rect previouslyFocusedRect) {
    }

    @Override
    public void setAllCaps(boolean allCaps) {
        this.allCaps = allCaps;
    }

}
