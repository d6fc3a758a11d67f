/*
 * A plain holder of public fields with no logic; callers fill and read each field directly.
 */
package com.garvato.core.gallery.module;

/**
 * What a photo is shared with on one platform: title, text, picture and link.
 */
public class ShareModel {
    /** The platform: "weibo", "weixin_friend", "weixin_zone", "qq_friend" and the like. */
    public String model;
    public String shareTitle;
    public String shareContent;
    public String picurl;
    public String shareUrl;
}
