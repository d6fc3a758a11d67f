/*
 * Collects photo picker options into a Bundle under fixed string keys, for a caller to pass on as
 * extras. PhotoPickPreviewActivity reads the same keys for the picture limit, bucket id, selected
 * paths and touch-sort flag. Setters write straight into the private bundle and may be called in
 * any order; a repeat call overwrites the earlier value.
 */
package com.yy.peiwan.baseui.widget.photopicker;

import android.os.Bundle;

import java.util.ArrayList;

public class PhotoPickParamsBuilder {

    private Bundle bundle = new Bundle();

    public PhotoPickParamsBuilder() {
    }

    /**
     * Copies through the other builder's getBundle copy, so later setter calls on either builder
     * do not change the other.
     */
    public PhotoPickParamsBuilder(PhotoPickParamsBuilder builder) {
        bundle.putAll(builder.getBundle());
    }

    /**
     * 设置选择图片最大数量。
     *
     * @param maxPictureAmount int
     */
    public void setPictureAmount(int maxPictureAmount) {
        // The preview reads this with a default of 0, which refuses every check, so callers that
        // want selection must set it.
        bundle.putInt("params_picture_amount", maxPictureAmount);
    }

    /**
     * 设置图片选中框的样式
     */
    public void setItemCheckboxStyle(int itemCheckboxStyle) {
        bundle.putInt("params_item_checkbox_style", itemCheckboxStyle);
    }

    /**
     * 主题颜色
     *
     * @param themeColorResId color res id
     */
    public void setThemeColorResId(int themeColorResId) {
        bundle.putInt("params_theme_color_res_id", themeColorResId);
    }

    /**
     * 相册bucketId
     */
    public void setBucketId(String bucketId) {
        bundle.putString("params_bucket_id", bucketId);
    }

    public void setHideTitleRight(boolean hideTitleRight) {
        bundle.putBoolean("params_hide_title_right", hideTitleRight);
    }

    public void setCompleteButtonText(String completeButtonText) {
        bundle.putString("params_complete_button_text", completeButtonText);
    }

    public void setCompleteButtonTextResId(int completeButtonTextResId) {
        bundle.putInt("params_complete_button_text_res_id", completeButtonTextResId);
    }

    public void setCompleteButtonBackgroundResId(int completeButtonBackgroundResId) {
        bundle.putInt("params_complete_button_background_res_id", completeButtonBackgroundResId);
    }

    public void setTitle(int title) {
        bundle.putInt("params_title", title);
    }

    /**
     * The preview counts these entries toward the picture limit as already chosen.
     */
    public void setSelectedPaths(ArrayList<String> choicePaths) {
        bundle.putStringArrayList("params_selected_paths", choicePaths);
    }

    /**
     * When true, the preview records choices as an ordered list of paths instead of per-photo
     * selected flags.
     */
    public void setTouchSort(boolean touchSort) {
        bundle.putBoolean("params_touch_sort", touchSort);
    }

    /**
     * Returns a new Bundle on each call, so calling more setters after handing one out leaves that
     * earlier result unchanged.
     */
    public Bundle getBundle() {
        return new Bundle(bundle);
    }
}
