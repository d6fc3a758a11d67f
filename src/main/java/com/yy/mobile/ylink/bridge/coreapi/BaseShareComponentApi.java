/*
 * Abstract bridge that reports a share and a successful share, each by a type string and an int
 * line id.
 */
package com.yy.mobile.ylink.bridge.coreapi;

public abstract class BaseShareComponentApi extends BaseApi{
    /**
     * 分享
     */
    public abstract void shareTypeStatic(String type, int lineid);

    /**
     * 分享成功
     */
    public abstract void shareSuccessStatic(String type, int lineid);
}
