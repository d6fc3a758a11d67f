/*
 * Plays caller-built bitmap animations on a transparent, on-top SurfaceView, using one background
 * drawing thread. Callers build an IconAnimation through createAnimation, give each property one
 * fixed value or a start and an end value, and call start, which queues it and starts the thread
 * if none is running. Each frame the thread locks the canvas, erases what earlier frames drew,
 * drains the queue, interpolates and draws every animation, and puts back those not yet finished.
 * The queue, the cancel counter and the thread reference are guarded by the view's monitor, and
 * the static frame interval is shared by every instance.
 */
package com.yy.mobile.ui.shenqu.tanmu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.yy.mobile.util.log.Logger2;

import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 在常规View中绘制Bitmap图形动画。
 *
 * 由调用者控制每一帧图形内容。
 *
 * 该类是一个view，通过surfaceview的canvas进行绘制。
 */
public class IconAnimationView extends SurfaceView implements SurfaceHolder.Callback{

	private static final String TAG = "IconAnimationView";

	private static final int PROPERTY_X = 0;
	private static final int PROPERTY_Y = 1;
	private static final int PROPERTY_ROTATION = 2;
	private static final int PROPERTY_SCALE_X = 3;
	private static final int PROPERTY_SCALE_Y = 4;
	private static final int PROPERTY_ALPHA = 5;

	public static final int UPDATE_MODEL_CLEAR_ALL = 1;
	public static final int UPDATE_MODEL_DIRTY_RECT = 2;
	/**
	 * Read on the drawing thread every frame; CLEAR_ALL also stops dirty rectangle tracking in
	 * drawFrameHolds.
	 */
	private int updateModel = UPDATE_MODEL_DIRTY_RECT;

	public static final int ANIMATION_MODEL_FAST = 1;
	public static final int ANIMATION_MODEL_NORMAL = 2;
	private int animationModel = ANIMATION_MODEL_NORMAL;

	private SurfaceHolder surfaceHolder;
	private AnimationThread animationThread;
	/**
	 * Static, so setAnimationModel on one view changes the pace of every view; setDuration reads
	 * it when called, so set the model first.
	 */
	private static int frameIntervalMs = 17;

	private Paint clearPaint;
	private Paint bitmapPaint;


	/**
	 * Bounds drawn in the frame being built, the frame before and the one before that; all three
	 * are cleared together at the start of each frame.
	 */
	private RectF dirtyRect = new RectF();
	private RectF previousDirtyRect = new RectF();
	private RectF olderDirtyRect = new RectF();


	// 包含所有需要执行的动画。
	private LinkedList<IconAnimation> pendingAnimations = new LinkedList<IconAnimation>();
	/**
	 * Bumped by every cancel, so a frame that drained the queue before the cancel drops the
	 * animations it would put back.
	 */
	private int cancelCount = 0;

	/**
	 * 该类封装了一个动画中所有需要改变的热值。
	 */
	protected class IconFrameHolds{
		public Bitmap bitmap;
		public float x = 0;
		public float y = 0;
		public float rotation = 0;
		public float scaleX = 1f;
		public float scaleY = 1f;
		public float alpha = 1f;
	}

	/**
	 * 动画结束时通知监听器。
	 */
	public interface OnAnimationListener{
		void onAnimationEnd(IconAnimation animation);
	}

	public interface OnAnimationListener2{
		void onAnimationStop(IconAnimation animation);
	}

	public class IconAnimation{

		private static final long UNSET_DURATION = -1;
		private static final long DEFAULT_FRAME_COUNT = 40;
		/**
		 * Same value as UNSET_DURATION, so setDuration(-1) makes the animation run until it is
		 * cancelled.
		 */
		public static final long INFINITE_DURATION = -1;

		/**
		 * 构造函数是protect类型，通过createAnimation创建。
		 * @param bitmap 动画中要使用的图形
		 */
		protected IconAnimation(Bitmap bitmap){
			this.bitmap = bitmap;
		}


		public Bitmap bitmap;			//动画中要使用的图形。

		/**
		 * 用于跟踪动画的基本参数(如current帧索引)等。
		 */
		public long frameIndex = 0;				// current帧索引
		/**
		 * A count of 40 draws 41 frames: frameIndex runs from 0 through 40, and the last frame
		 * lands exactly on the end value.
		 */
		public long frameCount = DEFAULT_FRAME_COUNT;			// 帧的数目，-1表示无限帧
		public long durationMs = 0;			// 动画的持续时间

		/**
		 * 以属性id为key保存属性值。
		 *
		 * 如果映像的长度等于1，这意味着一个固定值;
		 * 否则值的映像仍然定义了插值查看线上位置值的目的地。
		 */
		private SparseArray<float[]> propertyValues = new SparseArray<float[]>();
		private OnAnimationListener listener;
		private OnAnimationListener2 listener2;


		/**
		 * Each setter stores the array and replaces any earlier one; one value is fixed, two move
		 * from the first to the second, and entries past the second are ignored.
		 */
		public IconAnimation setX(float... value){
			propertyValues.put(PROPERTY_X, value);
			return this;
		}

		public IconAnimation setY(float... value){
			propertyValues.put(PROPERTY_Y, value);
			return this;
		}

		public float[] getY(){
			return propertyValues.get(PROPERTY_Y);
		}

		public IconAnimation setRotation(float... value){
			propertyValues.put(PROPERTY_ROTATION, value);
			return this;
		}

		public IconAnimation setScaleX(float... value){
			propertyValues.put(PROPERTY_SCALE_X, value);
			return this;
		}

		public IconAnimation setScaleY(float... value){
			propertyValues.put(PROPERTY_SCALE_Y, value);
			return this;
		}

		public IconAnimation setAlpha(float... value){
			propertyValues.put(PROPERTY_ALPHA, value);
			return this;
		}

		public IconAnimation setDuration(long durationMs){
			this.durationMs = durationMs;
			if (UNSET_DURATION == durationMs){
				frameCount = UNSET_DURATION;
			}else{
				// Integer division, e.g. 1000 ms at 17 ms gives 58 frames; a duration of 0 gives a
				// count of 0, so only the first frame is drawn.
				frameCount = durationMs / frameIntervalMs;
			}
			return this;
		}

		public IconAnimation setOnAnimationListener(OnAnimationListener listener){
			this.listener = listener;
			return this;
		}

		public IconAnimation setOnAnimationListener2(OnAnimationListener2 listener){
			this.listener2 = listener;
			return this;
		}

		public void start(){
			IconAnimationView.this.startAnimation(this);
		}

		/**
		 * The Handler binds to the calling thread's Looper, so call this from a thread that has
		 * one; a delay of 0 starts at once.
		 */
		public void startDelayed(long delayMs){
			if (0 == delayMs){
				start();
			}else{
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						start();
					}
				}, delayMs);
			}
		}


		/**
		 * Cancels every animation in the view before telling the listener; the drawing loop ends
		 * animations by calling the listener directly, without this cancel.
		 */
		public void notifyAnimationEnd(){
			IconAnimationView.this.onAnimationEnd(this);
			if (listener != null){
				listener.onAnimationEnd(this);
			}
		}
	}

	class AnimationThread extends Thread{

		private AtomicBoolean running = new AtomicBoolean(true);//线程运行标识
		private AtomicBoolean stopRequested = new AtomicBoolean(false);

		public AnimationThread(){
			super("client IconAnimationView Animation Thread");
			// animationModel is read once here, so a later model change does not alter a running
			// thread's priority.
			if (ANIMATION_MODEL_FAST == animationModel){
				setPriority(MIN_PRIORITY + 1);
			}
		}

		@Override
		public void run() {
			int intervalMs = 0;
			long nowMs0 = System.currentTimeMillis();

			// When the surface is not valid no canvas is locked, so animations do not advance and
			// the loop only keeps pace until the surface returns or a cancel ends it.
			while (running.get() && !isQueueEmpty() && !stopRequested.get()){
				Canvas canvas = null;
				SurfaceHolder sh = surfaceHolder;
				try {
					if (sh != null && sh.getSurface().isValid())
					{
						canvas = sh.lockCanvas();
					}
					if (canvas != null )
					{
						drawAnimations(canvas);
					}
				} catch (Exception e) {
					Logger2.e(this, e);
				} finally {
					if (canvas != null) {
						try {
							sh.unlockCanvasAndPost(canvas);
						} catch (Throwable e) {
							Logger2.e(TAG, e);
						}
					}
				}

				// nowMs0 is the planned frame start. A short frame sleeps out the rest and moves
				// the plan by one interval, e.g. 5 ms of drawing at 17 ms sleeps 12 ms. A long
				// frame moves the plan by the time taken, so there is no catch-up burst.
				long nowMs1 = System.currentTimeMillis();
				intervalMs = (int)(nowMs1 - nowMs0);
				if (intervalMs < frameIntervalMs){
					try {
						Thread.sleep(frameIntervalMs - intervalMs);
					} catch (InterruptedException e) {
						Logger2.e(this, e);
					}
					intervalMs = frameIntervalMs;
				}
				nowMs0 += intervalMs;
			}

			// A stop request means the surface is going away, so the final clear is skipped.
			if (!stopRequested.get())
			{
				clearSurface();
			}
			// An animation can be started after the loop saw an empty queue but while running was
			// still true, so startAnimation did not start a thread; this block starts a
			// replacement thread for it.
			synchronized (IconAnimationView.this) {
				running.set(false);
				if (animationThread == this && !isQueueEmpty() && !stopRequested.get()) {
					animationThread = new AnimationThread();
					animationThread.start();
				}
			}
		}
	}

	public IconAnimation createAnimation(Bitmap bitmap){
		return new IconAnimation(bitmap);
	}

	public IconAnimationView(Context context){
		super(context);
		initView();
	}

	public IconAnimationView(Context context, AttributeSet attrs){
		super(context, attrs);
		initView();
	}

	/**
	 * Clearing running ends the thread after its current frame. The counter bump makes that frame
	 * drop its put-back batch, since the drained animations were not in the queue being cleared.
	 */
	public synchronized void cancelAllAnimations(){
		if (animationThread != null) {
			animationThread.running.set(false);
		}
		cancelCount++;
		pendingAnimations.clear();
	}

	/**
	 * updateModel决定清除旧的动画的方式。
	 * UPDATE_MODEL_CLEAR_ALL清除整个画布，UPDATE_MODEL_DIRTY_RECT只清除脏区域，
	 * 也是默认的设置。
	 * @param updateModel
	 */
	public void setUpdateModel(int updateModel){
		this.updateModel = updateModel;
	}

	/**
	 * animationModel决定动画的帧间隔。
	 * @param animationModel
	 */
	public void setAnimationModel(int animationModel){
		this.animationModel = animationModel;
		// ANIMATION_MODEL_FAST使用34ms的帧间隔，其他为17ms
		if (ANIMATION_MODEL_FAST == this.animationModel)
		{
			frameIntervalMs = 34;
		}
		else
		{
			frameIntervalMs = 17;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
							   int height) {
		// Stops the running thread but keeps the queue, which a new thread then draws on this
		// surface.
		if (animationThread != null) {
			animationThread.running.set(false);
			animationThread = null;
		}else{
			clearSurface();
		}
		synchronized (this) {
			// The old thread is no longer animationThread, so when it exits it will not start a
			// replacement of its own.
			if (animationThread == null && !isQueueEmpty()) {
				animationThread = new AnimationThread();
				animationThread.start();
			}
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (animationThread != null) {
			// Set before cancelling, so the exiting thread neither clears the surface nor starts a
			// replacement.
			animationThread.stopRequested.set(true);
		}
		cancelAllAnimations();
	}


	protected synchronized void clearPendingAnimations(){
		pendingAnimations.clear();
	}

	private synchronized boolean isQueueEmpty(){
		return (pendingAnimations.size() == 0);
	}

	private synchronized void enqueueAnimation(IconAnimation animation){
		pendingAnimations.add(animation);
	}

	/**
	 * Swaps in a fresh list, so animations started while a frame is drawn go into the new list and
	 * are drawn from the next frame on.
	 */
	private synchronized LinkedList<IconAnimation> drainAnimations(){
		LinkedList<IconAnimation> drainAnimations = pendingAnimations;
		pendingAnimations = new LinkedList<IconAnimationView.IconAnimation>();
		return drainAnimations;
	}

	private synchronized void requeueAnimations(LinkedList<IconAnimation> animations){
		pendingAnimations.addAll(animations);
	}

	private void initView(){
		// Drawn above the window in a transparent format, so areas erased with the CLEAR paint
		// show what lies beneath.
		setZOrderOnTop(true);
		surfaceHolder = getHolder();
		surfaceHolder.addCallback(this);
		surfaceHolder.setFormat(PixelFormat.TRANSPARENT);

		bitmapPaint = new Paint();
		bitmapPaint.setAntiAlias(true);
		bitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));

		//clearPaint绘制空的画布
		clearPaint = new Paint();
		clearPaint.setColor(Color.TRANSPARENT);
		clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
	}

	private void drawAnimations(Canvas canvas){
		if (canvas == null) return;

		// Erasing comes before draining, so earlier frames are wiped even when no animation is
		// left to draw.
		clearPreviousFrame(canvas);

		LinkedList<IconAnimation> requeueAnimations1 = new LinkedList<IconAnimation>();
		LinkedList<IconAnimation> allAnimations;
		int cancelCount0;
		synchronized (this) {
			cancelCount0 = cancelCount;
			allAnimations = drainAnimations();
		}
		/**
		 * 对队列中的动画进行遍历
		 */
		while(!allAnimations.isEmpty()){
			IconAnimation animation = allAnimations.pop();
			// Animations with no bitmap or no properties are dropped for good, not put back.
			if (animation.bitmap == null ||
					animation.propertyValues.size() == 0){
				continue;
			}
			/**
			 * 获取动画后的IconFrameHolds
			 * 保存了x、y坐标、旋转度、水平vertical缩放以及透明度
			 */
			IconFrameHolds holds = computeFrameHolds(animation);

			/**
			 * 绘制当前帧
			 */
			drawFrameHolds(canvas, holds);

			// Subclass hook, called on the drawing thread after each frame is drawn and before
			// frameIndex advances.
			onAnimationFrame(animation, holds);

			long frameCount = animation.frameCount;
			if (frameCount == IconAnimation.INFINITE_DURATION){//帧数为-1表示动画一直持续
				requeueAnimations1.add(animation);
				continue;
			}

			// Only finite animations advance; infinite ones stay at index 0 and keep their first
			// values.
			animation.frameIndex++;
			if (animation.frameIndex > frameCount){
				if (animation.listener != null){
					animation.listener.onAnimationEnd(animation);
				}
				continue;
			}

			//下一帧
			requeueAnimations1.add(animation);
		}
		//requeueAnimations1是下一帧的队列，保持实时轮询队列中是否有动画
		synchronized (this) {
			// Put-back animations go after any started during this frame, so those newer ones are
			// drawn beneath them next frame.
			if (requeueAnimations1.size() != 0 && cancelCount0 == cancelCount){
				requeueAnimations(requeueAnimations1);
			}
		}
	}


	protected void onAnimationFrame(IconAnimation animation, IconFrameHolds holds){

	}

	public synchronized boolean isIdle(){
		return (animationThread == null || !animationThread.running.get());
	}

	private void clearPreviousFrame(Canvas canvas){
		if (UPDATE_MODEL_CLEAR_ALL == updateModel){
			canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), clearPaint);
		}else{
			// Clears the area spanned by this frame's, the previous and the older dirty
			// rectangles, not only the last one.
			canvas.drawRect(ArkMath.min(dirtyRect.left, previousDirtyRect.left, olderDirtyRect.left),
					ArkMath.min(dirtyRect.top, previousDirtyRect.top, olderDirtyRect.top),
					ArkMath.max(dirtyRect.right, previousDirtyRect.right, olderDirtyRect.right),
					ArkMath.max(dirtyRect.bottom, previousDirtyRect.bottom, olderDirtyRect.bottom),
					clearPaint);

			olderDirtyRect.set(previousDirtyRect);
			previousDirtyRect.set(dirtyRect);

			// Set inside out, with left at the width and right at 0, so the first expandDirtyRect
			// call takes the drawn bitmap's bounds.
			dirtyRect.left = canvas.getWidth();
			dirtyRect.top = canvas.getHeight();
			dirtyRect.right = 0;
			dirtyRect.bottom = 0;
		}
	}

	private void drawFrameHolds(Canvas canvas, IconFrameHolds holds){

		Bitmap bitmap = holds.bitmap;

		float x = holds.x;
		float y = holds.y;
		float rotation = holds.rotation;
		float scaleX = holds.scaleX;
		float scaleY = holds.scaleY;
		float alpha = holds.alpha;

		/**
		 * 以下是对最新动画的坐标属性赋值进行计算
		 */
		float w = bitmap.getWidth() * scaleX;
		float h = bitmap.getHeight() * scaleY;

		/**
		 * 计算图形的中心点
		 */
		float cx = w / 2 + x;
		float cy = h / 2 + y;

		/**
		 * 以cx,cy为中心对canvas进行内部变换
		 */
		if (rotation % 360 != 0){
			// Turns the canvas about the bitmap's centre; whole turns are skipped.
			canvas.rotate(rotation, cx, cy);
		}

		// The paint is shared, so alpha is set for each bitmap: 0.5 gives 127.
		bitmapPaint.setAlpha((int)(alpha * 0xff));
		float rw = w + x;
		float rh = h + y;
		canvas.drawBitmap(bitmap, null, new RectF(x, y, rw, rh), bitmapPaint);

		if (rotation % 360 != 0){
			canvas.rotate(360 - rotation, cx, cy);
		}

		if (UPDATE_MODEL_DIRTY_RECT == updateModel){
			// The unrotated bounds are recorded; expandDirtyRect inflates them to cover the
			// rotation.
			expandDirtyRect(x, y, rw, rh);
		}
	}

	private void expandDirtyRect(float left, float top, float right, float bottom){
		dirtyRect.left = Math.min(left, dirtyRect.left);
		dirtyRect.top = Math.min(top, dirtyRect.top);
		dirtyRect.right = Math.max(right, dirtyRect.right);
		dirtyRect.bottom = Math.max(bottom, dirtyRect.bottom);

		// Grows each side by the geometric mean of the half sides: a 100×100 rect gets 50, so its
		// half sides reach 100, beyond the 70.7 half-diagonal of a rotated square. This is applied
		// to the running union, so each bitmap drawn in a frame inflates it again.
		double rectInflate = Math.sqrt(dirtyRect.width()/2 * dirtyRect.height()/2);

		dirtyRect.left -= rectInflate;
		dirtyRect.top -= rectInflate;
		dirtyRect.right += rectInflate;
		dirtyRect.bottom += rectInflate;
	}

	private IconFrameHolds computeFrameHolds(IconAnimation animation){
		// Properties never set keep the IconFrameHolds defaults: position 0, rotation 0, scale 1,
		// alpha 1.
		IconFrameHolds holds = new IconFrameHolds();//本质是对坐标等控制变换
		holds.bitmap = animation.bitmap;
		final SparseArray<float[]> propertyValues = animation.propertyValues;
		final int n = propertyValues.size();

		//遍历存储在sparseArray中的各种属性
		for (int i = 0; i < n; ++i) {
			final int propertyId = propertyValues.keyAt(i);
			final float[] values = propertyValues.get(propertyId);

			float value = interpolateValue(values, animation.frameIndex, animation.frameCount);//插值，防止跳变
			setHoldProperty(holds, propertyId, value);//设置对应属性的值
		}

		return holds;
	}

	private float interpolateValue(float[] values, long frameIndex, long frameCount){
		float value;
		if (values.length == 1){
			value = values[0];
		}else{
			value = values[0];
			if (IconAnimation.INFINITE_DURATION != frameCount){
				// Linear from values[0] to values[1]: with {0, 100}, frameIndex 10 and frameCount
				// 40 this gives 25. Infinite animations hold values[0].
				value += (values[1] - values[0]) * frameIndex / frameCount;
			}
		}
		return value;
	}

	private void setHoldProperty(IconFrameHolds holds, int propertyId, float value){
		switch (propertyId){
			case PROPERTY_X:
				holds.x = value;
				break;

			case PROPERTY_Y:
				holds.y = value;
				break;

			case PROPERTY_ROTATION:
				holds.rotation = value;
				break;

			case PROPERTY_SCALE_X:
				holds.scaleX = value;
				break;

			case PROPERTY_SCALE_Y:
				holds.scaleY = value;
				break;

			case PROPERTY_ALPHA:
				holds.alpha = value;
				break;

			default:
				break;
		}
	}

	/**
	 * Synchronized with the thread's exit block, so a thread starts only when none is running and
	 * a queued animation is not left without one.
	 */
	private synchronized void startAnimation(IconAnimation animation){
		enqueueAnimation(animation);

		if (animationThread == null || !animationThread.running.get()) {
			animationThread = null;
			animationThread = new AnimationThread();
			animationThread.start();
		}
	}

	/**
	 * 动画被结束时调用，取消所有动画
	 * @param animation
	 */
	private void onAnimationEnd(IconAnimation animation){
		cancelAllAnimations();
	}

	private void clearSurface(){
		Canvas canvas = null;
		try{
			if (surfaceHolder != null && surfaceHolder.getSurface() != null && surfaceHolder.getSurface().isValid())
			{
				canvas = surfaceHolder.lockCanvas();
			}
			if (canvas != null)
			{
				// Sets every pixel of the surface to transparent.
				canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			}
		} catch (Exception e) {
			Logger2.e(this, e);
		} finally {
			if (canvas != null) {
				try {
					surfaceHolder.unlockCanvasAndPost(canvas);
				} catch (Throwable e) {
					Logger2.e(TAG, e);
				}
			}
		}
	}
}
