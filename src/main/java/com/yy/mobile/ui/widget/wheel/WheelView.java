/*
 * Draws the adapter's texts as a vertical wheel and moves it by touch. Drags feed scrollBy
 * directly; flings run a Scroller whose frames computeScroll replays into scrollBy; both end in
 * settle, which snaps to the nearest item and ends the scroll. The position is currentItem plus a
 * pixel offset: scrollBy keeps the offset under one item height by moving currentItem, and onDraw
 * places every text from these two. Measuring, drawing and scrolling all use itemHeight, so
 * changing the paint size or item space changes every distance.
 */
package com.yy.mobile.ui.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.yy.mobile.ui.widget.wheel.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text items: the selected one stands in the middle, between two indicator
 * lines, the others above and below in grey. It is dragged or flung and always comes to rest on
 * an item. Changing listeners hear every change of the selected item; scrolling listeners hear
 * when the user starts turning it and when it has come to rest.
 */
public class WheelView extends View {

    private static final int DEFAULT_VISIBLE_ITEMS = 5;

    private WheelViewAdapter viewAdapter;
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    /**
     * Index of the selected item; whenever there are items it is kept within 0..count-1, and it is
     * 0 when an adapter with no items is set.
     */
    private int currentItem;
    /** Scroll offset in pixels from currentItem's resting place. */
    private float offset;
    /** Space in pixels between two items; -1 until set, then the text size is used. */
    private int itemSpace = -1;
    private boolean indicator = true;
    /**
     * Set between startScrolling and finishScrolling, so listeners hear one start and one finish
     * per turn, however many touch or fling frames come in between.
     */
    private boolean scrolling;
    /**
     * Scroller position already applied; computeScroll passes only the difference to scrollBy, and
     * onFling resets it to 0 because each fling starts from y 0.
     */
    private int lastScrollerY;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    private final GestureDetector gestureDetector;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 17sp turned into pixels for this display; both text paints share it, so the centre and
        // outer items have the same height.
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17, getResources().getDisplayMetrics());
        centerPaint.setTextSize(textSize);
        centerPaint.setColor(Color.parseColor("#FF1D1D1D"));
        outerPaint.setTextSize(textSize);
        outerPaint.setColor(Color.parseColor("#FFAAAAAA"));
        indicatorPaint.setColor(Color.parseColor("#FFDDDDDD"));
        indicatorPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch stops any fling under way, so the finger catches the wheel, and marks
                // the start of a scroll.
                scroller.forceFinished(true);
                startScrolling();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the old position minus the new one, so a finger moving up gives a
                // positive value, raises offset and brings later items toward the centre.
                scrollBy(distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastScrollerY = 0;
                // The velocity is negated to match onScroll's sign, and the bounds are wide enough
                // that only friction stops the fling; the ends of the list are handled in
                // computeScroll.
                scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                postInvalidateOnAnimation();
                return true;
            }
        });
    }

    /** How many items the wheel is tall. */
    public void setVisibleItems(int count) {
        // At least one item tall, so a zero or negative count never measures to zero height.
        visibleItems = Math.max(1, count);
        requestLayout();
        invalidate();
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    /** New items; the selection stays at its index, or the last item if the list got shorter. */
    public void setViewAdapter(WheelViewAdapter adapter) {
        viewAdapter = adapter;
        // Any fling is stopped and the offset dropped, since the old position may not fit the new
        // items; the index is then clamped directly, so changing listeners are not told even when
        // clamping moves it.
        scroller.forceFinished(true);
        offset = 0;
        int count = getItemsCount();
        currentItem = count == 0 ? 0 : Math.min(currentItem, count - 1);
        requestLayout();
        invalidate();
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public int getItemsCount() {
        return viewAdapter != null ? viewAdapter.getItemsCount() : 0;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Selects the item at index, clamped to the items, and tells the changing listeners. */
    public void setCurrentItem(int index) {
        // Stopping the scroller keeps computeScroll from moving the wheel off the new item; with
        // no items the index is left as it is and nobody is told.
        scroller.forceFinished(true);
        offset = 0;
        int count = getItemsCount();
        if (count > 0) {
            // With 10 items, 15 becomes 9 and -3 becomes 0; listeners hear it only when it differs
            // from the current item.
            changeItem(Math.max(0, Math.min(count - 1, index)));
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void removeScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.remove(listener);
    }

    /** Whether the two lines around the selected item are drawn. */
    public void setIndicator(boolean show) {
        indicator = show;
        invalidate();
    }

    public void setIndicatorColor(int color) {
        indicatorPaint.setColor(color);
        invalidate();
    }

    /** Thickness in pixels of the indicator lines. */
    public void setIndicatorSize(int size) {
        indicatorPaint.setStrokeWidth(size);
        invalidate();
    }

    /** Space in pixels between two items. */
    public void setItemSpace(int space) {
        // Negative values become 0; once set, itemSpace is never negative, so the text-size
        // default in itemHeight no longer applies.
        itemSpace = Math.max(0, space);
        requestLayout();
        invalidate();
    }

    private void changeItem(int item) {
        if (item != currentItem) {
            int old = currentItem;
            currentItem = item;
            // Iterates over a copy, so a listener may add or remove listeners during its call
            // without a ConcurrentModificationException.
            for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
                listener.onChanged(this, old, item);
            }
        }
    }

    private void startScrolling() {
        if (!scrolling) {
            scrolling = true;
            for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        if (scrolling) {
            scrolling = false;
            for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                listener.onScrollingFinished(this);
            }
        }
    }

    private int itemHeight() {
        Paint.FontMetrics fm = centerPaint.getFontMetrics();
        int textHeight = (int) Math.ceil(fm.descent - fm.ascent);
        // With a text height of 23 px and a text size of 22 px, the default item is 23 + 22 = 45
        // px; after setItemSpace(10) it is 33 px.
        return textHeight + (itemSpace >= 0 ? itemSpace : (int) centerPaint.getTextSize());
    }

    /** Moves the wheel by dy pixels, changing the selected item each time a whole item passes. */
    private void scrollBy(float dy) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        offset += dy;
        int h = itemHeight();
        // The cast truncates toward zero, so steps counts whole items passed either way: with h
        // 45, an offset of 100 gives 2, -100 gives -2 and 40 gives 0.
        int steps = (int) (offset / h);
        if (steps != 0) {
            int target = Math.max(0, Math.min(count - 1, currentItem + steps));
            // Only the items actually moved are taken out of offset: at item 8 of 10 with offset
            // 100 and h 45, the target clamps to 9, offset becomes 55, and the end check below
            // clears it.
            offset -= (target - currentItem) * h;
            changeItem(target);
        }
        // no pulling past the ends
        if (currentItem == 0 && offset < 0 || currentItem == count - 1 && offset > 0) {
            offset = 0;
        }
        invalidate();
    }

    /** Comes to rest on the nearest item. */
    private void settle() {
        int h = itemHeight();
        // Past half an item the rest is scrolled so the next item reaches the centre: with h 45
        // and offset 30, scrollBy(15) brings offset to 45, one step, and currentItem moves on by
        // one; at offset 20 nothing is scrolled.
        if (Math.abs(offset) > h / 2f) {
            scrollBy(offset > 0 ? h - offset : -h - offset);
        }
        // Cleared so the wheel always rests exactly on an item, also when no scroll was made.
        offset = 0;
        invalidate();
        // Listeners are told last, so getCurrentItem in onScrollingFinished already returns the
        // item the wheel rests on.
        finishScrolling();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled or empty wheel refuses the touch, so no scroll starts and no listener is
        // told.
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
            // Keeps a scrolling parent from taking over the gesture once the finger is down on the
            // wheel.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getAction();
        // GestureDetector starts any fling inside this same ACTION_UP call, so then the scroller
        // is running and settling is left to computeScroll when the fling ends; a plain drag
        // settles here.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            settle();
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        // Runs on each frame the view draws; computeScrollOffset is false once the scroller is
        // done, and then nothing happens.
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            scrollBy(y - lastScrollerY);
            lastScrollerY = y;
            int count = getItemsCount();
            // Once the wheel sits on the first or last item with no offset, the fling is stopped,
            // since scrollBy would hold it there anyway.
            if ((currentItem == 0 || currentItem == count - 1) && offset == 0) {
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
        // Asks for exactly visibleItems items plus padding: with h 45, 5 items and 10 px padding
        // top and bottom, 245 px; resolveSize lets an exact or smaller parent size win.
        int height = itemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        int h = itemHeight();
        // Centre of the area inside the padding; the selected item and the indicator band are
        // placed around it.
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        if (indicator) {
            float top = centerY - h / 2f;
            float bottom = centerY + h / 2f;
            canvas.drawLine(0, top, getWidth(), top, indicatorPaint);
            canvas.drawLine(0, bottom, getWidth(), bottom, indicatorPaint);
        }
        if (count == 0) {
            return;
        }
        // One extra item is drawn on each side, so texts sliding in during a scroll appear at the
        // edge: 5 visible items give half 3, indices -3..3 around the current one.
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (index < 0 || index >= count) {
                continue;
            }
            CharSequence item = viewAdapter.getItemText(index);
            if (item == null) {
                continue;
            }
            String text = item.toString();
            // All texts move together with the offset; a positive offset shifts them up.
            float y = centerY + i * h - offset;
            // A text takes the dark paint only while its centre lies within half an item of the
            // middle, so its colour changes as it crosses the indicator lines.
            Paint paint = Math.abs(y - centerY) < h / 2f ? centerPaint : outerPaint;
            float x = (getWidth() - paint.measureText(text)) / 2f;
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Shifting by the mean of ascent and descent centres the glyphs on y instead of
            // putting y at the baseline.
            canvas.drawText(text, x, y - (fm.ascent + fm.descent) / 2f, paint);
        }
    }
}
