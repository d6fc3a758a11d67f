/*
 * Maps a video bitrate mode number to its display name string or a drawable resource id.
 * getCodeRateName and getCodeRateIcon number modes from 0 (0 low, 1 normal), while
 * getCodeRateTagIcon and getCodeRateDisableIcon number them from 1 (1 low, 2 normal). In each
 * method any value outside its list, negative ones included, falls through to the high choice.
 */
package com.yy.mobile.ui.utils;

import com.yy.mobile.config.AppConfig;
import com.yy.mobile.plugin.main.R;

/**
 * 获取视频的码率的名称,图标
 */

public class VideoCodeRateUtil {
	public static String getCodeRateName(int mode) {
		String name = "";
		switch (mode) {
		case 0:
			name = AppConfig.getInstance().getContext().getResources().getString(R.string.str_video_code_rate_low);
			break;
		case 1:
			name = AppConfig.getInstance().getContext().getResources().getString(R.string.str_video_code_rate_normal);
			break;
		case 2:
		default:
			name = AppConfig.getInstance().getContext().getResources().getString(R.string.str_video_code_rate_high);
			break;
		}
		return name;
	}

	/**
	 * Mode 2 and unknown values keep the high selector that resId starts with.
	 */
	public static int getCodeRateIcon(int mode) {
		int resId = R.drawable.img_selector_video_code_rate_high;
		switch (mode) {
		case 0:
			resId = R.drawable.img_selector_video_code_rate_low;
			break;
		case 1:
			resId = R.drawable.img_selector_video_code_rate_normal;
			break;
		case 2:
		default:
			resId = R.drawable.img_selector_video_code_rate_high;
			break;
		}
		return resId;
	}

	/**
	 * Mode 0 is not listed here, so it yields the high tag icon.
	 */
	public static int getCodeRateTagIcon(int mode) {
		int resId = R.drawable.selector_mobile_live_video_mode_tag_high;
		switch (mode) {
		case 1:
			resId = R.drawable.selector_mobile_live_video_mode_tag_low;
			break;
		case 2:
			resId = R.drawable.selector_mobile_live_video_mode_tag_normal;
			break;
		case 3:
		default:
			resId = R.drawable.selector_mobile_live_video_mode_tag_high;
			break;
		}
		return resId;
	}

	/**
	 * 获取视频码率设置的禁用图标
	 *
	 * @param mode 1=流畅2=标清3=高清
	 */
	public static int getCodeRateDisableIcon(int mode) {
		int resId = R.drawable.icon_live_mode_high_disable;
		switch (mode) {
		case 1:
			resId = R.drawable.icon_live_mode_low_disable;
			break;
		case 2:
			resId = R.drawable.icon_live_mode_normal_disable;
			break;
		case 3:
		default:
			resId = R.drawable.icon_live_mode_high_disable;
			break;
		}
		return resId;
	}
}
