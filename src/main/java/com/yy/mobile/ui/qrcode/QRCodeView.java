/*
 * startCamera and surfaceCreated both call startPreview, which runs only once the camera and the
 * surface both exist. startSpot then asks for a single frame, and onPreviewFrame posts it to a
 * HandlerThread for decodeFrame. The result comes back through mainHandler: a text ends spotting,
 * while an empty result asks for the next frame. The flags surfaceReady, previewing, spotting and
 * decoding gate every step. onDestroy releases the camera and ends the decode thread.
 */
package com.yy.mobile.ui.qrcode;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.util.List;

/**
 * A camera preview with a scan box over it. While spotting, preview frames are handed, one at a
 * time and off the main thread, to decodeFrame; the first text found goes to the delegate and
 * spotting stops. The camera and its flashlight are opened and closed on demand.
 */
public abstract class QRCodeView extends FrameLayout implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /** Told of a code found in the preview, and of a camera that cannot be opened. */
    public interface Delegate {
        void onQrCodeDetected(String result);

        void onCameraOpenError();
    }

    protected final ScanBoxView scanBoxView;
    private final SurfaceView surfaceView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Created by the first startSpot and kept across stopSpot; only onDestroy quits it.
     */
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    private Delegate delegate;
    private Camera camera;
    private boolean surfaceReady;
    private boolean previewing;
    private boolean spotting;
    /**
     * Set from the hand-off of a frame until its result is back on the main thread. requestFrame
     * does nothing while it is set, so frames never queue up.
     */
    private boolean decoding;
    /** 0 while the camera opens, 1 after it failed to. */
    private int cameraErrorCode;

    public QRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scanBoxView = new ScanBoxView(context);
        addView(scanBoxView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The text of a code in an NV21 preview frame, or null if there is none. */
    public abstract String decodeFrame(byte[] data, int width, int height, boolean isFromAlbum);

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public ScanBoxView getScanBoxView() {
        return scanBoxView;
    }

    public int getCameraErrorCode() {
        return cameraErrorCode;
    }

    /** Opens the back camera and shows its preview once the surface is ready. */
    public void startCamera() {
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
            // Camera.open returns null when there is no back-facing camera; throwing sends that
            // case down the same error path as a failed open.
            if (camera == null) {
                throw new IllegalStateException("no back camera");
            }
            cameraErrorCode = 0;
            // Does nothing yet if the surface is not created; surfaceCreated starts the preview
            // later.
            startPreview();
        } catch (Exception e) {
            camera = null;
            cameraErrorCode = 1;
            if (delegate != null) {
                delegate.onCameraOpenError();
            }
        }
    }

    public void stopCamera() {
        // Clears spotting first, so a decode result still in flight is dropped by the main-thread
        // check.
        stopSpot();
        if (camera != null) {
            try {
                camera.setPreviewCallback(null);
                camera.stopPreview();
            } catch (Exception ignored) {
                // the camera is released below anyway
            }
            // Runs even if stopping the preview threw, so the camera is always handed back.
            camera.release();
            camera = null;
        }
        previewing = false;
    }

    /** Starts looking for a code in the preview, opening the camera if it is closed. */
    public void startSpot() {
        startCamera();
        if (camera == null) {
            return;
        }
        if (decodeThread == null) {
            decodeThread = new HandlerThread("qrcode-decode");
            decodeThread.start();
            decodeHandler = new Handler(decodeThread.getLooper());
        }
        // requestFrame asks for a frame only while the preview runs; otherwise startPreview asks
        // once it starts.
        spotting = true;
        requestFrame();
    }

    public void stopSpot() {
        spotting = false;
        if (camera != null) {
            camera.setPreviewCallback(null);
        }
    }

    public void openFlashlight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public void closeFlashlight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    }

    public void onDestroy() {
        stopCamera();
        if (decodeThread != null) {
            // A decode already running may still post its result; stopCamera cleared spotting, so
            // that result is ignored.
            decodeThread.quit();
            decodeThread = null;
            decodeHandler = null;
        }
        delegate = null;
    }

    private void setFlashMode(String mode) {
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            List<String> modes = parameters.getSupportedFlashModes();
            // Only a mode the camera lists is set; otherwise the camera is left as it is and
            // nothing is reported.
            if (modes != null && modes.contains(mode)) {
                parameters.setFlashMode(mode);
                camera.setParameters(parameters);
            }
        } catch (Exception ignored) {
            // a camera without a flash keeps scanning in the dark
        }
    }

    private void startPreview() {
        // Called from both startCamera and surfaceCreated; the previewing flag keeps the second
        // caller from starting the preview twice.
        if (camera == null || !surfaceReady || previewing) {
            return;
        }
        try {
            camera.setPreviewDisplay(surfaceView.getHolder());
            // Only the shown preview turns; frames given to onPreviewFrame keep the sensor's
            // orientation, which the sideways mapping in ScanBoxView assumes.
            camera.setDisplayOrientation(90);
            Camera.Parameters parameters = camera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            camera.startPreview();
            previewing = true;
            if (spotting) {
                // Picks up a startSpot that came before the surface was ready.
                requestFrame();
            }
        } catch (Exception e) {
            cameraErrorCode = 1;
            if (delegate != null) {
                delegate.onCameraOpenError();
            }
        }
    }

    private void requestFrame() {
        // A one-shot callback delivers a single frame and then unregisters itself, so every later
        // frame must be asked for here again.
        if (camera != null && previewing && spotting && !decoding) {
            camera.setOneShotPreviewCallback(this);
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera cam) {
        // Frames that arrive after stopSpot or stopCamera are ignored.
        if (!spotting || decodeHandler == null || camera == null) {
            return;
        }
        // Read here, before the hand-off, while the camera is known to be open.
        Camera.Size size = camera.getParameters().getPreviewSize();
        final int width = size.width;
        final int height = size.height;
        decoding = true;
        decodeHandler.post(new Runnable() {
            @Override
            public void run() {
                final String result = decodeFrame(data, width, height, false);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        decoding = false;
                        // Spotting was stopped during the decode, for example by stopCamera, so
                        // the result is thrown away.
                        if (!spotting) {
                            return;
                        }
                        if (result != null && result.length() > 0) {
                            // Stops before telling the delegate, so a delegate that calls
                            // startSpot again starts a fresh round.
                            stopSpot();
                            if (delegate != null) {
                                delegate.onQrCodeDetected(result);
                            }
                        } else {
                            // Nothing found: ask for the next frame, still keeping one decode at a
                            // time.
                            requestFrame();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The preview ends with the surface. spotting stays set, so when a new surface is created,
        // startPreview restarts the preview and requests frames again.
        surfaceReady = false;
        if (camera != null) {
            camera.stopPreview();
        }
        previewing = false;
    }
}
