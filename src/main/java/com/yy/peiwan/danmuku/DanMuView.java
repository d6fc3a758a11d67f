/*
 * Animates by redrawing itself every frame. add queues comments in waiting. Each onDraw lets at
 * most one waiting comment onto the line, moves every running comment left by its speed, drops
 * those that are fully off the left edge, and keeps asking for frames while anything remains. The
 * listener is told in the same draw in which the last comment leaves.
 */
package com.yy.peiwan.danmuku;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.yy.peiwan.danmuku.model.entity.DanmakuEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * One line of bullet comments running from right to left. A comment waits until the previous one
 * has moved far enough in; when the last one has left the line, the listener hears that the line
 * is empty.
 */
public class DanMuView extends View {

    public interface OnDetectHasCanTouchedDanMusListener {
        void onDanMuExist(boolean danmuExist);
    }

    /**
     * A comment on screen: the measured width of its pill and its left edge x, in pixels.
     */
    private static final class Running {
        final DanmakuEntity entity;
        final float width;
        /**
         * Starts at the view width, just off the right edge, and falls every frame.
         */
        float x;

        Running(DanmakuEntity entity, float width, float x) {
            this.entity = entity;
            this.width = width;
            this.x = x;
        }
    }

    /**
     * FIFO, so comments enter the line in the order they were added.
     */
    private final LinkedList<DanmakuEntity> waiting = new LinkedList<>();
    /**
     * Kept in entering order, so the last element is the newest, the one the next comment must
     * wait for.
     */
    private final List<Running> running = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * The space (24dp) that must open between the newest pill's right end and the view's right
     * edge before the next comment enters.
     */
    private final float gap;
    /**
     * The 10dp margin left and right of the text. It also pads the pill vertically, half above and
     * half below.
     */
    private final float padding;
    private final float density;
    private OnDetectHasCanTouchedDanMusListener listener;

    public DanMuView(Context context) {
        this(context, null);
    }

    public DanMuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DanMuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics()));
        bgPaint.setColor(Color.argb(0x66, 0, 0, 0));
        gap = 24 * density;
        padding = 10 * density;
    }

    public void setOnDanMuExistListener(OnDetectHasCanTouchedDanMusListener listener) {
        this.listener = listener;
    }

    /** Queues a comment on this line. */
    public void add(DanmakuEntity entity) {
        // A comment without text is dropped, because onDraw measures and draws its text.
        if (entity != null && entity.getText() != null) {
            waiting.add(entity);
            // Restarts the frame loop, which stops whenever the line is empty.
            postInvalidateOnAnimation();
        }
    }

    /** Drops every comment, running or waiting. */
    public void reset() {
        waiting.clear();
        running.clear();
        // The next onDraw finds the line empty from the start, so hadAny is false and the listener
        // is not told.
        invalidate();
    }

    public boolean hasDanMu() {
        return !waiting.isEmpty() || !running.isEmpty();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Taken before this frame's removals, so the listener fires only on the frame that empties
        // the line, not on every idle draw.
        boolean hadAny = hasDanMu();
        int width = getWidth();
        // the next waiting comment enters once the last running one is fully in, plus a gap
        Running last = running.isEmpty() ? null : running.get(running.size() - 1);
        // Example: width 1080, newest pill at x 700 with width 300, and a gap of 72: 700 + 300 +
        // 72 = 1072 <= 1080, so the next comment enters this frame.
        if (!waiting.isEmpty() && (last == null || last.x + last.width + gap <= width)) {
            DanmakuEntity next = waiting.poll();
            // The width is the text width plus padding on both sides. x starts at the right edge,
            // so the pill enters from off screen.
            running.add(new Running(next, textPaint.measureText(next.getText()) + 2 * padding, width));
        }
        float height = getHeight();
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        // Centres the pill vertically. The pill's height is textHeight + padding, and its top sits
        // half that height above the middle.
        float top = (height - textHeight) / 2f - padding / 2f;
        Iterator<Running> it = running.iterator();
        while (it.hasNext()) {
            Running r = it.next();
            // A speed below 1 counts as 1, so a comment with speed 0 still moves. For example,
            // speed 3 at density 2 moves 6px per frame. A new pill also moves on its first frame.
            r.x -= Math.max(1, r.entity.getSpeed()) * density;
            // Removed only once its right end has passed the left edge.
            if (r.x + r.width < 0) {
                it.remove();
                continue;
            }
            rect.set(r.x, top, r.x + r.width, top + textHeight + padding);
            // A corner radius of half the height gives the pill round ends.
            canvas.drawRoundRect(rect, rect.height() / 2f, rect.height() / 2f, bgPaint);
            // The baseline puts the centre of the text's ascent-to-descent box on the centre of
            // the pill.
            canvas.drawText(r.entity.getText(), r.x + padding, rect.centerY() - (fm.ascent + fm.descent) / 2f, textPaint);
        }
        if (hasDanMu()) {
            postInvalidateOnAnimation();
        } else if (hadAny && listener != null) {
            listener.onDanMuExist(false);
        }
    }
}
