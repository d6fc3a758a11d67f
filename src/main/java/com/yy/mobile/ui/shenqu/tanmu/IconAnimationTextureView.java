/*
 * Plays bitmap animations on a transparent TextureView from a background thread. Callers get an
 * IconAnimation from createAnimation, set per-property keyframes and a duration, then start it;
 * starting queues it and launches an AnimationThread if none is running. Each frame the thread
 * locks the canvas, clears the dirty area, drains the queue, interpolates and draws each
 * animation, and puts unfinished ones back unless the queue was cleared during that frame. The
 * queue is shared between the caller and animation threads and is guarded by the view's monitor;
 * stopping clears it and flags the thread to exit.
 */
package com.yy.mobile.ui.shenqu.tanmu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.TextureView;

import com.yy.mobile.util.log.Logger2;

import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 包实现了一个动画播放器，可以软解一个bitmap资源的动画效果
 */
public class IconAnimationTextureView extends TextureView implements TextureView.SurfaceTextureListener {

    private static final String TAG = "IconAnimationTextureView";

    /**
     * Keys into each animation's keyframes SparseArray, mapped back to IconFrameHolds fields in
     * setHoldValue.
     */
    private static final int KEY_X = 0;
    private static final int KEY_Y = 1;
    private static final int KEY_ALPHA = 2;
    private static final int KEY_SCALE_X = 3;
    private static final int KEY_SCALE_Y = 4;
    private static final int KEY_ROTATION = 5;

    /**
     * FULL clears the whole canvas every frame; TRAIL clears only the union of the bounds drawn in
     * the last three frames.
     */
    public static final int UPDATE_MODEL_FULL = 1;
    public static final int UPDATE_MODEL_TRAIL = 2;
    public static final int ANIMATION_MODEL_FAST = 1;
    public static final int ANIMATION_MODEL_SLOW = 2;

    private Paint animPaint;
    private Paint clearPaint;
    private int updateModel = UPDATE_MODEL_TRAIL;
    /**
     * Static, so setAnimationModel on any instance changes the pacing of every view; setDuration
     * divides by it, so durations set earlier keep their old frame count.
     */
    private static int frameInterval = 17;
    private int animationModel = ANIMATION_MODEL_SLOW;

    /**
     * Bounds drawn in the current frame and the two before it, rotated in clearDirtyRegion.
     */
    private RectF currentRect = new RectF();
    private RectF lastRect = new RectF();
    private RectF lastLastRect = new RectF();
    private LinkedList<IconAnimation> animations = new LinkedList<IconAnimation>();
    /**
     * Bumped on every queue clear so a frame in progress can tell that a stop happened while it
     * was drawing.
     */
    private int clearCount = 0;
    private AnimationThread animationThread;
    private SurfaceTexture surfaceTexture;

    /**
     * Property values computed for one animation in one frame.
     */
    protected class IconFrameHolds {
        public Bitmap bitmap;
        public float x = 0;
        public float y = 0;
        public float alpha = 0;
        public float scaleX = 1;
        public float scaleY = 1;
        public float rotation = 1;
    }

    public class IconAnimation {
        /**
         * A totalFrames of -1 means the animation never finishes and is drawn at its first
         * keyframe values.
         */
        private static final long NO_LOOP = -1;

        public static final long INFINITE = NO_LOOP;
        private static final long DEFAULT_FRAME_COUNT = 40;

        public Bitmap bitmap;
        public long elapsedFrames = 0;
        public long totalFrames = DEFAULT_FRAME_COUNT;
        public long durationMs = 0;

        /**
         * Only the first two values of each array are read by interpolate; each array needs at
         * least one value, since keys[0] is always read.
         */
        private SparseArray<float[]> keyframes = new SparseArray<>();

        private OnAnimationListener listener;

        private OnAnimationListener2 listener2;

        protected IconAnimation(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        /**
         * Each setter replaces any earlier array for that property and returns this for chaining.
         */
        public IconAnimation setXKeyframes(float... keys) {
            keyframes.put(KEY_X, keys);
            return this;
        }

        public IconAnimation setYKeyframes(float... keys) {
            keyframes.put(KEY_Y, keys);
            return this;
        }

        public float[] getYKeyframes() {
            return keyframes.get(KEY_Y);
        }

        public IconAnimation setAlphaKeyframes(float... keys) {
            keyframes.put(KEY_ALPHA, keys);
            return this;
        }

        public IconAnimation setScaleXKeyframes(float... keys) {
            keyframes.put(KEY_SCALE_X, keys);
            return this;
        }

        public IconAnimation setScaleYKeyframes(float... keys) {
            keyframes.put(KEY_SCALE_Y, keys);
            return this;
        }

        public IconAnimation setRotationKeyframes(float... keys) {
            keyframes.put(KEY_ROTATION, keys);
            return this;
        }

        /**
         * Duration becomes a whole frame count: 1000 ms at the 17 ms interval gives 1000 / 17 = 58
         * frames.
         */
        public IconAnimation setDuration(long ms) {
            durationMs = ms;
            if (ms == INFINITE) {
                totalFrames = INFINITE;
            } else {
                totalFrames = ms / IconAnimationTextureView.frameInterval;
            }
            return this;
        }

        public IconAnimation setListener(OnAnimationListener l) {
            this.listener = l;
            return this;
        }

        public IconAnimation setListener2(OnAnimationListener2 l) {
            listener2 = l;
            return this;
        }

        /**
         * 启动动画
         */
        public void start() {
            startAnimation(this);
        }

        /**
         * The no-argument Handler binds to the calling thread's Looper, so a delayed start must be
         * requested from a thread that has one, such as the main thread.
         */
        public void startDelayed(long delayMillis) {
            if (0 == delayMillis){
                start();
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        start();
                    }
                }, delayMillis);
            }
        }

        /**
         * 终止动画
         */
        public void finish() {
            // This stops every animation on the view, not only this one, before notifying this
            // animation's listener on the calling thread.
            onAnimationCancelled(this);
            if (listener != null) {
                listener.onAnimationFinished(this);
            }
        }
    }

    public IconAnimationTextureView(Context context) {
        super(context);

        initPaints();
    }

    public IconAnimationTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initPaints();
    }

    /**
     * The animation is not queued until start or startDelayed is called.
     */
    public IconAnimation createAnimation(Bitmap bitmap) {
        return new IconAnimation(bitmap);
    }

    public void stopAnimations() {
        stopAnimationsWithCallback(null);
    }

    OnAnimationEndCallback animationEndCallback;

    /**
     * The callback is stored for the animation thread, which calls it on exit only when it was
     * stopped with work still queued; with no thread running it is never called.
     */
    public void stopAnimationsWithCallback(OnAnimationEndCallback callback){
        animationEndCallback = callback;

        if (animationThread != null){
            // Clearing running before emptying the queue makes the thread leave through the
            // running check rather than the empty-queue check, which is what triggers the
            // callback.
            animationThread.running.set(false);
        }

        clearAnimationQueue();
    }

    public void setUpdateModel(int model){
        this.updateModel = model;
    }

    /**
     * Fast mode doubles the interval to 34 ms, halving the frame rate, and new threads get a lower
     * priority.
     */
    public void setAnimationModel(int animationModel){
        this.animationModel = animationModel;
        if (ANIMATION_MODEL_FAST == this.animationModel){
            frameInterval = 34;
        } else {
            frameInterval = 17;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        // The thread and renderFrame lock the canvas only once this is set; until then a running
        // thread loops without drawing or draining.
        surfaceTexture = texture;
        // A thread started before the surface existed is told to stop, the surface is cleared, and
        // a fresh thread is started only if animations are waiting.
        if (animationThread != null){
            animationThread.running.set(false);
            animationThread = null;
        }

        renderFrame();

        if (!isQueueEmpty()){
            animationThread = new AnimationThread();
            animationThread.start();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        // cancelled makes the exiting thread skip its final renderFrame on a surface being
        // destroyed; returning true lets the TextureView release the SurfaceTexture.
        if (animationThread != null){
            animationThread.cancelled.set(true);
        }
        stopAnimations();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }

    protected synchronized void clearAnimationQueue(){
        clearCount++;
        animations.clear();
    }

    private synchronized boolean isQueueEmpty(){
        return animations.size() == 0;
    }

    private synchronized void enqueue(IconAnimation animation){
        animations.add(animation);
    }

    /**
     * Checking emptiness and clearing running under the same lock as startAnimation means a new
     * animation is either seen by this thread or finds it stopped and starts another.
     */
    private synchronized boolean stopIfQueueEmpty(AnimationThread thread){
        if (animations.isEmpty()){
            thread.running.set(false);
            return true;
        }
        return false;
    }

    /**
     * Swapping in a fresh list lets drawing run outside the lock while new starts go into the new
     * list.
     */
    private synchronized LinkedList<IconAnimation> drainQueue(){
        LinkedList<IconAnimation> copy = animations;
        animations = new LinkedList<>();
        return copy;
    }

    /**
     * Survivors are appended after anything started during the frame.
     */
    private synchronized void restoreQueue(LinkedList<IconAnimation> content){
        animations.addAll(content);
    }

    /**
     * CLEAR mode erases pixels to transparent, and setOpaque(false) lets content behind the view
     * show through.
     */
    private void initPaints(){
        animPaint = new Paint();
        animPaint.setAntiAlias(true);
        animPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));

        clearPaint = new Paint();
        clearPaint.setColor(Color.TRANSPARENT);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        setSurfaceTextureListener(this);
        setOpaque(false);
    }

    private void drawAnimations(Canvas canvas){
        if (canvas == null){
            return;
        }

        clearDirtyRegion(canvas);

        LinkedList<IconAnimation> survivors = new LinkedList<>();

        LinkedList<IconAnimation> animations;
        int clearCount0;
        // The clear counter and the drained list are captured together so a stop cannot slip in
        // between them.
        synchronized (this) {
            clearCount0 = clearCount;
            animations = drainQueue();
        }
        while(!animations.isEmpty()){
            IconAnimation anim = animations.pop();
            // Animations without a bitmap or keyframes are dropped without calling their listener.
            if (anim.bitmap == null || anim.keyframes.size() == 0){
                continue;
            }

            IconFrameHolds holds = buildFrameHolds(anim);

            drawFrame(canvas, holds);

            onAnimationFrame(anim, holds);

            // Infinite animations are requeued without advancing elapsedFrames.
            if (anim.totalFrames == IconAnimation.INFINITE){
                survivors.add(anim);
                continue;
            }

            // With totalFrames 40 the animation is drawn with elapsedFrames 0 through 40, 41
            // frames, ending exactly on keys[1]; after the last draw the count reaches 41 and the
            // listener fires on the animation thread.
            anim.elapsedFrames++;

            if (anim.elapsedFrames > anim.totalFrames){
                if (anim.listener != null){
                    anim.listener.onAnimationFinished(anim);
                }

                continue;
            }

            survivors.add(anim);
        }

        // Survivors of a frame during which the queue was cleared stay stopped.
        synchronized (this) {
            if (survivors.size() != 0 && clearCount0 == clearCount){
                restoreQueue(survivors);
            }
        }
    }

    /**
     * Hook for subclasses, called on the animation thread after each draw and before the frame
     * counter advances.
     */
    protected void onAnimationFrame (IconAnimation animation, IconFrameHolds holds){

    }

    public synchronized boolean isAnimating(){
        return animationThread == null || !animationThread.running.get();
    }

    class AnimationThread extends Thread {
        /**
         * running is cleared by stop calls or when the queue empties; cancelled is set only when
         * the surface is destroyed.
         */
        private AtomicBoolean running = new AtomicBoolean(true);
        private AtomicBoolean cancelled = new AtomicBoolean(false);

        public AnimationThread(){
            super("client IconAnimationTextureView Animation Thread");

            if (ANIMATION_MODEL_FAST == animationModel){
                setPriority(Thread.NORM_PRIORITY - 1);
            }
        }

        @Override
        public void run() {
            Canvas canvas;

            // T1 is the planned start of the current frame, used to keep a steady cadence.
            long T1 = System.currentTimeMillis();

            boolean drained = false;
            // stopIfQueueEmpty runs only while running and not cancelled, and its result is kept
            // in drained to tell a natural finish from an external stop.
            while (this.running.get() && !cancelled.get() && !(drained = stopIfQueueEmpty(this))) {
                // A finishing host Activity stops everything, so the exit path below treats it as
                // an external stop.
                if (getContext() != null && ((Activity) getContext()).isFinishing()) {
                    stopAnimations();
                    break;
                }

                canvas = null;
                try {
                    if (surfaceTexture != null) {
                        canvas = lockCanvas();
                    }
                    if (canvas != null) {
                        drawAnimations(canvas);
                    }
                } catch (Exception e) {
                    Logger2.error(this, e);
                } finally {
                    if (canvas != null) {
                        try {
                            unlockCanvasAndPost(canvas);
                        } catch (Throwable t) {
                            Logger2.error(TAG, t);
                        }
                    }
                }

                // With a 17 ms interval and a 5 ms frame the thread sleeps 12 ms and T1 advances
                // by 17; a 20 ms frame skips the sleep and restarts timing from now.
                long T2 = System.currentTimeMillis();
                int dt = (int) (T2 - T1);
                if (dt < frameInterval) {
                    try {
                        Thread.sleep(frameInterval - dt);
                    } catch (InterruptedException e) {
                        Logger2.error(this, e);
                    }

                    T1 += frameInterval;
                } else {
                    T1 = T2;
                }
            }

            if (!running.get() && !drained){
                if (animationEndCallback != null){
                    animationEndCallback.onAnimationsStopped();
                    animationEndCallback = null;
                }
            }

            // Leaves the surface fully transparent after the last frame unless it is being
            // destroyed.
            if (!cancelled.get()){
                renderFrame();
            }

            // Ensures startAnimation sees this thread as stopped and starts a new one.
            this.running.set(false);
        }
    }

    /**
     * In TRAIL mode the history rotates after clearing, and currentRect is set inverted, left at
     * the width and right at 0, so the first expandDirtyRect of the next frame takes the drawn
     * bounds through min and max.
     */
    private void clearDirtyRegion(Canvas canvas){
        //clear dirty region

        if (UPDATE_MODEL_FULL == updateModel){
            canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), clearPaint);
        } else {
            canvas.drawRect(
                    ArkMath.min(currentRect.left, lastRect.left, lastLastRect.left),
                    ArkMath.min(currentRect.top, lastRect.top, lastLastRect.top),
                    ArkMath.max(currentRect.right, lastRect.right, lastLastRect.right),
                    ArkMath.max(currentRect.bottom, lastRect.bottom, lastLastRect.bottom),
                    clearPaint);

            lastLastRect.set(lastRect);
            lastRect.set(currentRect);

            currentRect.left = canvas.getWidth();
            currentRect.top = canvas.getHeight();
            currentRect.right = 0;
            currentRect.bottom = 0;
        }
    }

    /**
     * The bitmap is stretched by its scale factors from its top-left corner: a 100x50 bitmap with
     * scale 2,1 at (10,20) fills (10,20,210,70).
     */
    private void drawFrame(Canvas canvas, IconFrameHolds holds){
        Bitmap bitmap = holds.bitmap;
        float left = holds.x;
        float top = holds.y;
        float alpha = holds.alpha;


        float width = bitmap.getWidth() * holds.scaleX;
        float height = bitmap.getHeight() * holds.scaleY;
        float cox = width / 2 + left;
        float coy = height/ 2 + top;
        float right = width + left;
        float bottom = height+ top;

        canvas.drawBitmap(bitmap, null, new RectF(left, top, right, bottom), animPaint);

        if (UPDATE_MODEL_TRAIL == updateModel){
            expandDirtyRect(left, top, right, bottom);
        }
    }

    /**
     * The union is padded by r = sqrt(w/2 * h/2): a 200x50 union gives sqrt(100 * 25) = 50 on each
     * side. With several animations in one frame, the pad is reapplied to the growing union on
     * each call.
     */
    private void expandDirtyRect(float left, float top, float right, float bottom){
        currentRect.left   = Math.min(left, currentRect.left);
        currentRect.top    = Math.min(top, currentRect.top);
        currentRect.right  = Math.max(right, currentRect.right);
        currentRect.bottom = Math.max(bottom, currentRect.bottom);

        double r = Math.sqrt(currentRect.width() / 2 * currentRect.height() / 2);
        currentRect.left -= r;
        currentRect.top -= r;
        currentRect.right += r;
        currentRect.bottom += r;
    }

    /**
     * Only properties with keyframes are set; the rest keep the IconFrameHolds defaults.
     */
    private IconFrameHolds buildFrameHolds(IconAnimation animation){
        IconFrameHolds holds = new IconFrameHolds();
        holds.bitmap = animation.bitmap;

        SparseArray<float[]> keyframes = animation.keyframes;
        for (int i = 0, n = keyframes.size(); i < n; i++){
            int key = keyframes.keyAt(i);
            float[] keys = keyframes.get(key);
            float value = interpolate(keys, animation.elapsedFrames, animation.totalFrames);
            setHoldValue(holds, key, value);
        }

        return holds;
    }

    /**
     * Linear from keys[0] to keys[1] by elapsed/total: keys {0, 300}, total 40, elapsed 10 gives
     * 300 * 10 / 40 = 75. Extra keys are ignored, and infinite animations stay at keys[0].
     */
    private float interpolate(float[] keys, long elapsedFrames, long totalFrames){
        float value;

        //LinearInterpolation;
        if (keys.length == 1){
            //static
            value = keys[0];
        } else {
            //keys.lengh >= 2
            value = keys[0];
            if (IconAnimation.INFINITE != totalFrames){
                value = keys[0] + (keys[1] - keys[0]) * elapsedFrames / totalFrames;
            }
        }

        return value;
    }

    private void setHoldValue(IconFrameHolds holds, int key, float value){
        switch(key){
            case KEY_X: holds.x = value; break;
            case KEY_Y: holds.y = value; break;
            case KEY_ALPHA: holds.alpha = value; break;
            case KEY_SCALE_X: holds.scaleX = value; break;
            case KEY_SCALE_Y: holds.scaleY = value; break;
            case KEY_ROTATION: holds.rotation = value; break;
            default: break;
        }
    }

    /**
     * Synchronized with stopIfQueueEmpty, so an exiting thread cannot miss this new entry; a new
     * thread is started whenever the current one has stopped.
     */
    private synchronized void startAnimation(IconAnimation animation){
        enqueue(animation);

        if (animationThread == null || !animationThread.running.get()){
            animationThread = null;
            animationThread = new AnimationThread();
            animationThread.start();
        }
    }

    /**
     * Cancelling one animation stops all queued animations.
     */
    private void onAnimationCancelled(IconAnimation animation){
        stopAnimations();
    }

    /**
     * Clears the whole surface to transparent once; used when the surface appears and when the
     * thread exits.
     */
    private void renderFrame(){
        Canvas canvas = null;
        try {
            if (surfaceTexture != null) {
                canvas = lockCanvas();
            }
            if (canvas != null) {
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            }
        } catch (Exception e) {
            Logger2.error(this, e);
        } finally {
            if (canvas != null) {
                try {
                    unlockCanvasAndPost(canvas);
                } catch (Throwable t) {
                    Logger2.error(TAG, t);
                }
            }
        }
    }

    /**
     * Called on the animation thread when a timed animation completes, or on the caller's thread
     * from finish.
     */
    public interface OnAnimationListener {
        void onAnimationFinished(IconAnimation animation);
    }

    public interface OnAnimationListener2 {
        void onAnimationStarted(IconAnimation animation);
    }

    /**
     * Called on the animation thread when it exits after an external stop.
     */
    public interface OnAnimationEndCallback {
        void onAnimationsStopped();
    }
}
