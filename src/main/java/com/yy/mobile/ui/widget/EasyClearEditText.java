/*
 * Shows a clear icon in the right compound-drawable slot only while the box holds text and a
 * listener is set. A finger lifted over that icon becomes a call to the listener. A TextWatcher
 * and setSmartIconClickListener both run updateIcon, so the icon follows every text change. The
 * shared CLEAR listener empties the box, which in turn hides the icon.
 */
package com.yy.mobile.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An input box with a clear button at its right end while it holds text; a tap on the button
 * goes to its listener, which by default empties the box.
 */
public class EasyClearEditText extends EditText {

    public interface SmartIconClickListener {
        void onSmartIconClick(EasyClearEditText editText);
    }

    private static final SmartIconClickListener CLEAR = new SmartIconClickListener() {
        @Override
        public void onSmartIconClick(EasyClearEditText editText) {
            // setText("") fires afterTextChanged, which hides the icon again.
            editText.setText("");
        }
    };

    /** The listener that empties the box. */
    public static SmartIconClickListener getDefaultSmartIconClickListener() {
        return CLEAR;
    }

    private SmartIconClickListener smartIconClickListener = CLEAR;
    private Drawable clearIcon;

    public EasyClearEditText(Context context) {
        this(context, null);
    }

    public EasyClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public EasyClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        clearIcon = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        // The icon is 1.2 times the text size, so 40 px text gives a 48 by 48 px icon.
        int size = (int) (getTextSize() * 1.2f);
        clearIcon.setBounds(0, 0, size, size);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateIcon();
            }
        });
        // Text set from attributes by the EditText constructor came before the watcher was added,
        // so the icon is checked once more here.
        updateIcon();
    }

    public void setSmartIconClickListener(SmartIconClickListener listener) {
        this.smartIconClickListener = listener;
        updateIcon();
    }

    private void updateIcon() {
        Drawable[] drawables = getCompoundDrawables();
        boolean show = smartIconClickListener != null && getText() != null && getText().length() > 0;
        // The right slot belongs to this class: any other drawable placed there is replaced by the
        // icon or by null.
        setCompoundDrawables(drawables[0], drawables[1], show ? clearIcon : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable right = getCompoundDrawables()[2];
        // Only ACTION_UP inside the icon's strip is consumed. With a 600 px width, 20 px right
        // padding and a 48 px icon, touches at x 532 and beyond count. DOWN and MOVE there still
        // reach EditText.
        if (right != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - right.getBounds().width()) {
            if (smartIconClickListener != null) {
                smartIconClickListener.onSmartIconClick(this);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
