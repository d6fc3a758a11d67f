/*
 * Keeps the selection as currentItem plus a pixel offset from that item's resting place. Drags
 * come through a GestureDetector, and flings through a Scroller stepped in computeScroll; both go
 * into scrollBy. scrollBy turns each whole item height of offset into a change of currentItem and
 * tells the listeners. On release, or when a fling ends, settle snaps to the nearest item. onDraw
 * places seven rows around the middle from those same two values, and onMeasure makes the view
 * five item heights tall.
 */
package com.yy.peiwan.widget.timepickview.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text items: the selected one sits in the middle between two lines, the
 * others above and below in grey. It is dragged or flung and always comes to rest on an item;
 * the listeners hear every change of the selected item.
 */
public class WheelView extends View {

    private static final int VISIBLE_ITEMS = 5;

    /** Text size in pixels for every item, used when centerTextSize or outerTextSize is 0. */
    public int textSize;
    /** Text size in pixels of the selected item. */
    public int centerTextSize;
    /** Text size in pixels of the other items. */
    public int outerTextSize;
    /**
     * textPaddingLeft is used only with ALIGN_NORMAL and textPaddingRight only with
     * ALIGN_OPPOSITE; centred text ignores both.
     */
    public int textPaddingLeft;
    public int textPaddingRight;
    /** Where the text stands across the wheel: start, centre or end. */
    public Layout.Alignment textAlignment = Layout.Alignment.ALIGN_CENTER;

    private WheelAdapter adapter;
    private String label;
    private boolean cyclic;
    /**
     * Always within 0 to count-1, or 0 while there are no items, because every change passes
     * through clampItem.
     */
    private int currentItem;
    /** Scroll offset in pixels from currentItem's resting place. */
    private float offset;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    /**
     * The scroller's last Y, so computeScroll can pass scrollBy only the movement since the
     * previous frame.
     */
    private int lastScrollerY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 18 sp in pixels, e.g. 36 px at density 2, which makes an item 79 px tall.
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        centerPaint.setColor(Color.parseColor("#FF1D1D1D"));
        outerPaint.setColor(Color.parseColor("#FFAAAAAA"));
        linePaint.setColor(Color.parseColor("#FFDDDDDD"));
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the previous position minus the current one, so dragging upward
                // gives a positive value and brings later items to the middle.
                scrollBy(distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Starts a fling from 0, with the velocity sign flipped to match onScroll.
                // computeScroll feeds its steps into scrollBy. The huge bounds leave only the
                // velocity and friction to end the fling.
                lastScrollerY = 0;
                scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                postInvalidateOnAnimation();
                return true;
            }
        });
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // Keeps the index within the new item count without telling listeners: index 30 becomes 29
        // when a 31-item adapter is replaced by a 30-item one.
        currentItem = clampItem(currentItem);
        offset = 0;
        requestLayout();
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    /** A word drawn after the selected item, such as a unit. */
    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    /** A cyclic wheel goes round from the last item to the first. */
    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        // Stops any fling first, so the fling cannot move the wheel away from the index just set.
        scroller.forceFinished(true);
        offset = 0;
        changeItem(clampItem(index));
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    private int count() {
        return adapter != null ? adapter.getItemsCount() : 0;
    }

    private int clampItem(int index) {
        int count = count();
        if (count == 0) {
            return 0;
        }
        if (cyclic) {
            // Wraps both ways: index -1 with 12 items gives ((-1 % 12) + 12) % 12 = 11, and index
            // 12 gives 0.
            return ((index % count) + count) % count;
        }
        return Math.max(0, Math.min(count - 1, index));
    }

    private void changeItem(int item) {
        if (item != currentItem) {
            int old = currentItem;
            currentItem = item;
            // Iterates a copy, so a listener may add or remove listeners during the callback.
            for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
                listener.onChanged(this, old, item);
            }
        }
    }

    private int itemHeight() {
        int size = Math.max(Math.max(textSize, centerTextSize), outerTextSize);
        // The largest of the three sizes times 2.2, truncated, so 36 px text gives 79 px rows.
        return (int) (size * 2.2f);
    }

    /** Moves the wheel by dy pixels, changing the selected item each time a whole item passes. */
    private void scrollBy(float dy) {
        int count = count();
        if (count == 0) {
            return;
        }
        offset += dy;
        int h = itemHeight();
        // The cast truncates toward zero, so only whole item heights count. With h = 79, an offset
        // of 170 gives 2 steps and leaves 12, and -100 gives -1 and leaves -21.
        int steps = (int) (offset / h);
        if (steps != 0) {
            int target = currentItem + steps;
            // Past the ends, the steps are cut to what fits and only those are taken from the
            // offset. The remainder is removed just below.
            if (!cyclic) {
                target = Math.max(0, Math.min(count - 1, target));
                steps = target - currentItem;
            }
            offset -= steps * h;
            changeItem(clampItem(target));
        }
        if (!cyclic) {
            // no pulling past the ends
            if (currentItem == 0 && offset < 0 || currentItem == count - 1 && offset > 0) {
                offset = 0;
            }
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the wheel is disabled or has no items, the touch is not consumed, so the parent can
        // take it.
        if (!isEnabled() || count() == 0) {
            return false;
        }
        boolean handled = gestureDetector.onTouchEvent(event);
        // A release settles at once only when no fling is running; a running fling is settled by
        // computeScroll when it ends.
        if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
                && scroller.isFinished()) {
            settle();
        }
        return handled || super.onTouchEvent(event);
    }

    /** Comes to rest on the nearest item. */
    private void settle() {
        int h = itemHeight();
        // Past half an item, the rest of the way to the neighbouring item is scrolled, so scrollBy
        // changes the item. Offset 50 with h = 79 scrolls 29 more and moves to the next item; an
        // offset up to 39.5 is dropped back to 0.
        if (Math.abs(offset) > h / 2f) {
            scrollBy(offset > 0 ? h - offset : -h - offset);
        }
        offset = 0;
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            scrollBy(y - lastScrollerY);
            lastScrollerY = y;
            // A non-cyclic wheel pinned at an end by scrollBy has offset 0 there, so the fling is
            // stopped rather than pushing against the end.
            if (!cyclic && (currentItem == 0 || currentItem == count() - 1) && offset == 0) {
                scroller.forceFinished(true);
            }
            if (scroller.isFinished()) {
                settle();
            } else {
                postInvalidateOnAnimation();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Five rows plus vertical padding, e.g. 5 × 79 = 395 px before padding. resolveSize lets
        // an exact or smaller parent limit win.
        int height = itemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = count();
        if (count == 0) {
            return;
        }
        int h = itemHeight();
        float centerY = getHeight() / 2f;
        float lineTop = centerY - h / 2f;
        float lineBottom = centerY + h / 2f;
        canvas.drawLine(0, lineTop, getWidth(), lineTop, linePaint);
        canvas.drawLine(0, lineBottom, getWidth(), lineBottom, linePaint);
        centerPaint.setTextSize(centerTextSize > 0 ? centerTextSize : textSize);
        outerPaint.setTextSize(outerTextSize > 0 ? outerTextSize : textSize);
        // Three rows on each side of the middle, one more than the five visible, so a row sliding
        // in at an edge is drawn before it fully enters.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = clampItem(index);
            } else if (index < 0 || index >= count) {
                continue;
            }
            String text = adapter.getItem(index);
            if (text == null) {
                continue;
            }
            // The label is added only on the currentItem row, even while the offset moves that row
            // off the middle.
            if (i == 0 && label != null) {
                text = text + label;
            }
            // A positive offset moves every row up, matching scrollBy, where a positive dy brings
            // later items toward the middle.
            float y = centerY + i * h - offset;
            // The centre paint goes to whichever row lies within half a row of the middle, so
            // colour and size switch as a row crosses the lines.
            Paint paint = Math.abs(y - centerY) < h / 2f ? centerPaint : outerPaint;
            float textWidth = paint.measureText(text);
            float x;
            if (textAlignment == Layout.Alignment.ALIGN_NORMAL) {
                x = textPaddingLeft;
            } else if (textAlignment == Layout.Alignment.ALIGN_OPPOSITE) {
                x = getWidth() - textPaddingRight - textWidth;
            } else {
                x = (getWidth() - textWidth) / 2f;
            }
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Ascent is negative, so subtracting half of ascent plus descent puts the text's
            // visual middle on y.
            canvas.drawText(text, x, y - (fm.ascent + fm.descent) / 2f, paint);
        }
    }
}
