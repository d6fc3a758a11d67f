/*
 * Holds a popup's activity id, its position and size as screen fractions for each orientation, and
 * its flags. Values start at 0 or false until parsed.
 */
package com.yy.mobile.ui.onepiece.web;

public class WebViewPopupParam {
    public String activityId;

    public double portraitX;
    public double portraitY;
    public double portraitWidth;
    public double portraitHeight;


    public double landscapeX;
    public double landscapeY;
    public double landscapeWidth;
    public double landscapeHeight;

    public boolean allowDismiss = false;
    public boolean keepAlive = false;

    public boolean pullRefreshEnabled;
}
