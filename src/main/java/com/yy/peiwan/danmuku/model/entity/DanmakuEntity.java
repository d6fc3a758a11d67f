/*
 * A plain bean: DanMuHelper reads the line, and DanMuView reads the text and the speed.
 */
package com.yy.peiwan.danmuku.model.entity;

/**
 * One bullet comment: its text, who sent it (avatar) and with what gift, the line it runs on and
 * how fast it moves (pixels per frame, in dp).
 */
public class DanmakuEntity {

    /**
     * An index into DanMuHelper's attached views; values out of range are clamped there.
     */
    private int danmuLine;
    private int type;
    private String avatar;
    /**
     * DanMuView.add drops a comment whose text is null.
     */
    private String text;
    private String gift;
    /**
     * DanMuView treats values below 1 as 1 and multiplies by the screen density.
     */
    private int speed;

    public int getDanmuLine() {
        return danmuLine;
    }

    public void setDanmuLine(int danmuLine) {
        this.danmuLine = danmuLine;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getGift() {
        return gift;
    }

    public void setGift(String gift) {
        this.gift = gift;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }
}
