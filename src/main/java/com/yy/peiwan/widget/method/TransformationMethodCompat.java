/*
 * Contract for turning a view's text into displayed text and reacting to that view's focus
 * changes.
 */
package com.yy.peiwan.widget.method;

import android.graphics.Rect;
import android.view.View;

public interface TransformationMethodCompat {
    CharSequence transform(CharSequence str, View view);

    void onFocusChanged(View view, CharSequence str, boolean gainFocus, int direction,
                        Rect previouslyFocusedRect);
}
