// Stand-in for the GL host view com.yy.mobile.ui.basicgunview.danmuopengl.GLTextureView (a TextureView that draws through its Renderer on a GL thread with an EGL context): it keeps the Renderer and calls it on a thread of its own as the surface comes, changes and goes and as frames are asked for, with no EGL context, so nothing reaches the screen.
package com.yy.mobile.ui.basicgunview.danmuopengl;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.view.TextureView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Calls its Renderer on a thread of its own. In render mode 0 a frame is drawn when requestRender
 * asks for one; in mode 1 frames follow one another while the surface is there and the view is
 * not paused. Queued events run on the same thread.
 */
public class GLTextureView extends TextureView {

    /**
     * Called on the view's render thread.
     */
    public interface Renderer {
        void onSurfaceCreated(GL10 gl, EGLConfig config);

        void onSurfaceChanged(GL10 gl, int width, int height);

        void onDrawFrame(GL10 gl);

        void onSurfaceDestroyed(GL10 gl);
    }

    private Renderer renderer;
    private Handler glHandler;
    private volatile int renderMode = 1;
    private volatile boolean hasSurface;
    private volatile boolean paused;

    private final Runnable drawFrame = new Runnable() {
        @Override
        public void run() {
            if (!hasSurface || paused || renderer == null) {
                return;
            }
            // No EGL context is current on this thread, so GL calls the renderer makes here draw
            // nothing into the view, unlike a GLSurfaceView-style host.
            renderer.onDrawFrame(null);
            if (renderMode == 1) {
                scheduleFrame();
            }
        }
    };

    public GLTextureView(Context context) {
        super(context);
        init();
    }

    public GLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        HandlerThread thread = new HandlerThread("GLTextureView");
        thread.start();
        glHandler = new Handler(thread.getLooper());
        setSurfaceTextureListener(surfaceListener);
    }

    /** At most one frame waits on the render thread. */
    private synchronized void scheduleFrame() {
        glHandler.removeCallbacks(drawFrame);
        glHandler.post(drawFrame);
    }

    /** No EGL context is made here, so the version is not used. */
    public void setEGLContextClientVersion(int version) {
    }

    /** No EGL config is chosen here, so the sizes are not used. */
    public void setEGLConfigChooser(int redSize, int greenSize, int blueSize, int alphaSize,
                                    int depthSize, int stencilSize) {
    }

    public void setRenderer(Renderer renderer) {
        this.renderer = renderer;
    }

    public void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
        if (renderMode == 1) {
            requestRender();
        }
    }

    public void requestRender() {
        scheduleFrame();
    }

    public void queueEvent(Runnable r) {
        glHandler.post(r);
    }

    public void onResume() {
        paused = false;
        requestRender();
    }

    public void onPause() {
        paused = true;
    }

    private final SurfaceTextureListener surfaceListener = new SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, final int width, final int height) {
            glHandler.post(new Runnable() {
                @Override
                public void run() {
                    hasSurface = true;
                    if (renderer != null) {
                        // The renderer gets null for gl and config here, where a
                        // GLSurfaceView-style host passes the GL10 and EGLConfig of the EGL
                        // context it created on its GL thread.
                        renderer.onSurfaceCreated(null, null);
                        renderer.onSurfaceChanged(null, width, height);
                    }
                }
            });
            requestRender();
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, final int width, final int height) {
            glHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (renderer != null) {
                        renderer.onSurfaceChanged(null, width, height);
                    }
                }
            });
            requestRender();
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            glHandler.post(new Runnable() {
                @Override
                public void run() {
                    hasSurface = false;
                    if (renderer != null) {
                        renderer.onSurfaceDestroyed(null);
                    }
                }
            });
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    };
}
