/*
 * Draws a fading index bar on the right side of a ListView, with a centered preview bubble for the
 * section being dragged, and scrolls the list to the chosen section. Section labels and positions
 * come from the list adapter when it implements SectionIndexer. The host view must forward
 * onSizeChanged, onDraw and onTouchEvent, and onSizeChanged has to run first because it builds the
 * bar's bounds. A state cycle of hidden, fade-in, visible, fade-out and back to hidden is driven
 * by one Handler message that changes alpha every 10 ms and invalidates the list so onDraw
 * repaints. After a fade-in or a drag, the bar waits 3 s and then fades out.
 */
package com.yy.mobile.ui.widget.indexablelist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

public class IndexScroller {
    /**
     * The states run in a cycle: hidden, fade-in, visible, fade-out, hidden. setState ignores any
     * value outside 0..3.
     */
    private static final int STATE_HIDDEN = 0;
    private static final int STATE_FADE_IN = 1;
    private static final int STATE_VISIBLE = 2;
    private static final int STATE_FADE_OUT = 3;

    /**
     * Starts hidden, so onDraw paints nothing and touch-downs fall through to the list until
     * show() is called.
     */
    private int state = STATE_HIDDEN;
    // 当前标签的角标
    private int currentSection = -1;
    // 是否正在拖动索引条
    private boolean dragging = false;

    // 整个视图的宽和高
    private int viewWidth;
    private int viewHeight;

    private ListView listView = null;
    private SectionIndexer sectionIndexer = null;
    private String[] sections = null;

    // 索引条的区域
    private RectF bounds;

    // 尺寸与透明度
    private float scaledDensity;
    /**
     * The bar width and paddings are fixed dp values converted with density in the constructor.
     * Text sizes use scaledDensity instead, so they follow the user's font scale.
     */
    private float indexWidth;
    private float padding;
    private float bubblePadding;
    /**
     * Opacity factor from 0 to 1, applied to the bar background and label text; only the handler
     * and setState change it.
     */
    private float alpha;
    private float density;

    // 动画处理器
    private Handler animHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Each message runs one animation step for the current state and re-posts itself 10 ms
            // later. In the hidden state the message is ignored, which ends the loop.
            switch (state) {
                case STATE_FADE_IN:
                    // Eases toward 1 by a fifth of the remaining gap: 0, 0.2, 0.36, 0.488 ...
                    // reaches 0.914 on the eleventh step (about 110 ms), then snaps to 1.
                    alpha += (1.0f - alpha) * 0.2;
                    if (alpha > 0.9) {
                        alpha = 1.0f;
                        setState(STATE_VISIBLE);
                    }
                    listView.invalidate();
                    // Still posted after switching to visible, so about 10 ms later the visible
                    // case runs and starts the 3 s countdown to fade-out.
                    scheduleFade(10);
                    break;

                // Reached through the message posted at the end of a fade-in. During a drag,
                // setState(visible) cleared the queue, so the bar stays up.
                case STATE_VISIBLE:
                    // 开启淡出动画
                    setState(STATE_FADE_OUT);
                    break;

                case STATE_FADE_OUT:
                    // Shrinks by a fifth each step: 1, 0.8, 0.64 ... 0.086 after eleven steps,
                    // which is below 0.1, so alpha is zeroed and the bar hidden.
                    alpha -= alpha * 0.2;
                    if (alpha < 0.1) {
                        alpha = 0.0f;
                        setState(STATE_HIDDEN);
                    }
                    listView.invalidate();
                    scheduleFade(10);
                    break;
            }
            return true;
        }
    });

    public IndexScroller(Context context, ListView listView) {
        this.density = context.getResources().getDisplayMetrics().density;
        this.scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        this.listView = listView;
        // Section data is picked up only if the list already has an adapter implementing
        // SectionIndexer; otherwise setAdapter has to be called later.
        setAdapter(this.listView.getAdapter());
        indexWidth = 20 * density;
        padding = 10 * density;
        bubblePadding = 5 * density;
    }

    public void onDraw(Canvas canvas) {
        // Uses bounds from onSizeChanged, so the view must be sized before the bar is shown.
        if (state != STATE_HIDDEN) {
            // 绘制半透明背景
            Paint backgroundPaint = new Paint();
            backgroundPaint.setColor(Color.BLACK);
            // At full alpha the backdrop is only 64 of 255 opaque, and it fades along with the
            // bar.
            backgroundPaint.setAlpha((int) (64 * alpha));
            backgroundPaint.setAntiAlias(true);
            canvas.drawRoundRect(bounds, 5 * density, 5 * density, backgroundPaint);

            if (sections != null && sections.length > 0) {
                // A value of -1 means no drag is in progress, so the preview bubble appears only
                // while a section is being touched.
                if (currentSection >= 0) {
                    // 绘制当前标签的气泡背景
                    Paint previewPaint = new Paint();
                    previewPaint.setColor(Color.BLACK);
                    previewPaint.setAlpha(96);
                    previewPaint.setAntiAlias(true);
                    // 设置阴影效果
                    previewPaint.setShadowLayer(3, 0, 0, Color.argb(64, 0, 0, 0));
                    // 绘制文本字体
                    Paint previewTextPaint = new Paint();
                    previewTextPaint.setColor(Color.WHITE);
                    previewTextPaint.setAntiAlias(true);
                    previewTextPaint.setTextSize(50 * scaledDensity);
                    float previewTextWidth = previewTextPaint.measureText(sections[currentSection]);
                    // The bubble is a square whose side is the text line height plus bubblePadding
                    // on both sides; previewRect then centers it in the whole view.
                    float previewSize = 2 * bubblePadding + previewTextPaint.descent()
                            - previewTextPaint.ascent();
                    RectF previewRect = new RectF((viewWidth - previewSize) / 2,
                            (viewHeight - previewSize) / 2, (viewWidth - previewSize) / 2 + previewSize,
                            (viewHeight - previewSize) / 2 + previewSize);
                    canvas.drawRoundRect(previewRect, 5 * density, 5 * density, previewPaint);
                    // The baseline sits bubblePadding below the bubble top, minus ascent (which is
                    // negative), with a 1 px left and down nudge. Horizontal centering uses the
                    // measured text width.
                    canvas.drawText(sections[currentSection], previewRect.left
                            + (previewSize - previewTextWidth) / 2 - 1, previewRect.top + bubblePadding
                            - previewTextPaint.ascent() + 1, previewTextPaint);
                }
                // 绘制索引条文本
                Paint indexPaint = new Paint();
                indexPaint.setColor(Color.WHITE);
                indexPaint.setAlpha((int) (255 * alpha));
                indexPaint.setAntiAlias(true);
                indexPaint.setTextSize(12 * scaledDensity);

                // The inner height is split evenly across sections. getSectionForY uses the same
                // formula, so touches map to the labels drawn here.
                float sectionHeight = (bounds.height() - 2 * padding) / sections.length;
                // Offset that centers one text line in its slot; for example, a 20 px slot with a
                // 16 px line height gives 2 px.
                float paddingTop = (sectionHeight - (indexPaint.descent() - indexPaint.ascent())) / 2;
                for (int i = 0; i < sections.length; i++) {
                    float paddingLeft = (indexWidth - indexPaint.measureText(sections[i])) / 2;
                    // drawText places text by its baseline, so the baseline is the slot top plus
                    // the centering offset minus ascent.
                    canvas.drawText(sections[i], paddingLeft + bounds.left, bounds.top + padding
                            + i * sectionHeight + paddingTop - indexPaint.ascent(), indexPaint);
                }
            }
        }
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A hit on a shown bar pins it visible, which cancels any pending fade, and jumps
                // the list to the touched section's position.
                if (state != STATE_HIDDEN && contains(event.getX(), event.getY())) {
                    setState(STATE_VISIBLE);
                    dragging = true;
                    currentSection = getSectionForY(event.getY());
                    if (sectionIndexer != null) {
                        listView.setSelection(sectionIndexer.getPositionForSection(currentSection));
                    }
                    return true;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // Moves outside the bar keep the last section but are still consumed while
                    // dragging.
                    if (contains(event.getX(), event.getY())) {
                        currentSection = getSectionForY(event.getY());
                        if (sectionIndexer != null) {
                            listView.setSelection(sectionIndexer.getPositionForSection(currentSection));
                        }
                    }
                    return true;
                }
                break;

            // Release clears the bubble and, if the bar is visible, restarts the 3 s wait before
            // fading. The up event is never consumed here.
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    currentSection = -1;
                }
                if (state == STATE_VISIBLE) {
                    setState(STATE_FADE_OUT);
                }
                break;
        }
        return false;

    }

    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        viewWidth = w;
        viewHeight = h;
        // The bar is indexWidth wide and inset by padding from the right, top and bottom. For
        // example, at density 2 and w 1080 it spans x 1020 to 1060.
        bounds = new RectF((w - padding - indexWidth), padding, (w - padding), (h - padding));
    }

    /**
     * From hidden, starts a fade-in. From fade-out, resets alpha to 1 and restarts the 3 s
     * countdown. While fading in or visible, it does nothing.
     */
    public void show() {
        if (state == STATE_HIDDEN) {
            setState(STATE_FADE_IN);
        } else if (state == STATE_FADE_OUT) {
            // 重新开始淡出
            setState(STATE_FADE_OUT);
        }
    }

    /**
     * Acts only in the visible state, and starts the 3 s countdown rather than fading at once.
     */
    public void hide() {
        if (state == STATE_VISIBLE) {
            setState(STATE_FADE_OUT);
        }
    }

    /**
     * A non-indexer adapter, including null, leaves the previous indexer and sections in place.
     * getSections() must return a real String[], or the cast throws ClassCastException.
     */
    public void setAdapter(Adapter adapter) {
        if (adapter instanceof SectionIndexer) {
            sectionIndexer = (SectionIndexer) adapter;
            sections = (String[]) sectionIndexer.getSections();
        }
    }

    /**
     * Entering fade-in or fade-out resets alpha to its starting value before scheduling; entering
     * hidden or visible only cancels the pending message.
     */
    private void setState(int state) {
        if (state < STATE_HIDDEN || state > STATE_FADE_OUT)
            return;

        this.state = state;
        switch (this.state) {
            case STATE_HIDDEN:
                // 停止动画
                animHandler.removeMessages(0);
                break;

            case STATE_FADE_IN:
                // 开启淡入动画
                alpha = 0.0f;
                scheduleFade(0);
                break;

            case STATE_VISIBLE:
                // 停止动画
                animHandler.removeMessages(0);
                break;

            case STATE_FADE_OUT:
                // 开启淡隐动画
                alpha = 1.0f;
                scheduleFade(3000);
                break;
        }

    }

    /**
     * x is tested only against the left edge, so touches in the right-hand padding also count.
     * bounds must already be set.
     */
    public boolean contains(float x, float y) {
        return x >= bounds.left && y >= bounds.top && y <= bounds.top + bounds.height();
    }

    /**
     * The top padding clamps to the first section and the bottom padding to the last. In between,
     * the offset is divided by the slot height: a 380 px inner height with 19 sections gives 20 px
     * slots, so an offset of 45 maps to section 2.
     */
    private int getSectionForY(float y) {
        if (sections == null || sections.length == 0) {
            return 0;
        }
        if (y < bounds.top + padding) {
            return 0;
        } else if (y >= bounds.top + bounds.height() - padding) {
            return sections.length - 1;
        }
        return (int) ((y - bounds.top - padding) / ((bounds.height() - 2 * padding) / sections.length));
    }

    /**
     * Removing first keeps at most one animation message queued, so repeated calls don't stack
     * steps or speed up the animation.
     */
    private void scheduleFade(long delay) {
        animHandler.removeMessages(0);
        animHandler.sendEmptyMessageAtTime(0, SystemClock.uptimeMillis() + delay);
    }
}
