/*
 * A horizontal bullet-comment view that scrolls text and image items across a fixed number of
 * stacked rows. Callers queue items through the add methods, ShellBuilder turns each queued item
 * into a bitmap, and each bitmap is animated from the right edge to fully off the left edge. Each
 * row has a shared listener and a busy flag. fillLines starts animations on free rows.
 * onAnimationFrame chains the next queued item onto a free row or onto the same row once there is
 * room. When an animation ends, its listener reuses the row or frees it. start() must be called,
 * directly or through init in landscape, before queued items are shown.
 */
package com.yy.mobile.ui.shenqu.tanmu;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.yy.mobile.GarvaToApp;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.richtext.EmoticonData;
import com.yy.mobile.util.DensityUtils;

import java.lang.ref.WeakReference;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 用於顯示礼花弹的控制類
 *
 */
public class BarrageView extends IconAnimationView {

    private static final String TAG = "BarrageView";
    /**
     * Sentinel y value for createShellAnimation meaning "leave y unset"; the caller must then set
     * y before start, because ShellAnimation.start maps y to a row.
     */
    private static final float NO_OFFSET = -1.0f;
    private static final int MAX_CHARS = 20;
    /**
     * 顯示順序：按行號從小到大填充空閑行
     */
    public static final int ORDER_ASCENDING = 1;
    /**
     * 顯示順序：按行號從大到小填充空閑行
     */
    public static final int ORDER_DESCENDING = 2;

    /**
     * These pixel values are computed once, at class load, from the application context, so later
     * density changes do not affect them.
     */
    private static final int DEFAULT_TOP_MARGIN = DensityUtils.spToPx(GarvaToApp.gContext, 4);

    /**
     * 充許的邊界距离
     */
    private static final int EDGE_GAP = DensityUtils.spToPx(GarvaToApp.gContext, 10);

    /**
     * Must match the lengths of listeners and lineBusy; setLines reallocates both arrays and
     * re-runs init to keep them in step.
     */
    private int lineCount = 8;

    /**
     * 顯示上边界距离
     */
    private int topMargin = DEFAULT_TOP_MARGIN;
    /**
     * 礼花彈間隙
     */
    private int shellGap;
    private int powerTextSize = 18;
    private boolean avatarMode = false;
    private boolean giftMode = false;
    private ShellQueue queue = null;
    private ShellBuilder builder = null;
    /**
     * Holds an item already taken from the queue that found no room yet, so it is kept across
     * frames instead of being lost.
     */
    private ShellAnimation nextAnimation = null;
    /**
     * Parallel per-row arrays: index i is row i, and the row index of a ShellAnimation is found by
     * locating its listener in listeners.
     */
    private AnimationListenerImpl[] listeners = new AnimationListenerImpl[lineCount];
    private AtomicBoolean[] lineBusy = new AtomicBoolean[lineCount];
    private AtomicBoolean running = new AtomicBoolean(false);
    private int shellOrder = ORDER_ASCENDING;

    private Context viewContext;


    public BarrageView(Context context) {
        super(context);
        viewContext = context;
        init(viewContext);
    }

    public BarrageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewContext = context;
        init(viewContext);
    }


    public void setCurruntDanmuType(ShellBuilder.DanmuType type) {
        if (builder != null) {
            builder.setDanmuType(type);
        }
    }

    /**
     * Cancels everything and rebuilds the rows; init also creates a new queue and builder, so
     * queued items are dropped and the current danmu type is not carried over.
     */
    public void setLines(int lineCount) {
        cancelAllAnimations();
        this.lineCount = lineCount;
        listeners = new AnimationListenerImpl[this.lineCount];
        lineBusy = new AtomicBoolean[this.lineCount];
        init(viewContext);
    }

    public void setPowerTextSize(int textSize) {
        this.powerTextSize = textSize;
    }

    /**
     * 設置礼花彈間隔
     *
     * @param gap 間隔，单位为sp
     */
    public void setShellGap(int gap) {
        // Only affects rows laid out after this call; the view height is recomputed only on the
        // next setLayoutParams.
        this.shellGap = DensityUtils.spToPx(this.getContext(), gap);
    }

    /**
     * 設置礼花彈顯示順序
     *
     * @param order {@value ORDER_ASCENDING}或者{@value ORDER_DESCENDING}
     */
    public void setShellOrder(int order) {
        // Any other value is ignored and the current order is kept.
        if (order == ORDER_ASCENDING || order == ORDER_DESCENDING) {
            this.shellOrder = order;
        }
    }

    /**
     * 設置顯示上边界值
     *
     * @param topMargin 边界值，单位为sp
     */
    public void setTopMargin(int topMargin) {
        this.topMargin = DensityUtils.spToPx(this.getContext(), topMargin);
    }

    /**
     * 设置是否以头像模式显示弹幕
     */
    public void setAvatarMode(boolean isAvatarMode) {
        this.avatarMode = isAvatarMode;
    }

    /**
     * 设置是否以礼物模式显示弹幕
     */
    public void setGiftMode(boolean giftMode) {
        this.giftMode = giftMode;
    }


    /**
     * 清空弹幕缓冲队列
     */
    public void clearQueue() {
        if (queue != null) {
            queue.clear();
        }
    }

    /**
     * 启动弹幕弹出动画
     */
    public void start() {

        // Calling stop first cancels running animations and clears every row flag, so the fill
        // below sees all rows free.
        stop();
        running.set(true);
        fillLines();
    }

    /**
     * 停止弹幕弹出
     */
    public void stop() {

        running.set(false);
        cancelAllAnimations();
        resetLines();
    }

    @Override
    public IconAnimation createAnimation(Bitmap src) {

        return new ShellAnimation(src);
    }

    @Override
    protected void onAnimationFrame(final IconAnimation animation, final IconFrameHolds frameHolds) {

        if (!(animation instanceof ShellAnimation)) return;
        ShellAnimation shellAnimation = (ShellAnimation) animation;

        if (shellAnimation == null || shellAnimation.bitmap == null) return;
        // True once the shell's x is left of screenWidth minus its own width minus EDGE_GAP, that
        // is, its whole bitmap is on screen with at least EDGE_GAP to spare on the right; for
        // example, width 1080 and bitmap 300 need x below 770 minus EDGE_GAP.
        if ((this.builder.getScreenWidth() - shellAnimation.bitmap.getWidth()) > frameHolds.x + EDGE_GAP) {// 判断当前的动画是否已经走到了边界

            if (!shellAnimation.placed) {// 当前的弹幕没有衔接下一条弹幕
                // Only one pending item is built at a time; it stays in nextAnimation until a row
                // or slot accepts it.
                if (nextAnimation == null) {
                    GunPowder powder = queue.poll();
                    if (powder != null) {
                        nextAnimation = createShellAnimation(builder.buildShell(powder), NO_OFFSET);
                    }
                }

                if (nextAnimation != null) {
                    // A free row always wins over sharing a row; the scan follows shellOrder, so
                    // descending order checks the last row first.
                    for (int index = 0; index < lineBusy.length; index++) {
                        int current = shellOrder == ORDER_ASCENDING ? index : lineBusy.length - index - 1;
                        if (!lineBusy[current].get()) {
                            nextAnimation.setY((nextAnimation.bitmap.getHeight() + shellGap) * current + topMargin)
                                    .setOnAnimationListener(listeners[current]).start();
                            nextAnimation = null;
                            return;
                        }
                    }

                    // Despite the name, this is the time the current shell still has left:
                    // durationMs times the fraction of frames not yet shown, for example 4000 ms
                    // with 60 of 100 frames left gives 2400 ms.
                    float renderedTime = 1.0f * shellAnimation.durationMs * (shellAnimation.frameCount - shellAnimation.frameIndex)
                            / shellAnimation.frameCount;

                    // Time the next shell needs to cover screenWidth minus EDGE_GAP of its total
                    // travel of screenWidth plus its width; for example, 4000 ms, screen 1000 px,
                    // EDGE_GAP 20 px and bitmap 200 px gives 4000*980/1200 ≈ 3266 ms.
                    float duration = (1.0f * nextAnimation.durationMs
                            * (this.builder.getScreenWidth() - EDGE_GAP)
                            / (this.builder.getScreenWidth() + nextAnimation.bitmap.getWidth()));

                    // Starting the next shell on the same row only when the current one will
                    // finish first keeps the follower from catching up to it; with 2400 < 3266 it
                    // starts now. placed stops this shell from chaining a second follower.
                    if (renderedTime < duration) {
                        int index = shellAnimation.lineIndex();
                        nextAnimation.setY(frameHolds.y).setOnAnimationListener(listeners[index]).start();
                        nextAnimation = null;
                        shellAnimation.placed = true;
                    }
                }
            }
        }
    }

    /**
     * Allocates one flag and one listener per row, and replaces the queue and builder with fresh
     * ones sized to the current display width; in landscape it also starts playback at once.
     */
    private void init(Context context) {

        this.setZOrderOnTop(true);//在surfac创建的时候 界面层之上
        this.setUpdateModel(1);
        for (int index = 0; index < lineCount; ++index) {
            lineBusy[index] = new AtomicBoolean(false);
            listeners[index] = new AnimationListenerImpl();
        }
        queue = new ShellQueue();
        builder = new ShellBuilder(this.getResources().getDisplayMetrics().widthPixels);
        startIfLandscape();
    }


    @Override
    protected void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
        // Only later shells use the new width; animations already running keep their start and end
        // x.
        if (builder != null) {
            builder.setScreenWidth(this.getResources().getDisplayMetrics().widthPixels);
        }
    }

    public void setBarrageViewLayoutParams(ViewGroup.LayoutParams params) {

        if (params == null) {
            throw new NullPointerException("Layout parameters cannot be null");
        }
        super.setLayoutParams(params);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {

        if (params == null) {
            throw new NullPointerException("Layout parameters cannot be null");
        }

        if (builder != null) {
            GunPowder slot;
            if (avatarMode) {
                // Builds a throwaway one-character item in the active mode only to measure a
                // shell's height, so the view height follows the real bitmap size.
                slot = new GunPowder(GunPowder.MODE_NONE, "A", 4000, powerTextSize, -1, avatarMode, null);
            } else if (giftMode) {
                slot = new GunPowder(GunPowder.MODE_NONE, "A", 4000, powerTextSize, -1, giftMode, null, null);
            } else {
                slot = new GunPowder(GunPowder.MODE_NONE, "A", 4000, powerTextSize, -1, (Vector<Bitmap>) null);
            }

            ShellBuilder.Shell shell = builder.buildShell(slot);
            if (shell != null && shell.image != null) {
                //设置界面的高度 : (弹幕的高 + 间隔) * 行数 + 顶部的间隙
                final int scopes = (shell.image.getHeight() + shellGap) * lineCount + topMargin;
                params.height = scopes;
            } else {
                // 设置默認界面的高度
                params.height = (45 + shellGap) * lineCount + topMargin;
            }
        }
        super.setLayoutParams(params);
    }

    /**
     * 判断礼花彈在哪一行
     *
     * @param y           y坐标值
     * @param shellHeight 礼花弹高度
     */
    private int lineIndexFor(final int y, final int shellHeight) {

        // Inverse of the row y formula, using integer division; for example, y 100, top margin 8,
        // gap 6 and height 40 give 92/46 = row 2.
        return (y - topMargin) / (shellGap + shellHeight);
    }


    /**
     * 填充空閑的顯示行數
     */
    private void fillLines() {

        // Takes at most one queued item per free row, in shellOrder; rows whose flag is set are
        // skipped, and a row stays empty if the queue runs out.
        for (int index = 0; index < lineBusy.length; index++) {
            /* 找到當前顯示的可用行數 */
            final int currentLine = shellOrder == ORDER_ASCENDING ? index : lineBusy.length - index - 1;
            if (lineBusy[currentLine].get()) {
                continue;
            }

            /* 根據暫存彈幕數據創建礼花彈顯示動畫 */
            GunPowder powder = queue.poll();
            if (powder != null) {
                ShellBuilder.Shell shell = builder.buildShell(powder);
                // An item whose shell has no image is consumed here without being shown.
                if (shell.image != null) {
                    final float offsetY = (shell.image.getHeight() + shellGap) * currentLine + topMargin;
                    ShellAnimation animation = createShellAnimation(shell, offsetY);
                    if (animation != null) {
                        animation.setOnAnimationListener(listeners[currentLine]).start();
                    }
                }
            }
        }
    }

    /**
     * @param shell   数据配置
     * @param y_value y坐标
     */
    private ShellAnimation createShellAnimation(ShellBuilder.Shell shell, float y_value) {

        // Callers must handle null, returned when the shell has no image or the base view creates
        // no animation.
        if (shell.image == null) return null;

        ShellAnimation animation = (ShellAnimation) createAnimation(shell.image);
        if (animation == null) return null;
        animation.highlight = shell.highlight;
        //設置x方向的起止位置和动画时长
        animation.setX(this.builder.getScreenWidth(), -shell.image.getWidth()).setDuration(shell.duration);

        if (NO_OFFSET != y_value) {
            // 設置y坐标
            animation.setY(y_value);
        }
        return animation;
    }


    /**
     * 重置所有行數
     */
    private void resetLines() {

        // Only clears flags; it does not stop animations, so callers cancel first.
        for (AtomicBoolean each : lineBusy) {
            each.set(false);
        }
    }

    /**
     * 如果横屏符合條件，启动礼花顯示
     */
    private void startIfLandscape() {

        if (Configuration.ORIENTATION_LANDSCAPE == this.getResources().getConfiguration().orientation) {
            start();
        }
    }

    /**
     * One instance per row, shared by every shell placed on that row. It remembers only the latest
     * shell bound to it.
     */
    public class AnimationListenerImpl implements OnAnimationListener {

        private WeakReference<IconAnimation> animationRef = null;

        /**
         * Detaching the listener from the previously bound shell means only the newest shell on a
         * row triggers onAnimationEnd; an earlier shell chained before it ends silently. Passing
         * null does not recurse, because null is not an AnimationListenerImpl.
         */
        public void bindAnimation(IconAnimation animation) {

            if (animationRef != null) {
                IconAnimation target = animationRef.get();
                if (target != null) {
                    target.setOnAnimationListener(null);
                }
            }

            animationRef = new WeakReference<>(animation);
        }

        @Override
        public void onAnimationEnd(IconAnimation animation) {

            // The shell owns its bitmap, which is recycled when its animation ends.
            if (animation != null && animation.bitmap != null && !animation.bitmap.isRecycled())
                animation.bitmap.recycle();

            // Uses the bound shell rather than the argument to find the row, and falls back to
            // mapping y to a row when the bound animation is not a ShellAnimation.
            IconAnimation target = animationRef.get();
            if (target != null) {
                final int lineIndex = target instanceof ShellAnimation ? ((ShellAnimation) target).lineIndex()
                        : lineIndexFor((int) (target.getY()[0] + .5), target.bitmap.getHeight());
                GunPowder powder = queue.poll();
                if (powder != null) {
                    ShellBuilder.Shell shell = builder.buildShell(powder);
                    // The next item reuses the finished shell's exact y and the same row listener,
                    // so the row stays busy without a gap.
                    ShellAnimation nextAnimation = createShellAnimation(shell, target.getY()[0]);
                    if (nextAnimation != null) {
                        nextAnimation.setOnAnimationListener(listeners[lineIndex]).start();
                    }
                } else {
                    // The row becomes free only when nothing is queued, which lets fillLines or
                    // onAnimationFrame use it later.
                    lineBusy[lineIndex].set(false);
                }
            }
        }
    }

    /**
     * Inner class, so it reads the view's listeners and lineBusy; placed marks that this shell has
     * already chained a follower on its row.
     */
    public class ShellAnimation extends IconAnimation {

        private boolean placed = false;
        private int line = -1;
        private Boolean highlight = false;
        private String label = "";

        private ShellAnimation(Bitmap src) {
            super(src);
        }

        @Override
        public IconAnimation setOnAnimationListener(OnAnimationListener listener) {

            // Records the row as the index of the listener in listeners; if the listener is not
            // one of them, line keeps its previous value.
            IconAnimation animation = super.setOnAnimationListener(listener);
            if (listener instanceof AnimationListenerImpl) {
                for (int i = 0; i < listeners.length; i++) {
                    if (listeners[i] == listener) {
                        line = i;
                    }
                }
                ((AnimationListenerImpl) listener).bindAnimation(animation);
            }
            return animation;
        }

        @Override
        public void start() {
            // y must be set before start. The row marked busy is the bound listener's row, or else
            // the row that y maps to.
            super.start();

            // Runs after super.start, so the row is marked busy from the bound listener's row, or
            // from y when no row listener was set.
            lineBusy[lineIndex()].set(true);
        }

        private int lineIndex() {
            // Rounds y to the nearest pixel before mapping it to a row.
            return line >= 0 ? line : lineIndexFor((int) (this.getY()[0] + .5), bitmap.getHeight());
        }
    }

    /**
     * Every add method follows the same pattern: queue the item, and if playback is running, fill
     * free rows at once; while stopped, items wait in the queue until start.
     */
    public void addText(String text, int duration) {
        queue.offer(new GunPowder(GunPowder.MODE_DEFAULT, text, duration));
        if (running.get()) {
            // When the base view reports idle, all animations are cancelled and every row flag is
            // cleared, so fillLines treats every row as free.
            if (isIdle()) {
                cancelAllAnimations();
                resetLines();
            }
            fillLines();
        }
    }

    public void addImage(String text, int duration, int textColor, Bitmap image) {
        queue.offer(new GunPowder(GunPowder.MODE_DEFAULT, text, duration, powerTextSize, textColor, image));
        if (running.get()) {
            if (isIdle()) {
                cancelAllAnimations();
                resetLines();
            }
            fillLines();
        }
    }

    public void addStyledBarrage(String text, int duration, int textColor, Bitmap avatar, int level, boolean isSelf) {
        if (text != null) {
            // A zero or negative duration becomes 4000 ms.
            duration = duration <= 0 ? 4000 : duration;
            // Text with emoticons is cut by EmoticonData to MAX_CHARS; other text is cut to the
            // resource maximum length and gets "..." appended.
            if (EmoticonData.containsEmoticons(text, GarvaToApp.gContext))
                text = EmoticonData.truncateText(text, MAX_CHARS, 1);
            else if (text.length() > this.getResources().getInteger(R.integer.shenqu_maxtextlength))
                text = text.substring(0, this.getResources().getInteger(R.integer.shenqu_maxtextlength)) + "...";
            GunPowder object = new GunPowder(GunPowder.MODE_DEFAULT, text, duration, powerTextSize, textColor, avatar);
            object.textSize = 10.0f;
            object.position = level;
            // Own messages switch to MODE_SCROLL and get the fixed -0x7700 layer value.
            if (isSelf) {
                object.type = GunPowder.MODE_SCROLL;
                object.isMyself = isSelf;
                object.layer = -0x7700;
            }
            queue.offer(object);
            if (running.get()) {
                if (isIdle()) {
                    cancelAllAnimations();
                    resetLines();
                }
                fillLines();
            }
        }
    }

    public void addLayeredBarrage(String text, int duration, int textColor, Bitmap avatar, int level) {
        GunPowder object = new GunPowder(GunPowder.MODE_DEFAULT, text, duration, powerTextSize, textColor, avatar);
        object.position = level;
        queue.offer(object);
        if (running.get()) {
            if (isIdle()) {
                cancelAllAnimations();
                resetLines();
            }
            fillLines();
        }
    }

    public void addDualImage(String text, int duration, int textColor, Bitmap avatar, Bitmap badge) {
        queue.offer(new GunPowder(GunPowder.MODE_DEFAULT, text, duration, powerTextSize, textColor, avatar, badge));
        if (running.get()) {
            if (isIdle()) {
                cancelAllAnimations();
                resetLines();
            }
            fillLines();
        }
    }

    public void addFrames(String text, int duration, int textColor, Vector<Bitmap> frames) {
        queue.offer(new GunPowder(GunPowder.MODE_SCROLL, text, duration, powerTextSize, textColor, frames));
        if (running.get()) {
            if (isIdle()) {
                cancelAllAnimations();
                resetLines();
            }
            fillLines();
        }
    }

    public void addTimedBarrage(String text, int duration, boolean highlight, boolean important, String uuid) {
        if (text != null) {
            // The value is treated as tenths of a second and rounded down to whole seconds: 45
            // becomes 4*1000 = 4000 ms, while 5 becomes 0 and then falls back to 4000 ms.
            duration = duration / 10 * 1000;
            duration = duration <= 0 ? 4000 : duration;
            if (EmoticonData.containsEmoticons(text, GarvaToApp.gContext))
                text = EmoticonData.truncateText(text, MAX_CHARS, 2);
            else if (text.length() > this.getResources().getInteger(R.integer.shenqu_maxtextlength))
                text = text.substring(0, this.getResources().getInteger(R.integer.shenqu_maxtextlength)) + "...";
            GunPowder powder = new GunPowder(GunPowder.MODE_DEFAULT, text, duration);
            if (important)
                powder.layer = 0xffffff00;
            // Checked after important, so highlight wins when both are set.
            if (highlight)
                powder.layer = -0x7700;
            if (uuid != null && uuid.length() > 0)
                powder.setTag(uuid);
            queue.offer(powder);
            if (running.get()) {
                if (isIdle()) {
                    cancelAllAnimations();
                    resetLines();
                }
                fillLines();
            }
        }
    }

    public void addAlertBarrage(String text, int duration, boolean highlight) {
        if (text != null) {
            if (EmoticonData.containsEmoticons(text, getContext()))
                text = EmoticonData.truncateText(text, MAX_CHARS, 2);
            else if (text.length() > this.getResources().getInteger(R.integer.shenqu_maxtextlength))
                text = text.substring(0, this.getResources().getInteger(R.integer.shenqu_maxtextlength)) + "...";

            GunPowder powder = new GunPowder(GunPowder.MODE_SCROLL, text, duration);
            // Every alert starts with this layer and is marked as the user's own; highlight
            // replaces the layer with the same value that addStyledBarrage uses.
            powder.layer = 0xffff0000;
            powder.isMyself = true;
            if (highlight)
                powder.layer = -0x7700;
            queue.offer(powder);
            if (running.get()) {
                if (isIdle()) {
                    cancelAllAnimations();
                    resetLines();
                }
                fillLines();
            }
        }
    }

    /**
     * Unboxes the argument, so a null Boolean throws here.
     */
    public void setRunning(Boolean mIsReceiveBarrage) {
        if (mIsReceiveBarrage) {
            start();
        } else {
            stop();
        }
    }
}
