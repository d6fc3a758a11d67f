package com.garvato.core.gallery.module;

/**
 * What a photo is shared with on one platform: title, text, picture and link.
 */
public class ShareModel {
    public String shareTitle;
    public String shareContent;
    public String picurl;
    public String shareUrl;
}
