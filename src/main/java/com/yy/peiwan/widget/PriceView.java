/*
 * Lays two text views side by side, the symbol then the number, and styles them through setters.
 * Size and colour setters reach both views, while the typeface and margins touch only one.
 * toPriceValue is a separate static helper that rounds an amount before it is shown.
 */
package com.yy.peiwan.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.mobile.plugin.main.R;

/**
 * An amount of money: a small "¥" before the number, both in one colour, set in sp sizes.
 */
public class PriceView extends LinearLayout {

    private static final String SYMBOL = "¥";

    private final TextView symbolView;
    private final TextView priceView;

    public PriceView(Context context) {
        this(context, null);
    }

    public PriceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PriceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        // BOTTOM gravity, together with the removed font padding, lines the smaller symbol up with
        // the foot of the larger number.
        setGravity(Gravity.BOTTOM);
        symbolView = new TextView(context);
        symbolView.setText(SYMBOL);
        symbolView.setIncludeFontPadding(false);
        priceView = new TextView(context);
        priceView.setIncludeFontPadding(false);
        addView(symbolView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(priceView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** Shows price after the symbol, the symbol in symbolSizeSp and the number in priceSizeSp. */
    public void setPrice(int symbolSizeSp, int priceSizeSp, String price) {
        symbolView.setTextSize(TypedValue.COMPLEX_UNIT_SP, symbolSizeSp);
        priceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, priceSizeSp);
        // Null shows as an empty number, so getPrice then returns "".
        priceView.setText(price != null ? price : "");
    }

    public String getPrice() {
        return priceView.getText().toString();
    }

    /**
     * Changes only the number; the symbol keeps the size from the last setPrice.
     */
    public void setPriceTextSize(int sizeSp) {
        priceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
    }

    /** @param colorRes a colour resource, for the symbol and the number */
    public void setPriceTextColor(int colorRes) {
        // The argument is resolved as a colour resource id, so an ARGB colour value must not be
        // passed here.
        int color = ContextCompat.getColor(getContext(), colorRes);
        symbolView.setTextColor(color);
        priceView.setTextColor(color);
    }

    public void setPriceTextTypeface(Typeface typeface) {
        priceView.setTypeface(typeface);
    }

    /**
     * @param symbolGap    pixels between the symbol and the number
     * @param symbolBottom pixels the symbol stands above the number's foot
     */
    public void setPriceMargins(int symbolGap, int symbolBottom) {
        // The cast holds because the constructor added the symbol with LinearLayout params. With
        // BOTTOM gravity, the bottom margin lifts the symbol above the row's foot.
        LayoutParams lp = (LayoutParams) symbolView.getLayoutParams();
        lp.rightMargin = symbolGap;
        lp.bottomMargin = symbolBottom;
        symbolView.setLayoutParams(lp);
    }

    /** The style of an amount to pay: bold, in the highlight colour. */
    public void initPriceStyle() {
        priceView.setTypeface(Typeface.DEFAULT_BOLD);
        setPriceTextColor(R.color.color_red);
    }

    /** A money value rounded to cents, as prices are shown. */
    public static double toPriceValue(double value) {
        // Scales to cents, rounds half up and scales back: 3.14159 gives 314.159, which rounds to
        // 314 and becomes 3.14; 9.996 gives 999.6, then 1000, then 10.0.
        return Math.round(value * 100) / 100.0;
    }
}
