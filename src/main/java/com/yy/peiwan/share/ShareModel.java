/*
 * Holds four strings with getters and setters. Being Serializable, it can travel as a Serializable
 * extra in a Bundle or Intent. Nothing is checked, so any field may be null, and toString prints
 * all four for logs.
 */
package com.yy.peiwan.share;

import java.io.Serializable;

/**
 * What is shared: a title, a text, a picture and the link the share opens.
 */
public class ShareModel implements Serializable {

    /**
     * Kept fixed so that serialized instances stay readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private String title;
    private String text;
    private String imageUrl;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "ShareModel{title='" + title + "', text='" + text + "', imageUrl='" + imageUrl + "', url='" + url + "'}";
    }
}
