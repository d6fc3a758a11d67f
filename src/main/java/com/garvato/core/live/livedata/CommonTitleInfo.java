/*
 * Holds one module title's data, filled from JSON by Gson or built by hand through one of its
 * constructors. Two fields name their JSON key with @SerializedName, and the others are read from
 * keys that match the field names. Each constructor sets only its own subset of fields and leaves
 * the rest at 0 or null, or false for showLine. The nested TitleStyle carries the title's colours,
 * and toString prints a fixed subset of the fields.
 */
package com.garvato.core.live.livedata;

import com.google.gson.annotations.SerializedName;

/**
 * 公共标题信息
 */
public class CommonTitleInfo {

    /**
     * 标题ID
     */
    public int titleId;

    /**
     * 标题类型
     */
    public int titleType;

    /**
     * 标题名称
     */
    @SerializedName("name")
    public String titleName;

    /**
     * 标题图标
     */
    public int icon;

    /**
     * 专区头
     */
    public int head;

    /**
     * 专区是否有更多
     */
    public int pageable;

    /**
     * 跳转链接
     */
    @SerializedName(value = "url")
    public String url;

    /**
     * 顶部图片
     */
    public String topImg;

    /**
     * 背景图片
     */
    public String bgImg;

    /**
     * Set only by the three constructors taking nine or ten arguments, like recommend; the others
     * leave it 0.
     */
    public int duplicate;

    /**
     * 是否推荐
     */
    public int recommend;

    public int tagSwitch;

    /**
     * The key given equals the field name, so Gson reads the same JSON key it would read without
     * the annotation.
     */
    @SerializedName(value = "followId")
    public int followId;

    /**
     * Stays false unless one of the two constructors taking isShowLine sets it.
     */
    public boolean showLine = false;

    /**
     * Null unless read from JSON or passed to one of the two constructors that take a TitleStyle.
     */
    public TitleStyle titleStyle;

    /** The background colour of the title's module. */
    public String bgColor;

    /** The style of the title's module content; may be null. */
    public ContentStyleInfo contentStyleInfo;

    /** The sub type and sub id of the module the title opens (see jumping to the module). */
    public int subType;

    public int subId;

    public static class TitleStyle {
        public String textColor;
        public String bgColor;
        public String borderColor;
        /** A background picture of the title, shown in place of bgColor. */
        public String bgUrl;

        public TitleStyle() {
        }

        /**
         * Leaves bgUrl null, so a style built here has no background picture.
         */
        public TitleStyle(String textColor, String bgColor, String borderColor) {
            this.textColor = textColor;
            this.bgColor = bgColor;
            this.borderColor = borderColor;
        }
    }

    /**
     * The only constructor that sets bgImg; topImg, tagSwitch and titleStyle stay unset.
     */
    public CommonTitleInfo(int titleid, int titletype, String titlename, int icon, int head, int pageable, String url, String bgimg, int duplicate, int recommend) {
        this.titleId = titleid;
        this.titleType = titletype;
        this.titleName = titlename;
        this.icon = icon;
        this.head = head;
        this.pageable = pageable;
        this.url = url;
        this.bgImg = bgimg;
        this.duplicate = duplicate;
        this.recommend = recommend;
    }

    /**
     * Like the ten-argument form above but without bgImg, and with url taken before pageable;
     * bgImg and titleStyle stay null.
     */
    public CommonTitleInfo(int titleid, int titletype, String titlename, int icon, int head, String url, int pageable, int duplicate, int recommend) {
        this.titleId = titleid;
        this.titleType = titletype;
        this.titleName = titlename;
        this.icon = icon;
        this.head = head;
        this.url = url;
        this.pageable = pageable;
        this.duplicate = duplicate;
        this.recommend = recommend;
    }

    public CommonTitleInfo(int titleid, int titletype, String titlename, int icon, int head, String url, int pageable, int duplicate, int recommend, TitleStyle titleStyle) {
        this.titleId = titleid;
        this.titleType = titletype;
        this.titleName = titlename;
        this.icon = icon;
        this.head = head;
        this.url = url;
        this.pageable = pageable;
        this.duplicate = duplicate;
        this.recommend = recommend;
        this.titleStyle = titleStyle;
    }

    /**
     * Leaves pageable, duplicate and recommend at 0; it fills topImg and showLine instead.
     */
    public CommonTitleInfo(int titleId, int titletype, String titlename, int icon, int head, String url, String topimg, boolean isShowLine) {
        this.titleId = titleId;
        this.titleType = titletype;
        this.titleName = titlename;
        this.icon = icon;
        this.head = head;
        this.url = url;
        this.topImg = topimg;
        this.showLine = isShowLine;
    }

    public CommonTitleInfo(int titleId, int titletype, String titlename, int icon, int head, String url, String topimg, boolean isShowLine, TitleStyle titleStyle) {
        this.titleId = titleId;
        this.titleType = titletype;
        this.titleName = titlename;
        this.icon = icon;
        this.head = head;
        this.url = url;
        this.topImg = topimg;
        this.showLine = isShowLine;
        this.titleStyle = titleStyle;
    }

    /**
     * The only constructor that sets tagSwitch; head, pageable and both pictures stay unset.
     */
    public CommonTitleInfo(int titleid, int titletype, String titlename, int icon, String url, int tagSwitch) {
        this.titleId = titleid;
        this.titleType = titletype;
        this.titleName = titlename;
        this.icon = icon;
        this.url = url;
        this.tagSwitch = tagSwitch;
    }

    @Override
    public String toString() {
        // Leaves out followId, bgColor, contentStyleInfo, subType and subId, and titleStyle prints
        // through Object's default toString because TitleStyle does not override it.
        return "CommonTitleInfo{" +
                "id=" + titleId +
                ", type=" + titleType +
                ", name='" + titleName + '\'' +
                ", icon=" + icon +
                ", head=" + head +
                ", pageable=" + pageable +
                ", url='" + url + '\'' +
                ", topimg='" + topImg + '\'' +
                ", bgimg='" + bgImg + '\'' +
                ", duplicate=" + duplicate +
                ", recommend=" + recommend +
                ", tagswitch=" + tagSwitch +
                ", isShowLine=" + showLine +
                ", titleStyle=" + titleStyle +
                '}';
    }
}
