/*
 * String keys and defaults shared by the picker's caller, PhotoPickParamsBuilder and
 * PhotoPickPreviewActivity, plus a request code and numeric limits. The builder writes keys such
 * as PARAMS_PICTURE_AMOUNT, PARAMS_SELECTED_PATHS and PARAMS_TOUCH_SORT into a Bundle. The preview
 * activity reads them back from its intent extras or saved state, and returns
 * RESULT_PREVIEW_PHOTOS, PARAMS_PREVIEW_CHOICE_PHOTOS and RESULT_PREVIEW_FINISH_PICK in its result
 * intent. Writer and reader are matched only by these string values, so changing a value here
 * moves both sides together. The maximum-size key is instead spelled out as the literal
 * "params_picture_max_size" in both the builder and the activity.
 */
package com.yy.mobile.ui.widget.photopicker;

/**
 * 多张图片选择器的相关常量定义.
 *
 */
public class PhotoPickConst {
    /** 跳转到选择页面的默认请求值. */
    public static final int REQUEST_CODE_PICK = 1001;

    /** 结果参数，所有的相片. */
    public static final String RESULT_PARAMS_PHOTOS = "result_params_photos";

    /** 结果参数，所有选中的相片的路径. */
    public static final String RESULT_PARAMS_SELECTED_PATHS = "result_params_selected_paths";

    /** 参数，最多可选择数量. */
    public static final String PARAMS_PICTURE_AMOUNT = "params_picture_amount";

    /** 参数，多选框样式. */
    public static final String PARAMS_ITEM_CHECKBOX_STYLE = "params_item_checkbox_style";

    /** 参数，选中图片主题色，资源id. */
    public static final String PARAMS_THEME_COLOR_RES_ID = "params_theme_color_res_id";

    /** 参数，照片目录id. */
    public static final String PARAMS_BUCKET_ID = "params_bucket_id";

    /** 参数，是否隐藏掉详情中的右键. */
    public static final String PARAMS_HIDE_TITLE_RIGHT = "params_hide_title_right";

    /** 参数，结束按钮文字. */
    public static final String PARAMS_COMPLETE_BUTTON_TEXT = "params_complete_button_text";
    /** 参数，结束按钮文字，资源id. */
    public static final String PARAMS_COMPLETE_BUTTON_TEXT_RES_ID = "params_complete_button_text_res_id";
    /** 参数，结束按钮背景. */
    public static final String PARAMS_COMPLETE_BUTTON_BACKGROUND_RES_ID = "params_complete_button_background_res_id";

    /** 参数，标题资源id. */
    public static final String PARAMS_TITLE = "params_title";

    /**每个选项包含的图片数量*/
    public static final int SPAN_COUNT = 2;

    /**默认最大选择的图片数量*/
    public static final int MAX_PICTURE_AMOUNT = 9;

    /** 参数，进入选择后，已经选择的照片路径. */
    public static final String PARAMS_SELECTED_PATHS = "params_selected_paths";

    /**参数，触摸是否排序**/
    public static final String PARAMS_TOUCH_SORT = "params_touch_sort";

    /**参数，预览图片列表**/
    public static final String PARAMS_PREVIEW_PHOTOS = "params_preview_photos";

    /**参数，预览开始位置**/
    public static final String PARAMS_PREVIEW_POSITION = "params_preview_position";
    /**结果参数，经过预览后的完整图片列表**/
    public static final String RESULT_PREVIEW_PHOTOS = "result_preview_photos";

    /**结果参数，预览结束后是否点完成了**/
    public static final String RESULT_PREVIEW_FINISH_PICK = "result_preview_finish_pick";

    /**参数，预览时候选择的照片list**/
    public static final String PARAMS_PREVIEW_CHOICE_PHOTOS = "params_preview_choice_photos";

    /**参数，预览封面**/
    public static final String PARAMS_PREVIEW_COVER = "params_preview_cover";

    /**参数，预览图片是否显示拍照**/
    public static final String PARAMS_PREVIEW_COVER_TAKE_PIC = "params_preview_cover_take_pic";

    /**参数，请求横屏显示**/
    public static final String PARAMS_REQUEST_LANDSCAPE = "params_request_landscape";
    /** 结果表示，请求所有相册**/
    public static final String REQUEST_ALL_PHOTOS = "REQUEST_ALL_PHOTOS";

    /**结果表示，相册名字**/
    public static final String PARAMS_FOLDER_NAME = "params_folder_name";

    /**
     * Like every key in this class, these last two only pair a put with a get through their exact
     * text. Any code that uses them should refer to the constant rather than repeat the string, or
     * a typo on one side will silently yield a missing value.
     */
    public static final String PARAMS_QRCODE_SCAN = "params_qrcode_scan";

    public static final String PARAMS_QRCODE_PIC_PATH = "params_qrcode_pic_path";

}
