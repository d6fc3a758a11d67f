/*
 * Builds its view in code from the arguments that the factories store: a centred vertical layout
 * with a progress bar, plus a text line only when the message id resolves to a string.
 */
package com.yy.mobile.ui.common;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The loading status: a spinner, with a line of text under it when a text resource is given.
 */
public class LoadingFragment extends AbsStatusFragment {

    private static final String ARG_ICON = "loading_icon";
    private static final String ARG_MESSAGE = "loading_message";

    public static LoadingFragment newInstance() {
        // 0 for both ids means no text line, since text() treats 0 as no resource.
        return newInstance(0, 0);
    }

    public static LoadingFragment newInstance(int iconResId, int messageResId) {
        LoadingFragment fragment = new LoadingFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_ICON, iconResId);
        args.putInt(ARG_MESSAGE, messageResId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // A clickable layout takes taps itself, so touches do not reach the page beneath it while
        // loading.
        layout.setClickable(true);
        layout.addView(new ProgressBar(inflater.getContext()));
        // Arguments are missing when the fragment was made without a factory; the 0 used then
        // leads to the spinner alone.
        int message = getArguments() != null ? getArguments().getInt(ARG_MESSAGE) : 0;
        CharSequence text = text(message);
        if (text != null) {
            TextView textView = new TextView(inflater.getContext());
            textView.setText(text);
            textView.setGravity(Gravity.CENTER);
            layout.addView(textView);
        }
        return layout;
    }

    /** The text of a string resource, or null when the number names none. */
    private CharSequence text(int resId) {
        if (resId == 0) {
            return null;
        }
        // An id that names no string resource throws NotFoundException; it is caught, so the
        // screen still shows the spinner, without text.
        try {
            return getResources().getText(resId);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }
}
