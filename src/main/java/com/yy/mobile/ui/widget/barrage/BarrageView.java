/*
 * Scrolling-text overlay view: bullets wait in a time-ordered pending set, move into an active
 * list once the current time reaches their time, then slide right to left by their speed each
 * frame and return to pending after leaving the left edge. A main-looper Handler created on attach
 * reposts a ticker every 1000/fps ms that invalidates the view, and onDraw advances positions and
 * draws. onLayout must run before bullets move, since it sets the width used for the entry
 * position and the row height and track sizes that chooseLane uses to give each bullet a vertical
 * lane. The flags running, frozen and paused stop, respectively, all movement, admission from
 * pending, and drawing only.
 */
package com.yy.mobile.ui.widget.barrage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.yy.mobile.util.log.Logger2;
import com.garvato.baseapi.R;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

public class BarrageView extends View {

    /**
     * Gravity bits tested by chooseLane; they can be ORed together to allow several thirds of the
     * view's rows.
     */
    public static final int TRACK_TOP = 1 << 0;
    public static final int TRACK_MIDDLE = 1 << 1;
    public static final int TRACK_BOTTOM = 1 << 3;
    public static final int MODE_CODE_1 = 1 << 12 | 1;
    public static final int MODE_CODE_2 = 1 << 12 | 1 << 1;
    public static final int MODE_CODE_3 = 1 << 12 | 1 << 1 | 1;
    public static final int MODE_CODE_4 = 1 << 12 | 1 << 2;
    private static final int DEFAULT_FPS = 30;
    private static final int UNUSED_MASK = 4256;
    private Paint textPaint;
    private float textSize;
    private int barrageGravity = TRACK_TOP;
    private boolean paused = false;
    private int fps = DEFAULT_FPS;
    private BullectComparator comparator = new BullectComparator();
    /**
     * Waiting bullets ordered by the comparator, which defers to IBullet.compareTo; two bullets
     * with equal time and text compare as 0, so the set keeps only one of them.
     */
    private TreeSet<IBullet> pendingBullets = new TreeSet<IBullet>(comparator);
    /**
     * Bullets currently on screen, moved and drawn in insertion order each frame.
     */
    private List<IBullet> activeBullets = new ArrayList<IBullet>();
    private int viewWidth = 0;
    private int viewHeight = 0;
    private boolean laidOut = false;
    private float lineSpacing = 15;
    private boolean running = true;
    private boolean frozen = false;
    private int rowCount = 0;
    private int trackSize = 0;
    private int lowerTrackStart = 0;
    private int upperTrackSize = 0;
    private int rowHeight = 0;
    /**
     * Scratch array of candidate lanes, one slot per track; chooseLane overwrites it on every
     * call.
     */
    private int[] trackLanes = new int[3];
    private int lastLane = 0;
    private boolean attached = false;
    private Handler handler;

    /**
     * Stays false until the ticker first runs after attach and is reset on detach, so onDraw draws
     * nothing in between.
     */
    private boolean tickReady = false;
    private Runnable ticker = new Runnable() {
        @Override
        public void run() {
            tickReady = true;
            invalidate();
            // Reschedules itself, so frames continue until onDetachedFromWindow removes every
            // callback from the handler.
            handler.postDelayed(this, getRefreshInterval());
        }
    };

    private Handler.Callback messageCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            return false;
        }
    };

    public BarrageView(Context context) {
        super(context);
        initPaint();
    }

    public BarrageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public BarrageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    public interface IDrawableText {
        int getColor2();
        float getTextSize();
        int getWidth();
        int getX();
        int getY();
        float getSpeed();
        void setX(int x);
        void setY(int y);
    }

    /**
     * Halts movement like pause and also clears frozen, so a later resume admits pending bullets
     * again.
     */
    public void stop() {
        running = false;
        frozen = false;
    }

    /**
     * Stops pending bullets from entering the screen while active ones keep moving.
     */
    public void freeze() {
        frozen = true;
    }

    public void resume() {
        running = true;
    }

    /**
     * While not running, onDraw still redraws the active bullets at their current positions
     * without moving them.
     */
    public void pause() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!tickReady) {
            return;
        }

        // Positions only advance once onLayout has run, because the entry X and lane Y depend on
        // the measured size.
        if (running) {
            if (laidOut) {
                long now = getNow();
                updateBullets(now);
                // Clears to transparent before drawing so old frames do not remain; when
                // suspended, the cleared frame stays empty although positions keep advancing.
                canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                if (paused) {
                    return;
                } else {
                    drawBullets(canvas);
                }
            }
            super.onDraw(canvas);
            return;
        } else {
            drawBullets(canvas);
        }

        super.onDraw(canvas);
    }

    private void drawBullets(Canvas canvas) {
        for (IBullet bullet: activeBullets) {
            if (bullet.getText() != null) {
                textPaint.setColor(bullet.getColor2());
                textPaint.setTextSize(bullet.getTextSize());
                canvas.drawText(bullet.getText(), bullet.getX(), bullet.getY(), textPaint);
            }
        }
    }

    private void updateBullets(long now) {
        SystemClock.uptimeMillis();

        Iterator<IBullet> pending = pendingBullets.iterator();
        if (!frozen) {
            while (pending.hasNext()) {
                IBullet b = pending.next();
                long time = b.getTime();
                // A pending bullet enters when its time is at or before now and at most 1000
                // behind it; with now 5000, times 4000 to 5000 enter while 3999 or older stay
                // pending.
                if (time <= now) {
                    if (now - time <= 1000) {
                        // Starts one bullet width beyond the right edge.
                        b.setX(b.getWidth() + viewWidth);
                        activeBullets.add(b);
                        pending.remove();
                    }
                }
            }
        }

        Iterator<IBullet> active = activeBullets.iterator();
        while (active.hasNext()) {
            IBullet b = active.next();
            // Fully past the left edge: Y is reset so the bullet gets a new lane, and it goes back
            // into pending, where each later update considers it again.
            if (b.getX() < -b.getWidth()) {
                active.remove();
                b.setY(-1);
                pendingBullets.add(b);
            } else {
                // Speed is truncated to whole pixels per frame.
                b.setX((int) (b.getX() - b.getSpeed()));
                if (b.getY() < 0) {
                    // The lane number becomes a pixel baseline: lane 3 with rowHeight 45 gives
                    // 3*45+15 = 150.
                    b.setY((int) ((chooseLane() * rowHeight) + lineSpacing));
                }
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (changed) {
            viewWidth = right - left;
            viewHeight = bottom - top;

            textPaint.setTextSize(textSize);

            Paint.FontMetricsInt metrics = textPaint.getFontMetricsInt();
            // Example: a font bottom-top of 30 gives rowHeight 45; a 480-pixel-high view then has
            // 480/45-1 = 9 rows, trackSize 3, and the lower track starting after row 6.
            rowHeight = (int) (metrics.bottom - metrics.top + lineSpacing);
            rowCount = viewHeight / rowHeight - 1;
            trackSize = rowCount / 3;
            upperTrackSize = trackSize;
            lowerTrackStart = trackSize * 2;
        }

        if (!laidOut) {
            laidOut = true;
        }

        super.onLayout(changed, left, top, right, bottom);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onAttachedToWindow() {
        if (!attached) {
            // The attached flag keeps a second attach from creating another handler and starting a
            // second ticker chain.
            handler = new Handler(Looper.getMainLooper());
            attached = true;

            handler.postDelayed(ticker, getRefreshInterval());
        }

        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (attached) {
            // Removing callbacks before dropping the handler ends the self-reposting ticker, which
            // would otherwise call the null handler.
            handler.removeCallbacksAndMessages(null);
            handler = null;

            tickReady = false;
            attached = false;
        }

        super.onDetachedFromWindow();
    }

    /**
     * Bypasses the pending set and the time window, so the bullet goes straight on screen; its
     * parsed time only matters once it is recycled into pending.
     */
    public void addBullet(String text, long time) {
        if (text != null) {
            BarrageInfo.BarrageData info = new BarrageInfo.BarrageData();
            info.time = String.valueOf(time);
            info.text = text;
            addActiveBullet(new Bullet(info));
        }
    }

    public void addActiveBullet(IBullet b) {
        if (null != b) {
            // Before the first layout viewWidth is 0, so the bullet starts at an X equal to its
            // own width.
            b.setX(viewWidth + b.getWidth());
            activeBullets.add(b);
        }
    }

    public void addBullets(List<IBullet> bullets) {
        if (bullets != null) {
            // Empty lists are accepted without a warning, and entries the comparator treats as
            // equal to existing ones are dropped.
            pendingBullets.addAll(bullets);
        } else {
            Logger2.warn(this, "BarrageView fail to append 'bullets', collection may null or empty.", new Object[0]);
        }
    }

    public void queueBullet(IBullet bullet) {
        if (bullet != null) {
            pendingBullets.add(bullet);
        }
    }

    public void setBarrageGravity(int barrageGravity) {
        this.barrageGravity = barrageGravity;
    }

    public int getBarrageGravity() {
        return barrageGravity;
    }

    public void suspendBullets() {
        // updateBullets still runs while suspended, so bullets keep moving unseen.
        paused = true;
    }

    public void resumeBullets() {
        paused = false;
    }

    public boolean isSuspended() {
        return paused;
    }

    /**
     * Must be positive, because getRefreshInterval divides 1000 by it.
     */
    public void setFPS(int fps) {
        this.fps = fps;
    }

    public int getFPS() {
        return fps;
    }

    private void initPaint() {
        textSize = 20;

        textPaint = new Paint();
        if (getResources() == null) {
            textPaint.setColor(0xFFFFFFFF);
        } else {
            textPaint.setColor(getResources().getColor(R.color.color_white));
        }
    }

    /**
     * Returns a 1-based row for a new bullet by taking one random candidate from each selected
     * track and choosing one of them at random. Top covers rows 1..trackSize, middle
     * trackSize+1..2*trackSize, and bottom lowerTrackStart+1 onward. If the pick repeats lastLane,
     * it instead takes lastLane shifted down or up by 0 to 4, clamped to min and max, and stores
     * that as lastLane; e.g. with only TRACK_TOP, trackSize 3 and lastLane 2, the result lies in
     * 1..3.
     */
    private int chooseLane() {
        int count = 0;
        int min = -1;
        int max = 0;

        if ((barrageGravity & TRACK_TOP) == TRACK_TOP) {
            count = 0; min = 1; max += upperTrackSize;
            trackLanes[count++] = (int) (Math.random() * upperTrackSize) + 1;
        }

        if ((barrageGravity & TRACK_MIDDLE) == TRACK_MIDDLE) {
            if (min < 0) min = trackSize + 1;
            max += upperTrackSize;
            trackLanes[count++] = (int) (Math.random() * upperTrackSize) + trackSize + 1;
        }

        if ((barrageGravity & TRACK_BOTTOM) == TRACK_BOTTOM) {
            if (min < 0) min = lowerTrackStart + 1;
            max += upperTrackSize;
            trackLanes[count++] = (int) (Math.random() * upperTrackSize) + lowerTrackStart + 1;
        }

        // With no gravity bit set, count is 0 and this reads slot 0 left from an earlier call, or
        // 0 initially.
        int c = trackLanes[(int) (Math.random() * count)];
        if (lastLane == c) {
            trackLanes[0] = Math.max(lastLane - (int) (Math.random() * 5), min);
            trackLanes[1] = Math.min(lastLane + (int) (Math.random() * 5), max);
            c = trackLanes[(int) (Math.random() * 2)];
            lastLane = c;
        }

        return c;
    }

    private long getRefreshInterval() {
        // Integer division: 30 fps gives 33 ms.
        return 1000 / fps;
    }

    private long getNow() {
        // Fixed at 0, so updateBullets admits pending bullets whose time lies between -1000 and 0.
        return 0;
    }

    /**
     * Comparable ordering drives the pending TreeSet, and getTime is compared against the frame
     * time for admission.
     */
    public static interface IBullet extends IDrawableText, Comparable<IBullet> {
        public long getTime();

        public long getId();

        public String getText();
    }

    public static class Bullet implements IBullet {

        private static final int[] COLORS = {
                0xFFFFFFFF, 0xFFFFBB33, 0xFF9933CC, 0xFF669900,
        };

        private static final int DEFAULT_COLOR = 0xFFFF4444;
        /**
         * Shared by every Bullet, only to measure text width at the default size.
         */
        private static Paint measurePaint = new Paint();
        /**
         * Shared across all bullets, so the color sequence continues from one bullet to the next.
         */
        private static int colorIndex = 0;
        private static final int WIDTH_UNIT = 50;
        private static final int PADDING = 12; // no use
        private static final int MARGIN = 18;  // no use
        private String text = null;
        private long time = 0;
        private int x = 0;
        private int y = -1;
        private float speed = 2;
        private int width = 0;
        private int color = 0;
        private float textSize = 0;
        private long id;

        public Bullet(BarrageInfo.BarrageData data) {
            try {
                this.time = Long.valueOf(data.time);
            } catch (Exception ex) {
                Logger2.error(this, ex);
                // An unparsable time sorts the bullet last and keeps it from being admitted, since
                // time <= now fails for any smaller now.
                this.time = Long.MAX_VALUE;
            }

            try {
                this.id = Long.valueOf(data.id);
            } catch (Exception ex) {
            	this.id = 0;
            }

            this.text = data.text;

            this.color = pickColor();
            this.textSize = defaultTextSize();

            if (this.text != null) {
                measurePaint.setTextSize(textSize);
                int w = (int) measurePaint.measureText(text);
                this.width = w;
            }

            if (this.width > 0) {
                // Wider text moves faster: width 120 gives 120/50+3 = 5 pixels per frame, while
                // zero width keeps the default 2.
                this.speed = (this.width / WIDTH_UNIT) + 3;
            }
        }

        @Override
        public int compareTo(IBullet other) {
            return compareByTime(other);
        }

        private int pickColor() {
            int c = DEFAULT_COLOR;
            double r = Math.random();
            // About 60% of calls return the first color and reseed colorIndex to 0, 1 or 2 (r
            // below 0.6 times 4 colors); the rest cycle through the palette from that index.
            if (r < 0.6f) {
                colorIndex = (int) (r * COLORS.length);
                c = COLORS[0];
            } else {
                c = COLORS[colorIndex++ % COLORS.length];
            }
            return c;
        }

        private float defaultTextSize() {
            return 20;
        }

        @Override
        public long getTime() {
            return this.time;
        }

        @Override
        public String getText() {
            return this.text;
        }

        @Override
        public void setX(int x) {
            this.x = x;
        }

        @Override
        public float getSpeed() {
            return this.speed;
        }

        @Override
        public int getX() {
            return this.x;
        }

        @Override
        public void setY(int y) {
            this.y = y;
        }

        @Override
        public int getY() {
            return y;
        }

        @Override
        public int getWidth() {
            return this.width;
        }

        @Override
        public int getColor2() {
            return color;
        }

        @Override
        public float getTextSize() {
            return this.textSize;
        }

        @Override
        public long getId() {
            return id;
        }
        
        /**
         * Sorts by ascending time; on a tie, non-null text comes before null and texts run in
         * reverse natural order, e.g. "b" before "a"; equal time and text give 0.
         */
        public int compareByTime(IBullet other) {
        	long cv = this.getTime() - other.getTime();
        	String a = other.getText();
        	String b = this.getText();
        	return (cv > 0) ? 1 : ((cv < 0) ? -1 : (a == null ? (b == null ? 0 : -1) : (b == null ? 1 : a.compareTo(b))));
        }
    }

    /**
     * Raw comparator that casts both arguments to IBullet and defers to their compareTo; a
     * non-IBullet element would throw ClassCastException.
     */
    private class BullectComparator implements Comparator {

      public int compare(Object obj, Object obj2) {
        return compareBullets((IBullet)obj, (IBullet)obj2);
      }

      public int compareBullets(IBullet b1, IBullet b2) {
        return b1.compareTo(b2);
      }
    }

}
