/*
 * Immutable value holding the video's display style, its on-screen top-left position and its size,
 * all set once in the constructor.
 */
package com.yy.mobile.ui.meidabasicvideoview;

/**
 * Where the live video is shown on the screen and in which style.
 */
public class MediaVideoViewSite {

    /**
     * MediaVideoBasicCoreImpl fills this with the screen orientation; the position is in screen
     * pixels from getLocationOnScreen.
     */
    private int style;
    private int viewX;
    private int viewY;
    private int videoWidth;
    private int videoHeight;

    public MediaVideoViewSite(int style, int viewX, int viewY, int videoWidth, int videoHeight) {
        this.style = style;
        this.viewX = viewX;
        this.viewY = viewY;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }

    public int getStyle() {
        return style;
    }

    public int getViewX() {
        return viewX;
    }

    public int getViewY() {
        return viewY;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }
}
