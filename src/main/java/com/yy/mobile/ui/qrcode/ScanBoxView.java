/*
 * Draws the scan overlay and converts its box into preview-frame coordinates. Both the drawing and
 * the conversion recompute the box from the view's current size, so the box follows layout. The
 * box is a square two thirds of the shorter side, centred.
 */
package com.yy.mobile.ui.qrcode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

/**
 * The square scan box in the middle of the preview: the area outside it dimmed, its corners
 * marked, and under it a tip telling the user to put the code inside.
 */
public class ScanBoxView extends View {

    private static final String TIP = "将二维码放入框内，即可自动扫描";

    private final Paint maskPaint = new Paint();
    private final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint tipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect box = new Rect();
    private boolean showTip = true;

    public ScanBoxView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        maskPaint.setColor(0x99000000);
        cornerPaint.setColor(0xff22c3ff);
        cornerPaint.setStrokeWidth(3 * density);
        tipPaint.setColor(Color.WHITE);
        tipPaint.setTextSize(14 * density);
        tipPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setIsShowTip(boolean show) {
        showTip = show;
        invalidate();
    }

    /**
     * The box in the coordinates of a preview frame that is previewHeight tall across this view's
     * width (frames lie sideways to a portrait screen), or null before the view is laid out.
     */
    public Rect getScanBoxRectInPreview(int previewHeight) {
        if (getWidth() == 0 || getHeight() == 0) {
            return null;
        }
        computeBox();
        // Scales view pixels to frame pixels, with the frame's short side spanning the view's
        // width. For a 1080-wide view and a 720-tall preview, the ratio is about 0.667, so a box
        // top of 600 becomes frame left 400.
        float ratio = (float) previewHeight / getWidth();
        // rows of the frame run along the view's height, columns across its width
        return new Rect((int) (box.top * ratio), (int) (box.left * ratio),
                (int) (box.bottom * ratio), (int) (box.right * ratio));
    }

    private void computeBox() {
        // A 1080x1920 view gives side 720, left 180 and top 600, so the box spans 180 to 900
        // across and 600 to 1320 down.
        int side = Math.min(getWidth(), getHeight()) * 2 / 3;
        int left = (getWidth() - side) / 2;
        int top = (getHeight() - side) / 2;
        box.set(left, top, left + side, top + side);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        computeBox();
        int w = getWidth();
        int h = getHeight();
        // Four strips cover everything but the box: full width above and below, and the two sides
        // only between its top and bottom, so no area is dimmed twice.
        canvas.drawRect(0, 0, w, box.top, maskPaint);
        canvas.drawRect(0, box.top, box.left, box.bottom, maskPaint);
        canvas.drawRect(box.right, box.top, w, box.bottom, maskPaint);
        canvas.drawRect(0, box.bottom, w, h, maskPaint);
        // Each corner gets two lines, one along each edge, each an eighth of the box side long: 90
        // px for a 720 px box.
        int len = box.width() / 8;
        canvas.drawLine(box.left, box.top, box.left + len, box.top, cornerPaint);
        canvas.drawLine(box.left, box.top, box.left, box.top + len, cornerPaint);
        canvas.drawLine(box.right, box.top, box.right - len, box.top, cornerPaint);
        canvas.drawLine(box.right, box.top, box.right, box.top + len, cornerPaint);
        canvas.drawLine(box.left, box.bottom, box.left + len, box.bottom, cornerPaint);
        canvas.drawLine(box.left, box.bottom, box.left, box.bottom - len, cornerPaint);
        canvas.drawLine(box.right, box.bottom, box.right - len, box.bottom, cornerPaint);
        canvas.drawLine(box.right, box.bottom, box.right, box.bottom - len, cornerPaint);
        if (showTip) {
            // The y of drawText is the baseline, placed two text heights below the box.
            canvas.drawText(TIP, w / 2f, box.bottom + tipPaint.getTextSize() * 2, tipPaint);
        }
    }
}
