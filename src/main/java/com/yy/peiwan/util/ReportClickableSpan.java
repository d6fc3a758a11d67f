/*
 * Clickable text span that paints its text in a colour given as a string and shows a toast when
 * tapped.
 */
package com.yy.peiwan.util;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.yy.peiwan.baseui.widget.toast.CommonToast;

public class ReportClickableSpan extends ClickableSpan {

    String color;

    public ReportClickableSpan(String color) {
        this.color = color;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // parseColor runs on every draw and throws IllegalArgumentException for a string it does
        // not recognise.
        ds.setColor(Color.parseColor(color));
    }

    @Override
    public void onClick(View widget) {
        CommonToast.showTextLater("点击举报了");
    }
}
