/*
 * A single callback that receives the view that was clicked.
 */
package com.yy.mobile.ui.profile.anchor;

import android.view.View;

/**
 * A select page of a person page with a "more" button that opens its chooser under the view.
 */
public interface UserMoreListentner {

    void clickMoreListentner(View view);
}
