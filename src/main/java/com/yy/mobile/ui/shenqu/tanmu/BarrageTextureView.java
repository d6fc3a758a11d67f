/*
 * Shows scrolling comment items in a fixed number of horizontal lines, each item rendered to a
 * bitmap and animated from the right edge to past the left edge. Items are queued as GunPowder,
 * turned into images by ShellBuilder, and wrapped in ShellAnimation objects; each line has its own
 * listener and busy flag at the same index. Starting a ShellAnimation marks its line busy, and
 * when it finishes the line's listener starts the next queued item at the same Y or frees the
 * line. Per frame, onAnimationFrame also pulls one waiting item and puts it on a free line, or
 * behind a shell that will leave in time. Every add method enqueues and, while running, restarts
 * all lines from the queue.
 */
package com.yy.mobile.ui.shenqu.tanmu;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.yy.mobile.GarvaToApp;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.richtext.EmoticonData;
import com.yy.mobile.util.DensityUtils;

import java.lang.ref.WeakReference;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

public class BarrageTextureView extends IconAnimationTextureView {

    private static final String TAG39 = "BarrageTextureView";

    /**
     * Sentinel for buildAnimation meaning "leave the Y keyframes unset"; it is compared by value
     * against the passed Y.
     */
    private static final float NO_POSITION = -1f;

    /**
     * Length limit handed to EmoticonData.truncate when text needs emoticon-aware truncation.
     */
    private static final int UTF_LIMIT = 20;

    /**
     * Forward fills and scans lines from index 0 (top) downward; reverse scans from the last line
     * upward.
     */
    public final static int ORDER_FORWARD = 1;

    public final static int ORDER_REVERSE = 2;

    /**
     * This is computed once when the class loads, so GarvaToApp.gContext must already be set by
     * then.
     */
    private static final int DEFAULT_TOP_MARGIN = DensityUtils.toPixels(GarvaToApp.gContext, 4.0F);

    /**
     * A shell must have its right edge more than this many pixels left of the screen's right edge
     * before another shell may be launched from onAnimationFrame.
     */
    private static final int EDGE_GAP = DensityUtils.toPixels(GarvaToApp.gContext, 10.0F);

    /**
     * Number of lines; the listener and busy-flag arrays are sized from it, so change it only
     * through setLines, which reallocates both.
     */
    private int lines = 8;
    private int topMargin = DEFAULT_TOP_MARGIN;
    private int powerTextSize = 18;
    /**
     * Vertical pixels between lines, added to the shell height in every Y and line-index
     * calculation.
     */
    private int shellGap;
    private boolean avatarMode = false;
    private boolean giftMode = false;

    private ShellQueue queue = null;
    private ShellBuilder builder = null;
    /**
     * An item already taken from the queue in onAnimationFrame but not yet started; it survives
     * across frames until a line or follow-on slot is found.
     */
    private ShellAnimation pendingAnimation = null;
    private AnimationListenerImpl[] listeners = new AnimationListenerImpl[lines];
    private AtomicBoolean[] lineBusy = new AtomicBoolean[lines];
    private AtomicBoolean running = new AtomicBoolean(false);
    private Context context;
    /** shell in the top is seen first */
    private int shellOrder = ORDER_FORWARD;

    public BarrageTextureView(Context context) {
        super(context);
        this.context = context;
        init(context);
    }

    public BarrageTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
    }
    
    public void setCurruntDanmuType(ShellBuilder.DanmuType type){
        if(builder != null){
            builder.setDanmuType(type);
        }
    }

    /**
     * Animations are stopped before the per-line arrays are replaced; init then refills them,
     * creates a new queue and builder (dropping queued items) and starts again.
     */
    public void setLines(int lines) {
        stopAnimations();
        this.lines = lines;
        listeners = new AnimationListenerImpl[this.lines];
        lineBusy = new AtomicBoolean[this.lines];
        init(context);
    }

    public void setPowerTextSize(int powerTextSize) {
        this.powerTextSize = powerTextSize;
    }

    /**
     * The argument is converted from dp to pixels before use.
     */
    public void setShellGap(int px) {
        this.shellGap = DensityUtils.toPixels(getContext(), px);
    }

    /**
     * Values other than the two order constants are ignored.
     */
    public void setShellOrder(int shellOrder) {
        if (shellOrder != ORDER_FORWARD && shellOrder != ORDER_REVERSE) {
            return;
        }
        this.shellOrder = shellOrder;
    }

    public void setTopMargin(int px) {
        this.topMargin = DensityUtils.toPixels(getContext(), px);
    }
    /**设置是否头像模式*/
    public void setAvatarMode(boolean avatarMode) {
        this.avatarMode = avatarMode;
    }
    /**设置是否礼物模式*/
    public void setGiftMode(boolean giftMode) {
        this.giftMode = giftMode;
    }
    public void clearQueue() {
        if (queue != null) {
            queue.clear();
        }
    }

    /**
     * Calling stop first clears every busy flag, so fillLines can consider all lines free.
     */
    public void start() {
        stop();
        running.set(true);
        fillLines();
    }

    public void stop() {
        running.set(false);
        stopAnimations();
        releaseLines();
    }

    @Override
    public IconAnimation createAnimation(Bitmap preloadImg) {
        return new ShellAnimation(preloadImg);
    }

    @Override
    protected void onAnimationFrame(IconAnimation animation, IconFrameHolds iFrameHolds) {
        if (animation instanceof ShellAnimation) {
            ShellAnimation shellAnimation = (ShellAnimation) animation;
            if (shellAnimation != null && shellAnimation.bitmap != null
                    && (builder.getScreenWidth() - shellAnimation.bitmap.getWidth()) > (iFrameHolds.x + EDGE_GAP) && !shellAnimation.placed) {
                // Polling only when nothing is pending keeps at most one taken-but-unstarted item.
                if (pendingAnimation == null) {
                    GunPowder newShellPower = queue.poll();
                    if (newShellPower != null) {
                        ShellBuilder.Shell newShell = builder.buildShell(newShellPower);
                        pendingAnimation = buildAnimation(newShell, NO_POSITION);
                    }
                }
                if (pendingAnimation != null) {
                    // Y for a free line is (pending height + gap) * index + topMargin; e.g. height
                    // 60, gap 10, topMargin 12, index 2 gives 152.
                    for (int i = 0; i < lineBusy.length; i++) {
                        int index = shellOrder == ORDER_FORWARD ? i : lineBusy.length - i - 1;
                        if (!lineBusy[index].get()) {
                            pendingAnimation.setYKeyframes((pendingAnimation.bitmap.getHeight() + shellGap) * index + topMargin)
                            .setListener(listeners[index])
                            .start();
                            pendingAnimation = null;
                            return;
                        }
                    }
                    /*
                     * All lines are busy: the pending shell follows this one
                     * on its line when this one leaves early enough.
                     */
                    float shellAnimationPeriod = shellAnimation.durationMs * 1f * (shellAnimation.totalFrames - shellAnimation.elapsedFrames) / shellAnimation.totalFrames;
                    // The follower is placed only if the current shell leaves before the new one's
                    // left edge reaches EDGE_GAP from the left. Example: current 8000 ms with 250
                    // of 400 frames done leaves 3000 ms; new 6000 ms over width 1080, bitmap 300,
                    // gap 30 gives 6000*1050/1380 ≈ 4565 ms, so it is placed.
                    float newShellAnimationPeriod = pendingAnimation.durationMs * 1f * (builder.getScreenWidth() - EDGE_GAP) / (builder.getScreenWidth() + pendingAnimation.bitmap.getWidth());
                    if (shellAnimationPeriod < newShellAnimationPeriod) {
                        int index = shellAnimation.lineIndex();
                        // The follower takes this shell's current Y and the same line listener, so
                        // that line's busy flag and follow-on chain stay with one index.
                        pendingAnimation.setYKeyframes(iFrameHolds.y)
                        .setListener(listeners[index])
                        .start();
                        pendingAnimation = null;
                        // Marking placed stops a second follower being attached to the same shell;
                        // if the timing test fails the item stays pending and is retried on later
                        // frames.
                        shellAnimation.placed = true;
                    }
                }
            }
        }
    }

    /**
     * Allocates one busy flag and one listener per line, builds a fresh queue and a builder sized
     * to the display width, then starts, so a constructed view is running at once.
     */
    private void init(Context context) {
        setUpdateModel(1);
        for (int i = 0; i < lines; i++) {
            lineBusy[i] = new AtomicBoolean(false);
            listeners[i] = new AnimationListenerImpl();
        }
        queue = new ShellQueue();
        builder = new ShellBuilder(getResources().getDisplayMetrics().widthPixels);
        startOnLayout();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (builder != null) {
            builder.setScreenWidth(getResources().getDisplayMetrics().widthPixels);
        }
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        if (params == null) {
            throw new NullPointerException("Layout parameters cannot be null");
        }
        /*
         * The layout height is calculated from the size of a sample
         * shell image.
         */
        if (builder != null) {
            // The sample item's mode mirrors avatar or gift mode so the measured height matches
            // the shells those modes will produce.
            GunPowder powder;
            if(avatarMode){
                 powder = new GunPowder(GunPowder.MODE_NONE, "A", 4000, powerTextSize, Color.WHITE,avatarMode,null);
            }else if(giftMode){
                powder = new GunPowder(GunPowder.MODE_NONE, "A", 4000, powerTextSize, Color.WHITE,giftMode,null,null);
            } else {
                powder = new GunPowder(GunPowder.MODE_NONE, "A", 4000, powerTextSize, Color.WHITE,((Vector<Bitmap>)null));
            }
            ShellBuilder.Shell shell = builder.buildShell(powder);
            if (shell == null || shell.image == null) {
                // Without a sample image each line is assumed 45 px high; e.g. 8 lines, gap 10,
                // topMargin 12 give 8*55+12 = 452.
                params.height = lines * (shellGap + 45) + topMargin;
            } else {
                params.height = lines * (shell.image.getHeight() + shellGap) + topMargin;
            }
        }
        super.setLayoutParams(params);
    }
    
    /**
     * Sets the parameters unchanged, bypassing the height calculation in setLayoutParams.
     */
    public void setBarrageViewLayoutParams(ViewGroup.LayoutParams params) {
        if (params == null) {
            throw new NullPointerException("Layout parameters cannot be null");
        }
        super.setLayoutParams(params);
    }
    
    /**
     * Inverse of the line Y formula using integer division: y 152, topMargin 12, gap 10, height 60
     * gives 140/70 = 2.
     */
    private int lineOf(int y, int height) {
        return (y - topMargin) / (shellGap + height);
    }

    /**
     * Fill each line with shells.
     */
    private void fillLines() {
        for (int i = 0; i < lineBusy.length; i++) {
            int index = shellOrder == ORDER_FORWARD ? i : lineBusy.length - i - 1;
            if (lineBusy[index].get()) {
                continue;
            }
            GunPowder nextPower;
            if ((nextPower = queue.poll()) != null) {
                ShellBuilder.Shell nextShell = builder.buildShell(nextPower);
                if (nextShell.image == null) {
                    continue;
                }
                ShellAnimation animation = buildAnimation(nextShell, (nextShell.image.getHeight() + shellGap) * index + topMargin);
                if (animation != null) {
                    animation.setListener(listeners[index]).start();
                }
            }
        }
    }

    /**
     * Sets X to travel from the builder's screen width to minus the image width over the shell's
     * duration; returns null when there is no image to draw.
     */
    private ShellAnimation buildAnimation(ShellBuilder.Shell shell, float newY) {
        if (shell.image == null) {
            return null;
        }
        ShellAnimation animation = (ShellAnimation) createAnimation(shell.image);
        if (animation == null) {
            return null;
        }
        animation.pinned = shell.highlight;
        animation.setXKeyframes(builder.getScreenWidth(), -shell.image.getWidth()).setDuration(shell.duration);
        if (NO_POSITION != newY) {
            animation.setYKeyframes(newY);
        }
        return animation;
    }

    private void releaseLines() {
        for (AtomicBoolean b : lineBusy) {
            b.set(false);
        }
    }

    /**
     * Reads the orientation and then starts the view.
     */
    private void startOnLayout() {
        int orientation = getResources().getConfiguration().orientation;
        start();
    }

    public void addText(String text, int time) {
        queue.offer(new GunPowder(GunPowder.MODE_DEFAULT, text, time));
        // While running, any in-flight animations are stopped and all lines freed before
        // refilling, so visible shells are discarded and the lines restart from the queue head.
        if (running.get()) {
            if (isAnimating()) {
                stopAnimations();
                releaseLines();
            }
            fillLines();
        }
    }

    public void addIconText(String text, int time, int color, Bitmap thumbnailPic) {
        queue.offer(new GunPowder(GunPowder.MODE_DEFAULT, text, time, powerTextSize, color, thumbnailPic));
        if (running.get()) {
            if (isAnimating()) {
                stopAnimations();
                releaseLines();
            }
            fillLines();
        }
    }
    public void addIconTextStyled(String text, int time, int color, Bitmap thumbnailPic,int align) {
        GunPowder gp = new GunPowder(GunPowder.MODE_DEFAULT, text, time, powerTextSize, color, thumbnailPic);
        gp.position = align;
        queue.offer(gp);
        if (running.get()) {
            if (isAnimating()) {
                stopAnimations();
                releaseLines();
            }
            fillLines();
        }
    }
    /**
     * Null text adds nothing. A non-positive time becomes 4000 ms, and long text is shortened
     * either emoticon-aware or by cutting at the resource limit plus "...". The self flag switches
     * the item to scroll mode with the orange layer.
     */
    public void addHighlightIconText(String text, int time, int color, Bitmap thumbnailPic,int align,boolean self) {
        GunPowder power;
        if (text != null) {
            if (time <= 0) {
                time = 4 * 1000;
            }
            if (EmoticonData.needsTruncate(text, GarvaToApp.gContext)) {
                text = EmoticonData.truncate(text, UTF_LIMIT, 1);
            } else if (text.length() > getResources().getInteger(R.integer.shenqu_maxtextlength)) {
                
                text = text.substring(0, getResources().getInteger(R.integer.shenqu_maxtextlength)) + "...";
            }
            power = new GunPowder(GunPowder.MODE_DEFAULT, text, time, powerTextSize, color, thumbnailPic);
            power.textSize = 10;
            power.position = align;
            if(self){
                power.type = GunPowder.MODE_SCROLL;
                power.isMyself = self;
                power.layer = 0xffff8900;
                
            }
            queue.offer(power);
            if (running.get()) {
                if (isAnimating()) {
                    stopAnimations();
                    releaseLines();
                }
                fillLines();
            }
        }
    }  
    
    public void addDualIconText(String text, int time, int color, Bitmap mainPic, Bitmap subPic) {
        queue.offer(new GunPowder(GunPowder.MODE_DEFAULT, text, time, powerTextSize, color, mainPic, subPic));
        if (running.get()) {
            if (isAnimating()) {
                stopAnimations();
                releaseLines();
            }
            fillLines();
        }
    }

    public void addFrameAnimation(String text, int time, int color, Vector<Bitmap> frames) {
        queue.offer(new GunPowder(GunPowder.MODE_SCROLL, text, time, powerTextSize, color, frames));
        if (running.get()) {
            if (isAnimating()) {
                stopAnimations();
                releaseLines();
            }
            fillLines();
        }
    }

    public void addTimedText(String text, int time, boolean highlight, boolean warn, String tag) {
        GunPowder power;
        if (text != null) {
            // Time is divided by 10 before scaling to milliseconds: 25 becomes 2000 ms, and
            // anything below 10 becomes 0 and then the 4000 ms default.
            time = time / 10 * 1000;
            if (time <= 0) {
                time = 4 * 1000;
            }
            if (EmoticonData.needsTruncate(text, GarvaToApp.gContext)) {
                text = EmoticonData.truncate(text, UTF_LIMIT, 2);
            } else if (text.length() > getResources().getInteger(R.integer.shenqu_maxtextlength)) {
                
                text = text.substring(0, getResources().getInteger(R.integer.shenqu_maxtextlength)) + "...";
            }
            power = new GunPowder(GunPowder.MODE_DEFAULT, text, time);
            if (warn) {
                power.layer = 0xffffff00;
            }
            // Applied after the warn colour, so highlight wins when both flags are set.
            if (highlight) {
                power.layer = 0xffff8900;
            }
            if (tag != null && tag.length() > 0) {
                power.setTag(tag);
            }
            queue.offer(power);
            if (running.get()) {
                if (isAnimating()) {
                    stopAnimations();
                    releaseLines();
                }
                fillLines();
            }
        }
    }    

    public void addAlertText(String text, int time, boolean self) {
        GunPowder power;
        if (text != null) {
            if (EmoticonData.needsTruncate(text, getContext())) {
                text = EmoticonData.truncate(text, UTF_LIMIT, 2);
            } else if (text.length() > getResources().getInteger(R.integer.shenqu_maxtextlength)) {
                text = text.substring(0, getResources().getInteger(R.integer.shenqu_maxtextlength)) + "...";
            }
            // Unlike the other text adds, the time is used as given with no default, and every
            // alert is marked as the user's own.
            power = new GunPowder(GunPowder.MODE_SCROLL, text, time);
            power.layer = 0xffff0000;
            power.isMyself = true;
            // Replaces the red layer set just above.
            if (self) {
                power.layer = 0xffff8900;
            }
            queue.offer(power);
            if (running.get()) {
                if (isAnimating()) {
                    stopAnimations();
                    releaseLines();
                }
                fillLines();
            }
        }
    }
    
    public void setPlaying(Boolean isPlaying) {
        // true starts the view and false stops it; the Boolean is unboxed for the comparison.
        if (isPlaying == true ) {
            start();
        }else {
            stop();
        }
        
    }

    /**
     * One instance per line; it remembers, weakly, the latest animation started on that line.
     */
    public class AnimationListenerImpl implements OnAnimationListener {

        private WeakReference<IconAnimation> animationRef = null;

        /**
         * Detaches the previously bound animation so only the newest shell on the line reports its
         * finish here.
         */
        public void bindAnimation(IconAnimation animation) {
            if (animationRef != null) {
                IconAnimation bindedAnimation = animationRef.get();
                if (bindedAnimation != null) {
                    bindedAnimation.setListener(null);
                }
            }
            animationRef = new WeakReference<IconAnimation>(animation);
        }

        @Override
        public void onAnimationFinished(IconAnimation finishedAnimation) {
            
            // The finished shell's bitmap is recycled because it is not drawn again.
            if (finishedAnimation != null && finishedAnimation.bitmap != null && !finishedAnimation.bitmap.isRecycled()) {
                finishedAnimation.bitmap.recycle();
            }
            // The bound animation, not the finished one, supplies the line and Y; if it has been
            // collected the line is left as is.
            IconAnimation animation = animationRef.get();
            if(animation == null){
                return;
            }
            // The line is the one this shell was started on. The next queued shell reuses that
            // exact Y; if the queue is empty, the line is marked free.
            int index = animation instanceof ShellAnimation ? ((ShellAnimation) animation).lineIndex()
                    : lineOf((int) (animation.getYKeyframes()[0] + 0.5), animation.bitmap.getHeight());
            GunPowder power;
            if ((power = queue.poll()) != null) {
                ShellBuilder.Shell shell = builder.buildShell(power);
                // The next item reuses the bound animation's first Y, keeping it on the same line.
                animation = buildAnimation(shell, animation.getYKeyframes()[0]);
                if (animation != null) {
                    animation.setListener(listeners[index]).start();
                }
            } else {
                // With nothing queued, the line is freed for fillLines or onAnimationFrame.
                lineBusy[index].set(false);
            }
        }
    }

    public class ShellAnimation extends IconAnimation {

        private boolean placed = false;
        /**
         * Stays -1 until a per-line listener is set; lineIndex then falls back to the Y-derived
         * line.
         */
        private int line = -1;
        private Boolean pinned = false;
        private String label = "";

        private ShellAnimation(Bitmap preloadImg) {
            super(preloadImg);
        }

        /**
         * Records which per-line listener this is by identity, so start can mark the right busy
         * flag, then binds the returned animation to it.
         */
        @Override
        public IconAnimation setListener(OnAnimationListener listener) {
            IconAnimation plast = super.setListener(listener);
            if (listener instanceof AnimationListenerImpl) {
                for (int i = 0; i < listeners.length; i++) {
                    if (listeners[i] == listener) {
                        line = i;
                    }
                }
                ((AnimationListenerImpl) listener).bindAnimation(plast);
            }
            return plast;
        }

        @Override
        public void start() {
            // Y keyframes must already be set. The busy flag comes from the line of the bound
            // listener, or else from the line that the first Y maps to.
            super.start();
            int index = lineIndex();
            lineBusy[index].set(true);
        }

        /**
         * Uses the recorded line when known; otherwise rounds the first Y and maps it back with
         * lineOf.
         */
        private int lineIndex() {
            return line >= 0 ? line : lineOf((int) (getYKeyframes()[0] + 0.5), bitmap.getHeight());
        }
    }
}
