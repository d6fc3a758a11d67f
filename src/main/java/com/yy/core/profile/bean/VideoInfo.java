/*
 * Mutable holder for one local video entry: file path, mime type, display title, time and size, an
 * optional Bitmap, a selection flag and a cover url. Fields are private and reached only through
 * getters and setters. toString prints path, type, bitmap, title, time and size.
 */
package com.yy.core.profile.bean;

import android.graphics.Bitmap;

public class VideoInfo {
    private String filePath;//文件路径
    private String mimeType;//文件类型 video/mp4
    private Bitmap bitmap;//bitmap
    private String title;//文件名称： 123.mp4
    private long time;//时间
    private long size;//大小
    private boolean selected;
    private String coverUrl;//封面地址

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Stores the given Bitmap reference itself; the object holds it rather than a copy.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * selected starts false and changes only through this setter.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        return "VideoInfo{" +
                "filePath='" + filePath + '\'' +
                ", mimeType='" + mimeType + '\'' +
                ", b=" + bitmap +
                ", title='" + title + '\'' +
                ", time='" + time + '\'' +
                ", size='" + size + '\'' +
                '}';
    }
}
