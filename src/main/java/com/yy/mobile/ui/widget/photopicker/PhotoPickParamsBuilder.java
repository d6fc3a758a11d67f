/*
 * Collects picker options into a private Bundle through setters, each writing one key from
 * PhotoPickConst or the literal maximum-size key. getParams hands out copies for use as intent
 * extras. Setting an option twice overwrites the earlier value. Options never set stay absent, so
 * readers fall back to their own defaults, such as 0 for the picture amount in the preview screen.
 */
package com.yy.mobile.ui.widget.photopicker;

import android.os.Bundle;

import java.util.ArrayList;

public class PhotoPickParamsBuilder {
    private Bundle params;

    public PhotoPickParamsBuilder() {
        this.params = new Bundle();
    }

    /**
     * Starts from the other builder's options; because getParams already returns a copy, later
     * setters on either builder don't alter the other's Bundle.
     */
    public PhotoPickParamsBuilder(PhotoPickParamsBuilder builder) {
        this.params = new Bundle();
        this.params.putAll(builder.getParams());
    }

    public void setPictureAmount(int pictureAmount) {
        this.params.putInt(PhotoPickConst.PARAMS_PICTURE_AMOUNT, pictureAmount);
    }

    /**
     * Stored under a literal key that the preview activity reads with the same text and compares
     * against File.length, so the value is a byte count.
     */
    public void setPictureMaxSize(int maxSize){
        this.params.putInt("params_picture_max_size", maxSize);
    }

    public void setItemCheckboxStyle(int checkboxStyle) {
        this.params.putInt(PhotoPickConst.PARAMS_ITEM_CHECKBOX_STYLE, checkboxStyle);
    }

    public void setThemeColorResId(int themeColorResId) {
        this.params.putInt(PhotoPickConst.PARAMS_THEME_COLOR_RES_ID, themeColorResId);
    }

    public void setBucketId(String bucketId) {
        this.params.putString(PhotoPickConst.PARAMS_BUCKET_ID, bucketId);
    }

    public void setHideTitleRight(boolean hideTitleRight) {
        this.params.putBoolean(PhotoPickConst.PARAMS_HIDE_TITLE_RIGHT, hideTitleRight);
    }

    /**
     * 设置结束按钮文字
     */
    public void setCompleteButtonText(String text) {
        this.params.putString(PhotoPickConst.PARAMS_COMPLETE_BUTTON_TEXT, text);
    }

    /**
     * 设置结束按钮文字资源id
     */
    public void setCompleteButtonTextResId(int resId) {
        this.params.putInt(PhotoPickConst.PARAMS_COMPLETE_BUTTON_TEXT_RES_ID, resId);
    }

    /**
     * 设置结束按钮背景
     */
    public void setCompleteButtonBackgroundResId(int resId) {
        this.params.putInt(PhotoPickConst.PARAMS_COMPLETE_BUTTON_BACKGROUND_RES_ID, resId);
    }

    public void setTitle(int title){
        this.params.putInt(PhotoPickConst.PARAMS_TITLE, title);
    }
    public void setSelectedPaths(ArrayList<String> selectedPaths) {
        this.params.putStringArrayList(PhotoPickConst.PARAMS_SELECTED_PATHS, selectedPaths);
    }

    /**
     * 设置是否能否点击排序
     */
    public void setTouchSort(boolean touchSort){
         this.params.putBoolean(PhotoPickConst.PARAMS_TOUCH_SORT, touchSort);
    }


    /**
     * A new Bundle with the same mappings, so adding extras to it leaves the builder unchanged;
     * the copy is shallow, so the selected-paths list object is shared.
     */
    public Bundle getParams() {
        return new Bundle(this.params);
    }
}
