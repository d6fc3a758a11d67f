/*
 * ClickableSpan whose background switches between a pressed and a normal colour as
 * LinkTouchMovementMethod calls setPressed; subclasses supply onClick.
 */
package com.yy.mobile.ui.moment.msgParser.spaner;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

public abstract class TouchableSpan extends ClickableSpan {
    private boolean pressed;
    private int pressedColor;
    private int normalColor;

    public TouchableSpan(int pressedColor, int normalColor) {
        this.pressedColor = pressedColor;
        this.normalColor = normalColor;
    }

    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Since super is not called, no link colour or underline is applied, and the text keeps
        // colours set by other spans.
        ds.bgColor = pressed ? pressedColor : normalColor;
    }
}
