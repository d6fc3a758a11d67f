/*
 * An OpenGL texture view that scrolls bullet-comment bitmaps right to left across a fixed number
 * of horizontal lines. addDanmu checks that a line is free, wraps the bitmap in a DanmuItem placed
 * vertically by line, hands it to DanmakuRenderer and switches to continuous rendering. The
 * renderer's callbacks then refresh line occupancy every frame, mirror the items it drew for hit
 * testing, and drop back to on-request rendering when nothing is left. start and stop flip the
 * running flag, reset line state, and begin or cancel a 500 ms status report and click checks on
 * AsyncTaskExecutor handlers. A touch-down records its coordinates and posts a hit test over the
 * mirrored items.
 */
package com.yy.mobile.ui.basicgunview.danmuopengl;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.yy.mobile.config.AppConfig;
import com.yy.mobile.ui.basicgunview.IDanmukuView;
import com.yy.mobile.ui.basicgunview.danmuopengl.gunpower.DanmuItem;
import com.yy.mobile.ui.basicgunview.danmuopengl.util.TexturePool;
import com.yy.mobile.ui.basicgunview.newgunpower.GunNewPower;
import com.yy.mobile.ui.basicgunview.newgunpower.IDanmuClickListener;
import com.yy.mobile.ui.basicgunview.newgunpower.IDanmuOpenStatus;
import com.yy.mobile.ui.basicgunview.newgunpower.IDanmuSwitchListener;
import com.yy.mobile.ui.touch.uicore.ITouchCore;
import com.yy.mobile.ui.utils.DimenUtils;
import com.yy.mobile.util.asynctask.AsyncTaskExecutor;
import com.yy.mobile.util.DensityUtils;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.ICoreManagerBase;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 用 OpenGL 绘制弹幕的 view
 */
public class DanmakuView extends GLTextureView implements IDanmukuView {
	private final String TAG = "ZGDanmakuView";
	private DanmakuRenderer renderer;
	private AsyncTaskExecutor statusHandler;
	private AsyncTaskExecutor clickHandler;
	private IDanmuOpenStatus openStatus;
	private IDanmuSwitchListener switchListener;
	private IDanmuClickListener clickListener;

	private int lineCount = 3;
	private int topMargin = DEFAULT_TOP_MARGIN;
	private float lineSpace;
	
	// 渲染器是否已就绪
	private boolean renderReady = false;
	// 是否处于 暂停状态~
	private boolean paused = false;
	// 每行的状态
	private HashMap<Integer, Boolean> lineStatus = new HashMap<Integer, Boolean>();
	// 线程是否在运行
	private AtomicBoolean running = new AtomicBoolean(false);
	// 屏幕的宽度
	public float screenWidth = 0;
	/**
	 * Only used as the divisor for the renderer's line spacing, gap * offsetFactor / drawTime; for
	 * example 1080 * 20 / 4000 gives 5 after integer division.
	 */
	private int drawTime = 4000;

	/**
	 * Copy of the items the renderer last reported as drawn, replaced in onItemsDrawn and read by
	 * the click hit test; the copy-on-write list lets the test iterate while it is replaced.
	 */
	private CopyOnWriteArrayList<DanmuItem> danmuItems = new CopyOnWriteArrayList<DanmuItem>();
	private Context context;
	private ITouchCore touchCore;
	//每行放置的弹幕
	private Map<Integer,DanmuItem> lineItems;

	private static int offsetFactor = 20;
	/**
	 * Evaluated once when the class loads: 4 dp in pixels, using the application context from
	 * AppConfig.
	 */
	private static final int DEFAULT_TOP_MARGIN = DensityUtils.dip2px(AppConfig.getInstance().getAppContext(), 4.0F);

	/**
	 * 定时上报每行的状态
	 */
	private Runnable statusRunnable = new Runnable() {
		@Override
		public void run() {
			if (openStatus != null) {
				openStatus.onLineStatus(lineStatus);
			}

			// Check every 500ms !
			if (statusHandler != null){
				// Re-posts itself, so the report repeats every 500 ms until removeCallbacks
				// cancels it in stop or stopCallbacks; listeners receive the live lineStatus map.
				statusHandler.postDelayed(statusRunnable, 500);
			}
		}
	};

	/**
	 * 检查点击位置是否命中弹幕
	 */
	private Runnable clickRunnable = new Runnable() {
		@Override
		public void run() {
			if (danmuItems != null && danmuItems.size() > 0) {
				// The hit test runs as a second task on the same handler and reads touchX and
				// touchY when it executes.
				clickHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						for (DanmuItem item : danmuItems) {
							// positionX counts distance travelled from the right edge, so the left
							// edge is screenWidth - positionX; with screenWidth 1080, positionX
							// 300 and width 200 the item spans x 780 to 980, and bounds are
							// strict, so edge touches miss.
							float itemX = screenWidth - item.positionX;
							if (touchX > itemX && touchX < (itemX + item.width) && touchY > item.positionY && touchY < (item.positionY + item.height)) {
								// clickable now !
								boolean isNetwork = NetworkUtils.isNetworkAvailable(AppConfig.getInstance().getAppContext());
								// Every item containing the point is reported, and only when the
								// network is available and a listener is set.
								if (isNetwork && clickListener != null) {
									clickListener.onDanmuClick(item.itemId,item.text);
								}
							}
						}
					}
				}, 0);
			}
		}
	};
	
	/**
	 * Per-line level, set to 1 for each line at init and in setLines; entries for lines beyond a
	 * reduced count stay.
	 */
	private HashMap<Integer, Integer> levelMap = new HashMap<Integer, Integer>();

	public DanmakuView(Context context) {
		super(context);
		init(context);
	}

	public DanmakuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	@Override
	public void addView(ViewGroup parent, RelativeLayout.LayoutParams params) {
	}

	@Override
	public void removeView(ViewGroup parent) {
	}
	
	private void init(Context context){
		this.context = context;
		Logger2.info("dev-log","DanmukuView init sucess");
		lineItems = new HashMap<Integer, DanmuItem>();
		touchCore = ICoreManagerBase.getCore(ITouchCore.class);
		// GLES 2 context, 8 bits per RGBA channel, 16-bit depth, no stencil.
		setEGLContextClientVersion(2);
	    setEGLConfigChooser(8, 8, 8, 8, 16, 0);
	    renderer = new DanmakuRenderer(context, this);
	    setRenderer(renderer);

	    // 开始没有 东西来 DRAW，只在请求时绘制
	    setRenderMode(0);

	    // Allow for transparent background to show lower layers
	    setOpaque(false);

	    int gap = context.getResources().getDisplayMetrics().widthPixels;
	    setDrawWidth(gap);
	    setSpeed(120.0F);
	    // drawTime must be set before setOffsetX, which divides by it.
	    setDrawTime(4000);
	    setLineSpace(4);
	    setOffsetX(gap * offsetFactor/drawTime);
	    renderer.setRenderListener(new DanmakuRenderer.RenderListener() {

			@Override
			public void onViewportChanged() {
				renderReady = true;
			}

			@Override
			public void onFrameUpdated() {
				// Recomputes every line's free or busy status on each frame, so the periodic
				// report stays current.
				getAvaliableLine();
			}

			@Override
			public void onNoItems() {
				setRenderMode(0);
			}

			@Override
			public void onItemsDrawn(CopyOnWriteArrayList<DanmuItem> items) {
				if (items != null && danmuItems != null) {
					if(danmuItems.size()>0){
						danmuItems.clear();
					}
					// When the renderer reports an empty list, return to on-request rendering so
					// idle frames stop.
					danmuItems.addAll(items);
					if(items.size() ==0){
						setRenderMode(0);
					}
				}
			}
		});
	    for (int i = 0; i < lineCount; i++) {
	    	levelMap.put(i, 1);
		}

	}

	@Override
	public void setScreenWidth(float width) {
		this.screenWidth = width;
	}

	public void setDrawWidth(int width) {
		renderer.setGap(width);
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		int gap = context.getResources().getDisplayMetrics().widthPixels;
		// Landscape leaves 96 dp off the width; at 1920 px wide and density 3 the gap is 1920 -
		// 288 = 1632, giving spacing 1632 * 20 / 4000 = 8.
		if(newConfig.orientation ==  Configuration.ORIENTATION_LANDSCAPE){
			gap = context.getResources().getDisplayMetrics().widthPixels - DensityUtils.dip2px(AppConfig.getInstance().getAppContext(), 96.0F);
		}
		setDrawWidth(gap);
	    setOffsetX(gap * offsetFactor/drawTime);
	}

	/**
	 * 重置行的状态
	 */
	public void resetLineStatus() {
		// Clearing first removes entries left from a larger earlier lineCount before marking each
		// line free.
		if (lineStatus.size() > 0) {
			lineStatus.clear();
		}

		for (int i = 0; i < lineCount; i++) {
			lineStatus.put(i, true);
		}
	}

	private void setRunning(boolean running) {
		if (running) {
			this.running.set(true);

			if (switchListener != null) {
				switchListener.onSwitchOn();
			}
			resetLineStatus();

			// Executors are created lazily on first start and kept after stop; until then
			// onTouchEvent posts nothing.
			if(statusHandler == null){
				statusHandler = AsyncTaskExecutor.create();
			}
			statusHandler.postDelayed(statusRunnable, 0);
			
			if(clickHandler == null){
				clickHandler = AsyncTaskExecutor.create();
			}
		} else {
			this.running.set(false);
			if (switchListener != null) {
				switchListener.onSwitchOff();
			}
			resetLineStatus();
			// Forgetting each line's last item makes every line free again on the next start.
			if (lineItems != null) {
				lineItems.clear();
			}
			if (statusHandler != null) {
				statusHandler.removeCallbacks(statusRunnable);
			}
			if(clickHandler != null){
				clickHandler.removeCallbacks(clickRunnable);
			}
			if(danmuItems != null && danmuItems.size()>0){
				danmuItems.clear();
			}
		}
	}

	/**
	 * 释放所有的数据
	 */
	public void releaseTextures() {
		TexturePool.reset();
	}

	public void setOnSwitchListener(IDanmuSwitchListener switchListener) {
		this.switchListener = switchListener;
	}

	@Override
	public boolean isRunning() {
		return running.get();
	}

	@Override
	public void start() {
		setRunning(true);
	}

	@Override
	public void stop() {
		setRunning(false);
	}

	public int getTopMargin() {
		return topMargin;
	}
    @Override
    public void onResume() {
        super.onResume();
        Logger2.info("dev-log","DanmukuView onResume sucess");
        paused = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger2.info("dev-log","DanmukuView onPause sucess");
        paused = true;
    }

	@Override
	public void stopCallbacks() {
		// Cancels pending tasks without touching running, line status or items.
		if (statusHandler != null) {
			statusHandler.removeCallbacks(statusRunnable);
		}
		if(clickHandler != null){
			clickHandler.removeCallbacks(clickRunnable);
		}
	}

    /**
     * 尝试占据一行。
     *
     */
    private synchronized boolean tryOccupyLine(int line) {

        // 超过限定行数据的不要了...
    	if (line>lineCount) {
            // addDanmu already limits line to 0..lineCount-1 before calling here.
            return false;
        }
    	
		if (lineItems.get(line) == null) {
			setLineStatus(line, true);
			return true;
		} else {
			DanmuItem item = lineItems.get(line);
			 // 是否已经离开屏幕可用区域...
			if (item.getPositionX()>item.getWidth()) {
				setLineStatus(line, true);
				return true;
			} else {
				setLineStatus(line, false);
				return false;
			}
		}
     
    }

    // 得到 弹幕 位置的 ARRAY
    private synchronized void getAvaliableLine() {
    	// Applies the same rule as tryOccupyLine to every line, called from the renderer's
    	// per-frame callback.
    	for (int i = 0; i < lineCount; i++) {
			if (lineItems.get(i) == null) {
				setLineStatus(i, true);
			} else {
				DanmuItem item = lineItems.get(i);
				// 不应该走这里...
				if (item == null) {
					setLineStatus(i, true);
				} else {
					 // 是否已经离开屏幕可用区域...
					if (item.getPositionX()>item.getWidth()) {
						setLineStatus(i, true);
					} else {
						setLineStatus(i, false);
					}
				}
			}
		}
    }

    @Override
    public void setSpeed(float speed) {

    	// Speed arrives in dp and is converted to pixels before reaching the renderer.
    	int sp = DimenUtils.dpToPx(context, speed);
        renderer.setSpeed(sp);
    }

    @Override
    public void setDrawTime(int drawTime) {
    	this.drawTime = drawTime;
    }

    public void setOffsetX(int offsetX) {
        renderer.setLineSpacing(offsetX);
    }

    @Override
    public void setLines(int gapLine) {
        lineCount = gapLine;
        for (int i = 0; i < lineCount; i++) {
	    	levelMap.put(i, 1);
		}
    }

    @Override
    public int getLines() {
        return lineCount;
    }

    @Override
    public void setLineSpace(int space) {
    	lineSpace = DimenUtils.dpToPx(context, space);
    }

    /**
     * 根据行号设定某一行的状态
     */
    public synchronized void setLineStatus(int line, boolean status) {
    	// Lines at or beyond lineCount are logged and ignored rather than added to the map.
    	if (line < lineCount) {
            lineStatus.put(line, status);
        } else {
            Logger2.error("ZGDanmakuView", "getLineStatus is line > gapLine , gapLine "
            		+ lineCount);
        }
    }

    /**
     * 增加弹幕到绘图线程中
     */
    @Override
    public synchronized void addDanmu(GunNewPower item, final int line) {
		// Drops the item when it is null, the line is out of range, the view is stopped, or the
		// user is touching the screen.
		if (item == null || line < 0 || line >= lineCount || !running.get()) {
			return;
		}
		if (touchCore != null && touchCore.isTouching()) {
			return;
		}


         if (tryOccupyLine(line)) {

            if (item != null && item.bitmap != null) {
                // Marks the line busy and records dm as its latest item, so the next occupancy
                // check measures against it.
                setLineStatus(line, false);
                final DanmuItem dm = new DanmuItem(item.powerId,item.bitmap,item.value);

                lineItems.put(line, dm);
                dm.setPositionY(dm.getHeight() * line + lineSpace);
                renderer.addItem(dm);
                // Leaves on-request mode 0 so frames keep coming while items scroll; onNoItems or
                // an empty drawn list sets it back.
                setRenderMode(1);
                requestRender();
            }
        }

    }

    @Override
    public void setOpenStatusListener(IDanmuOpenStatus statusListener) {
        this.openStatus = statusListener;
    }

    @Override
    public void setOnClickListener(IDanmuClickListener clickListener) {
        this.clickListener = clickListener;
    }

	    int touchX, touchY;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN starts a hit test; returning false leaves the event unconsumed, so
        // Android sends this view no further events of that gesture.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchX = (int) event.getX();
            touchY = (int) event.getY();
            if(this.clickHandler != null){
            	clickHandler.postDelayed(clickRunnable, 0);
            }
        }
        return false;
    }

    @Override
	public synchronized HashMap<Integer, Integer> getLevelMap() {
		// Returns the live map, so callers share state with setLevel.
		return levelMap;
	}

	@Override
	public synchronized void setLevel(int line,int level) {
		levelMap.put(line, level);
	}	
}
