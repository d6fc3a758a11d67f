/*
 * Draws the lower part of a volume image, showing more of it as the volume rises. setVolume clamps
 * the level, turns it into a clip rectangle using the view's current size, and invalidates. onDraw
 * copies that rectangle of the bitmap to the same place on the canvas. Nothing is drawn before the
 * first setVolume call.
 */
package com.yy.peiwan.baseui.widget.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.yy.mobile.plugin.main.R;

/**
 * 语音时显示的音量View
 */
public class AudioVolumeView extends View {

    private Bitmap volumeBitmap;
    private Paint paint; // 画笔
    private Rect clipRect; // 裁剪区域

    private int viewWidth;
    private int viewHeight;

    public AudioVolumeView(Context context) {
        super(context);
        initResources();
    }

    public AudioVolumeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResources();
    }

    public AudioVolumeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initResources();
    }

    private void initResources() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        volumeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.audio_volume);
    }

    /**
     * 设置音量大小
     *
     * @param volume x (0,1)
     */
    public void setVolume(float volume) {
        if (volume > 1) {
            volume = 1;
        } else if (volume < 0) {
            volume = 0;
        }

        // Inverting gives the fraction hidden from the top: for volume 0.75 and height 200 the top
        // is 50, so rows 50 to 200 show; volume 1 shows everything, and volume 0 gives an empty
        // rect.
        volume = 1 - volume;

        // The size is read on each call, so a call made before layout sees 0 and draws nothing; a
        // later resize takes effect only at the next setVolume.
        viewWidth = getWidth();
        viewHeight = getHeight();

        clipRect = new Rect(0, viewHeight, viewWidth, viewHeight);
        clipRect.top = (int) (volume * viewHeight);

        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (clipRect == null) {
            return;
        }

        // Using clipRect as both source and destination draws the bitmap's pixels at the same
        // coordinates without scaling.
        canvas.drawBitmap(volumeBitmap, clipRect, clipRect, paint);
    }
}
