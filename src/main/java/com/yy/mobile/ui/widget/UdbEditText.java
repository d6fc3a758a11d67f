/*
 * Links the input box to a clear button found by id among its ancestors. setClearButton looks the
 * button up and makes its tap empty the text. A TextWatcher then keeps the button's visibility in
 * step with the text length. The method must be called after the box has been added to its parent;
 * before that, getParent is null and the call does nothing.
 */
package com.yy.mobile.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.EditText;

/**
 * An input box with a separate clear button beside it: the button shows while the box holds text
 * and empties it when tapped.
 */
public class UdbEditText extends EditText {

    private View clearButton;

    public UdbEditText(Context context) {
        super(context);
    }

    public UdbEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UdbEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The button is the view with this id in the box's parent (or further up). */
    public void setClearButton(int buttonId) {
        ViewParent parent = getParent();
        // Walks upward from the direct parent. Each findViewById searches that ancestor's whole
        // subtree, and the loop stops at the first match or when the parent is no longer a View,
        // such as at the view root.
        while (parent instanceof View && clearButton == null) {
            clearButton = ((View) parent).findViewById(buttonId);
            parent = parent.getParent();
        }
        if (clearButton == null) {
            // With no button found, no listener or watcher is installed.
            return;
        }
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the text fires the watcher below, which hides the button.
                setText("");
            }
        });
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                clearButton.setVisibility(s.length() > 0 ? VISIBLE : GONE);
            }
        });
        // Sets the starting state at once, because the watcher reacts only to later changes.
        clearButton.setVisibility(length() > 0 ? VISIBLE : GONE);
    }
}
