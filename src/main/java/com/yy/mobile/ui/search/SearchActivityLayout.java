/*
 * Root layout that makes one Back press both close the soft keyboard and leave the screen. It
 * intercepts Back before the input method sees it and tracks the key from down to up. On release
 * it hides the keyboard and calls the hosting activity's onBackPressed.
 */
package com.yy.mobile.ui.search;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

public class SearchActivityLayout extends LinearLayout {

    public SearchActivityLayout(Context context) {
        super(context);
    }

    public SearchActivityLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns null when the view's context is not an Activity, which turns off the Back handling
     * below.
     */
    private Activity getActivity() {
        Context context = getContext();
        return context instanceof Activity ? (Activity) context : null;
    }

    protected void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        Activity activity = getActivity();
        if (activity != null) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                KeyEvent.DispatcherState state = getKeyDispatcherState();
                if (state != null) {
                    // Only the first, non-repeated down starts tracking and is consumed; the exit
                    // happens on the matching non-cancelled up.
                    if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                        state.startTracking(event, this);
                        return true;
                    } else if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled() && state.isTracking(event)) {
                        hideSoftKeyboard();
                        activity.onBackPressed();
                        return true;
                    }
                }
            }
        }
        // Other keys, a missing dispatcher state or a non-Activity context fall through to the
        // default pre-IME dispatch.
        return super.dispatchKeyEventPreIme(event);
    }
}
