/*
 * Renders a "label : value" line, which may contain emoticons, into an ARGB bitmap 28 dp high, and
 * separately fits a BitmapShader to a rectangle. buildBitmap measures the text, derives the bitmap
 * width from it, then draws the label and the value side by side. Compact mode uses a tighter
 * baseline, measures the emoticon width from the value only, and draws in orange instead of white.
 * applyShaderTransform does not depend on buildBitmap.
 */
package com.yy.mobile.ui.basicgunview.newgunpower;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Spannable;

import com.yy.mobile.config.AppConfig;
import com.yy.mobile.richtext.EmoticonData;
import com.yy.mobile.util.DensityUtils;

public class GunNewPower {
    public long powerId;
    public int rawWidth;
    public int rawHeight;

    public String value;
    public String label;
    public String hint = "";
    public Spannable spannableText;

    public boolean compact = false;
    /**
     * Holds the width of the last bitmap built, and -1 until buildBitmap runs.
     */
    public int bitmapWidth = -1;
    public boolean visible = false;
    public float valueTextSize = 16.0f;
    public float labelTextSize = 13.0f;

    public Bitmap bitmap;
    public int ordinal;
    public int marginStart;
    public int marginEnd;
    public int alignment = 0;

    private final Matrix shaderMatrix = new Matrix();

    public GunNewPower(long powerId, String value, int width, int height, boolean compact) {
        this.value = value;
        this.powerId  = powerId;
        this.rawWidth = width;
        this.rawHeight = height;
        this.compact = compact;
    }

    public GunNewPower(long powerId, String value, boolean compact) {
        this.value = value;
        this.compact = compact;
        this.powerId  = powerId;
    }

    /**
     * 创建弹幕图片
     */
    public void buildBitmap(Context context) {
        Paint mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLabelPaint.setTextSize(DensityUtils.spToPx(AppConfig.getInstance().getAppContext(),labelTextSize));
        mLabelPaint.setColor(Color.WHITE);
        mLabelPaint.setTextAlign(Paint.Align.LEFT);

        Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mValuePaint.setTextSize(DensityUtils.spToPx(AppConfig.getInstance().getAppContext(),valueTextSize));
        mValuePaint.setColor(Color.WHITE);
        mValuePaint.setTextAlign(Paint.Align.LEFT);

        Paint orangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        orangePaint.setTextSize(DensityUtils.spToPx(AppConfig.getInstance().getAppContext(),valueTextSize));
        orangePaint.setColor(Color.parseColor("#FF8900"));
        orangePaint.setTextAlign(Paint.Align.LEFT);

        Paint orangePaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        orangePaint2.setTextSize(DensityUtils.spToPx(AppConfig.getInstance().getAppContext(),labelTextSize));
        orangePaint2.setColor(Color.parseColor("#FF8900"));
        orangePaint2.setTextAlign(Paint.Align.LEFT);

        Paint picPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        picPaint.setAntiAlias(true);
        picPaint.setColor(Color.parseColor("#99000000"));

        // All four text paints get the same black shadow: radius density + 1, x offset density, y
        // offset 1.
        orangePaint.setShadowLayer(AppConfig.getInstance().getAppContext().getResources().getDisplayMetrics().density + 1
                , AppConfig.getInstance().getAppContext().getResources().getDisplayMetrics().density, 1, Color.BLACK);
        orangePaint2.setShadowLayer(AppConfig.getInstance().getAppContext().getResources().getDisplayMetrics().density + 1
                , AppConfig.getInstance().getAppContext().getResources().getDisplayMetrics().density, 1, Color.BLACK);
        mValuePaint.setShadowLayer(AppConfig.getInstance().getAppContext().getResources().getDisplayMetrics().density + 1
                ,AppConfig.getInstance().getAppContext().getResources().getDisplayMetrics().density, 1, Color.BLACK);
        mLabelPaint.setShadowLayer(AppConfig.getInstance().getAppContext().getResources().getDisplayMetrics().density + 1
                , AppConfig.getInstance().getAppContext().getResources().getDisplayMetrics().density, 1, Color.BLACK);

        int padding = 8;

        // The text baseline is the value font's ascent plus 7.5 px, or plus 0.5 in compact mode.
        // For example, an ascent of -30 gives 37, or 30 in compact mode.
        int bmOffsetY = (int) (-mValuePaint.ascent() + 7.5f);
        int textBoxWidth;
        if (compact) {
            bmOffsetY = (int) (-mValuePaint.ascent() + 0.5f);
            textBoxWidth = (int) (mValuePaint.measureText( label + ": " +value) + 0.5f);
        } else {
            textBoxWidth = (int) (mValuePaint.measureText( label + ": " +value) + 0.5f);
        }
        // For example, with descent 8 and baseline 37 the height is (int) 49.5 = 49.
        int textBoxHeight = (int) (mValuePaint.descent() + bmOffsetY + 4.5f);
        final int badgePadding = DensityUtils.dipToPx(AppConfig.getInstance().getAppContext(),padding);
        final int textOffset = DensityUtils.dipToPx(AppConfig.getInstance().getAppContext(),8);
        // The bitmap height is fixed at 28 dp whatever the measured text height is.
        final int bitmapHeight = DensityUtils.dipToPx(AppConfig.getInstance().getAppContext(),28);

        float badgeWidth = 0;
        if (compact) {
            badgeWidth = EmoticonData.measureText(AppConfig.getInstance().getAppContext(), value, 0, bmOffsetY, textBoxWidth,
                    textBoxHeight, mValuePaint, 2);
        } else {
            badgeWidth = EmoticonData.measureText(AppConfig.getInstance().getAppContext(), label + ": " + value, 0, bmOffsetY, textBoxWidth,
                    textBoxHeight, mValuePaint, 2);
        }

        int bitmapWidth;
        // The emoticon width is added only when the value contains emoticons. At density 2 with
        // 120 px of text the width is 16 + 16 + 120 = 152 px, or 192 when the emoticons measure
        // 40.
        if (this.value != null && EmoticonData.containsEmoticon(this.value, AppConfig.getInstance().getAppContext())) {
            bitmapWidth = (int) (badgePadding + badgeWidth + textOffset + textBoxWidth);
        } else {
            bitmapWidth = textOffset + textBoxWidth + badgePadding;
        }
        bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        this.bitmapWidth = bitmapWidth;
        Canvas bitmapCanvas = new Canvas();
        bitmapCanvas.setBitmap(bitmap);
        int saveCount = bitmapCanvas.save();
        // Shifts drawing right by the left padding, so x = 0 below means the start of the text.
        bitmapCanvas.translate(badgePadding, 0);
        int valueWidth = 0;

        if (compact) {
            // This changes the label field itself, so each further call to buildBitmap appends
            // another " : ".
            label = label + " : ";
            EmoticonData.drawText(AppConfig.getInstance().getAppContext(), bitmapCanvas, label, 0, bmOffsetY,
                    (int) badgeWidth, textBoxHeight, orangePaint2, 1);
            // The value starts where the label ends, measured with the label-size paint, which has
            // the same text size as orangePaint2.
            valueWidth = (int) (valueWidth + mLabelPaint.measureText(label));

            EmoticonData.drawText(AppConfig.getInstance().getAppContext(), bitmapCanvas, value, valueWidth, bmOffsetY,
                    (int) badgeWidth, textBoxHeight, orangePaint, 1);
        } else {
            label = label + " : ";
            EmoticonData.drawText(AppConfig.getInstance().getAppContext(), bitmapCanvas, label, 0, bmOffsetY,
                    (int) badgeWidth, textBoxHeight, mLabelPaint, 1);
            valueWidth = (int) (valueWidth + mLabelPaint.measureText(label));

            EmoticonData.drawText(AppConfig.getInstance().getAppContext(), bitmapCanvas, value, valueWidth, bmOffsetY,
                    (int) badgeWidth, textBoxHeight, mValuePaint, 1);
        }
        bitmapCanvas.restoreToCount(saveCount);
    }

    /**
     * Center-crops: scales the bitmap uniformly until it covers bounds, centers the overflow, then
     * shifts it 2 px right and down.
     */
    protected void applyShaderTransform(BitmapShader shader, final int bmWidth, final int bmHeight, final Rect bounds) {
        float dx;
        float dy;
        float scale;
        // Resets the reused matrix to identity so an earlier call leaves no trace.
        shaderMatrix.set(null);

        // 等比缩放并居中
        if (bmWidth * bounds.height() > bounds.width() * bmHeight) {
            scale = bounds.height() / (float) bmHeight;
            dx = (bounds.width() - bmWidth * scale) * 0.5f;
            dy = 0;
        } else {
            scale = bounds.width() / (float) bmWidth;
            dx = 0;
            dy = (bounds.height() - bmHeight * scale) * 0.5f;
        }

        shaderMatrix.setScale(scale, scale);
        // Offsets are rounded by adding 0.5 and truncating toward zero, then 2 is added; dx -30
        // becomes (int) -29.5 + 2 = -27.
        shaderMatrix.postTranslate((int) (dx + 0.5f) + 2,
                (int) (dy + 0.5f) + 2);

        shader.setLocalMatrix(shaderMatrix);
    }

}
