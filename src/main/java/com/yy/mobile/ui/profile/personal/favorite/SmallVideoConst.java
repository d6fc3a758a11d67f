/*
 * String keys and tag names shared by the small-video screens. The favourite-video fragment in
 * this package reports selection counts and tag state changes under TAG_MY_FAVOR_VIDEO.
 */
package com.yy.mobile.ui.profile.personal.favorite;

public interface SmallVideoConst {
    public static final String SCROLL_LIST_KEY = "key_small_video_list_for_scroll";
    public static final String TOPIC_ID_KEY = "key_small_video_topic_id";
    public static final String TAG_MY_RELEASE_VIDEO = "tag_my_release_video";
    public static final String TAG_MY_FAVOR_VIDEO = "tag_my_favor_video";
    public static final String TAG_MY_SKETCH_VIDEO = "tag_my_sketch_video";
    public static final String FAVOR_VIDEO_RED_STATE = "my_favor_video_red_state";
    public static final String SHOW_VALUE = "show";
    public static final String HIDE_VALUE = "hide";
    public static final String FAVOR_LIKE_RED_VERSION_KEY = "my_favor_video_like_red_last_version";
    public static final String AUTHOR_UID_KEY = "KEY_AUTHOR_UID";
}
