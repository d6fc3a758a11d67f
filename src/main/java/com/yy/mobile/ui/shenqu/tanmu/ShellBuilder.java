/*
 * Measures the text at the barrage's size and widens the bitmap by each picture scaled to the text
 * height. It draws the pictures left to right, then the text, then, for the user's own barrage, a
 * rounded frame in the text colour. Besides the bitmap, the Shell carries the display time and
 * highlight flag. The screen width is only stored and returned here.
 */
package com.yy.mobile.ui.shenqu.tanmu;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a barrage (its pictures, then its text) into the bitmap that flies across the screen.
 * A barrage with a layer colour is highlighted: its text takes that colour. The user's own
 * barrages get a frame around them.
 */
public class ShellBuilder {

    /** How the text is drawn: with a soft shadow, or with a dark outline. */
    public enum DanmuType {
        NORMAL,
        STROKE
    }

    /** One barrage ready to fly: its picture, how long it flies (ms) and whether it is highlighted. */
    public static class Shell {
        public Bitmap image;
        public int duration;
        public boolean highlight;
    }

    /**
     * A layer of -1 means no highlight; any other value is used as the text colour.
     */
    private static final int NO_LAYER = -1;

    private int screenWidth;
    private DanmuType danmuType = DanmuType.NORMAL;
    private final float density = Resources.getSystem().getDisplayMetrics().density;

    public ShellBuilder(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setDanmuType(DanmuType type) {
        danmuType = type == null ? DanmuType.NORMAL : type;
    }

    public Shell buildShell(GunPowder powder) {
        Shell shell = new Shell();
        // A null barrage gives an empty Shell: no image, duration 0, not highlighted.
        if (powder == null) {
            return shell;
        }
        String text = powder.powder == null ? "" : powder.powder;
        shell.duration = powder.displayTime;
        shell.highlight = powder.layer != NO_LAYER;

        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(powder.textSize * density);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Measured from ascent to descent, so the row fits letters that drop below the baseline;
        // pictures are scaled to this height.
        float textHeight = metrics.descent - metrics.ascent;
        float textWidth = textPaint.measureText(text);

        List<Bitmap> pictures = new ArrayList<Bitmap>();
        if (powder.bitmap != null) {
            pictures.add(powder.bitmap);
        }
        if (powder.bitmap2 != null) {
            pictures.add(powder.bitmap2);
        }
        if (powder.frames != null && !powder.frames.isEmpty() && powder.frames.get(0) != null) {
            pictures.add(powder.frames.get(0));
        }

        float padding = 4 * density;
        float gap = 2 * density;
        float height = textHeight + 2 * padding;
        float width = textWidth + 2 * padding;
        for (Bitmap picture : pictures) {
            // At density 2, text 100 wide and 30 tall with one 40x20 picture: padding is 8, gap 4
            // and the picture scales to 60 wide. So width is 100+16+60+4 = 180 and height is 30+16
            // = 46.
            width += scaledWidth(picture, textHeight) + gap;
        }
        // Rounded up so nothing is clipped, and kept at least 1x1 because createBitmap rejects a
        // zero side.
        Bitmap image = Bitmap.createBitmap(Math.max(1, (int) Math.ceil(width)), Math.max(1, (int) Math.ceil(height)),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);

        float x = padding;
        for (Bitmap picture : pictures) {
            float w = scaledWidth(picture, textHeight);
            canvas.drawBitmap(picture, null, new RectF(x, padding, x + w, padding + textHeight), null);
            x += w + gap;
        }

        int color = shell.highlight ? powder.layer : powder.textColor;
        // Subtracting the negative ascent puts the top of the tallest letters on the padding line.
        float baseline = padding - metrics.ascent;
        if (danmuType == DanmuType.STROKE) {
            // The outline is drawn first, with a copy of the text paint, so the coloured text
            // lands on top of it.
            Paint stroke = new Paint(textPaint);
            stroke.setStyle(Paint.Style.STROKE);
            stroke.setStrokeWidth(2 * density);
            stroke.setColor(0xCC000000);
            canvas.drawText(text, x, baseline, stroke);
        } else {
            textPaint.setShadowLayer(density, density, density, 0x99000000);
        }
        textPaint.setColor(color);
        canvas.drawText(text, x, baseline, textPaint);

        if (powder.isMyself) {
            Paint frame = new Paint(Paint.ANTI_ALIAS_FLAG);
            frame.setStyle(Paint.Style.STROKE);
            frame.setStrokeWidth(density);
            frame.setColor(color);
            // Insets the frame by half its stroke so the line is not cut at the bitmap edge; a
            // radius of half the height makes the ends round.
            float half = density / 2;
            canvas.drawRoundRect(new RectF(half, half, image.getWidth() - half, image.getHeight() - half),
                    height / 2, height / 2, frame);
        }
        shell.image = image;
        return shell;
    }

    private static float scaledWidth(Bitmap picture, float height) {
        // Keeps the aspect ratio; a picture with no height takes no width.
        return picture.getHeight() <= 0 ? 0 : picture.getWidth() * height / picture.getHeight();
    }
}
