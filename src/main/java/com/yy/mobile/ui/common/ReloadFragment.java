/*
 * Builds a centred vertical layout in code from the icon and message ids that newInstance stores:
 * an optional image, then a text line. A tap anywhere on the layout is forwarded to the retry
 * listener held by AbsStatusFragment.
 */
package com.yy.mobile.ui.common;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The "load failed" status: an icon and a line of text; a tap asks the page to load again.
 */
public class ReloadFragment extends AbsStatusFragment {

    private static final String ARG_ICON = "reload_icon";
    private static final String ARG_MESSAGE = "reload_message";

    public static ReloadFragment newInstance(int iconResId, int messageResId) {
        ReloadFragment fragment = new ReloadFragment();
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
        // With no arguments an empty Bundle is used, so each getInt below returns 0 rather than
        // failing on null.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        int icon = args.getInt(ARG_ICON);
        // Icon id 0 means no image; the image view is added only after setImageResource succeeds,
        // so a bad id leaves no empty view.
        if (icon != 0) {
            ImageView imageView = new ImageView(inflater.getContext());
            try {
                imageView.setImageResource(icon);
                layout.addView(imageView);
            } catch (Resources.NotFoundException ignored) {
                // no such picture: the text alone is shown
            }
        }
        TextView textView = new TextView(inflater.getContext());
        textView.setGravity(Gravity.CENTER);
        CharSequence text = null;
        int message = args.getInt(ARG_MESSAGE);
        if (message != 0) {
            try {
                text = getResources().getText(message);
            } catch (Resources.NotFoundException ignored) {
                // no such text: the default one is shown
            }
        }
        // The text view is always added, with the found string or else the fixed default text; for
        // example, message 0 shows the default.
        textView.setText(text != null ? text : "加载失败，点击重试");
        layout.addView(textView);
        // Unlike retry() in the base class, this tap goes straight to the listener with no network
        // check; with a null listener the tap does nothing.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retryClickListener != null) {
                    retryClickListener.onClick(v);
                }
            }
        });
        return layout;
    }
}
