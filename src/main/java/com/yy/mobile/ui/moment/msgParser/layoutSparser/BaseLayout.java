/*
 * Common base for the moment message layouts; it only supplies the picture width.
 */
package com.yy.mobile.ui.moment.msgParser.layoutSparser;

/**
 * The base of the views that show one kind of moment message (images, a video, a live show).
 */
public abstract class BaseLayout {

    /**
     * The width of a message's picture: two thirds of the screen, the column beside the avatar
     * that a moment's body fills.
     */
    protected int calculateImageWidth(int screenWidth) {
        // Integer math truncates: a width of 1080 gives 720, and 1081 also gives 720.
        return screenWidth * 2 / 3;
    }
}
