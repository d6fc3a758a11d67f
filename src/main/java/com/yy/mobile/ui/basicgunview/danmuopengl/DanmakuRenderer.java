/*
 * Draws scrolling danmaku items with OpenGL ES 2.0 from the GL render callbacks. onSurfaceCreated
 * loads the shader sources that addItem hands to each item, onSurfaceChanged stores the viewport
 * size and rebuilds buffers of items already queued, and onDrawFrame moves items by a fixed step,
 * draws them and drops those that have scrolled past the view. A switch listener on the view
 * toggles danmuEnabled, which gates drawing, and clears the list when switched off.
 */
package com.yy.mobile.ui.basicgunview.danmuopengl;

import android.content.Context;
import android.opengl.GLES20;
import android.os.SystemClock;
import android.util.Log;

import com.yy.mobile.ui.basicgunview.danmuopengl.gunpower.DanmuItem;
import com.yy.mobile.ui.basicgunview.danmuopengl.util.MatrixUtils;
import com.yy.mobile.ui.basicgunview.danmuopengl.util.ShaderUtils;
import com.yy.mobile.ui.basicgunview.newgunpower.IDanmuSwitchListener;
import com.yy.mobile.util.log.Logger2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * <p>
 * 弹幕渲染相关.
 * </p>
 */
public class DanmakuRenderer implements GLTextureView.Renderer {
    private static final String TAG = "DanmakuRenderer";
    private Context context;
    private int viewWidth;
    private int viewHeight;

    /**
     * 弹幕移动速度
     */
    private int speed;

    /**
     * 弹幕间隔
     */
    private int gap;

    /**
     * 帧距，每帧的间隔，理论跟弹幕的刷新频率也有关系
     */
    private int frameDuration = 25;

    /**
     * 行间距
     */
    private int lineSpacing = 5;

    private long lastFrameTime;

    /**
     * 弹幕列表
     */
    private CopyOnWriteArrayList<DanmuItem> items = new CopyOnWriteArrayList();

    /**
     * Collects items that ran past the edge during one frame; they are removed from items in one
     * batch after the loop and the list is emptied, so it only holds entries within a single
     * onDrawFrame call.
     */
    private List<DanmuItem> expiredItems = new ArrayList();

    /**
     * 顶点着色器代码
     */
    private String vertexShaderSource;

    /**
     * 片段着色器代码
     */
    private String fragmentShaderSource;

    /**
     * Starts false, so nothing is drawn until the view's switch listener calls onSwitchOn.
     */
    private boolean danmuEnabled = false;

    private RenderListener renderListener;

    public DanmakuRenderer(Context context, final DanmakuView view) {
        this.context = context;
        if (view != null) {
            view.setOnSwitchListener(new IDanmuSwitchListener() {
                @Override
                public void onSwitchOn() {
                    DanmakuRenderer.this.danmuEnabled = true;
                }

                @Override
                public void onSwitchOff() {
                    DanmakuRenderer.this.danmuEnabled = false;
                    // The flag is cleared first so frames drawn in between skip drawing, and
                    // clearItems, which releases every item, is handed to the view's event queue
                    // instead of running inside the switch callback.
                    view.queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            clearItems();
                        }
                    });
                }
            });
        }
    }

    public interface RenderListener {
        void onViewportChanged();

        void onFrameUpdated();

        void onNoItems();

        void onItemsDrawn(CopyOnWriteArrayList<DanmuItem> param1CopyOnWriteArrayList);
    }

    public void setRenderListener(RenderListener listener) {
        this.renderListener = listener;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setGap(int gap) {
        this.gap = gap;
    }

    public void setLineSpacing(int lineSpacing) {
        this.lineSpacing = lineSpacing;
    }


    public void addItem(DanmuItem item) {
        // Uses whatever the surface callbacks last stored: before onSurfaceCreated the sources are
        // null and before onSurfaceChanged the size is 0, and onSurfaceChanged later resets the
        // size and calls initBuffers for items already in the list.
        item.setShaderSources(this.vertexShaderSource, this.fragmentShaderSource);
        item.setScreenSize(this.viewWidth, this.viewHeight);
        this.items.add(item);
    }

    public CopyOnWriteArrayList<DanmuItem> getItems() {
        return this.items;
    }

    /**
     * Releases each item before emptying the list; the lock only orders concurrent calls to
     * clearItems itself.
     */
    public synchronized void clearItems() {
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                items.get(i).release();
            }
            items.clear();
        }
    }


    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glEnable(2884);
        GLES20.glCullFace(1028);
        GLES20.glEnable(3042);
        GLES20.glBlendFunc(770, 771);
        this.vertexShaderSource = ShaderUtils.loadFromAssets("vertex.sh", context.getResources());
        this.fragmentShaderSource = ShaderUtils.loadFromAssets("frag.sh", context.getResources());
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
        GLES20.glViewport(0, 0, width, height);
        MatrixUtils.setOrtho(-1.0F, 1.0F, -1.0F, 1.0F, 0.0F, 1.0F);
        MatrixUtils.setLookAt(0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F);
        if (this.renderListener != null)
            this.renderListener.onViewportChanged();
        this.lastFrameTime = SystemClock.elapsedRealtime();
        if (this.items != null && this.items.size() > 0) {
            for (int i = 0; i < this.items.size(); i++) {
                DanmuItem item = this.items.get(i);
                item.setScreenSize(width, height);
                item.initBuffers();
            }
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        long frameStart = SystemClock.elapsedRealtime();
        // The step uses the fixed 25 ms frame length, not measured time: with speed 200 an item
        // moves 200 * 0.025 = 5 units each frame.
        float f = this.frameDuration / 1000.0F;
        int i = 0;
        int j = 0;
        clearScreen();
        if ((this.items != null) && (this.items.size() > 0)) {
            // Size is read once, so if the list shrinks mid-loop get(j) throws
            // IndexOutOfBoundsException, caught below; items appended meanwhile wait for the next
            // frame.
            i = items.size();
                try {
                    while (j < i) {
                        if (!danmuEnabled)
                            break;
                        DanmuItem item = items.get(j);
                        if (item != null) {
                            float positionX = item.getPositionX() + this.speed * f;
                            item.setPositionX(positionX);
                            // An item expires once its x passes its own width plus the view width,
                            // e.g. width 300 in a 1080-wide view expires past 1380; it is released
                            // at once but stays in the list until after the loop.
                            if (positionX > item.getWidth() + this.viewWidth) {
                                expiredItems.add(item);
                                item.release();
                            } else {
                                if (danmuEnabled) {
                                    item.draw();
                                }

                            }
                        }
                        j++;
                    }
                    if (renderListener != null) {
                        renderListener.onFrameUpdated();
                        renderListener.onItemsDrawn(items);
                    }

                } catch (IndexOutOfBoundsException e) {
                    Logger2.error(TAG, "", new Object[0]);
                }
                // Runs after the exception path too, so expired items are still removed.
                items.removeAll(expiredItems);
                expiredItems.clear();

        } else if (renderListener != null)
            renderListener.onNoItems();

        this.lastFrameTime = frameStart;
        long drawTime = SystemClock.elapsedRealtime() - frameStart;
        // Sleeps away the rest of the 25 ms budget, capping the rate near 40 frames per second: a
        // 10 ms frame sleeps 15 ms, a 30 ms frame not at all.
        if (drawTime < this.frameDuration)
            sleepFrame(this.frameDuration - drawTime);
    }

    public void sleepFrame(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Log.e(TAG, "printStackTrace", e);
            // Restores the interrupt flag that Thread.sleep cleared, so code further up the thread
            // can still see it.
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void onSurfaceDestroyed(GL10 gl) {
        if (!Logger2.isLogLevelAboveDebug())
            Logger2.debug("sur", "onSurfaceDestroyed", new Object[0]);
    }

    public void clearScreen() {
        GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
        GLES20.glClear(16640);
    }
}
