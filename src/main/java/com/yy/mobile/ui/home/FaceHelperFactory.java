/*
 * Loads a user or group portrait into a RecycleImageView, choosing between a custom URL, a URL
 * built from a numbered system portrait and a bundled group resource, with a placeholder per face
 * type; getFaceUrl applies the same index rule to return just the URL.
 */
package com.yy.mobile.ui.home;

import com.yy.mobile.config.AppConfig;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.imageloader.BitmapDecoder;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.util.log.Logger2;
import com.garvato.baseapi.R;

public class FaceHelperFactory {

	public static enum FaceType {
		FriendFace, GroupFace
	};

	public static void loadFaceImage(String faceUrl, int faceIndex,
			FaceType type, RecycleImageView imageView, ImageOptions options,
			int imageSize) {
		int loadStubResId = R.drawable.quntouxiang;
		if (type == FaceType.FriendFace) {
			loadStubResId = R.drawable.default_portrait_240_242;
		}

		// 使用faceUrl
		if (faceIndex == 999 || faceIndex <= 0) {
			// Index 999 or any index of 0 or below means a custom portrait, so faceUrl is loaded
			// as given.
			if (!Logger2.isLogLevelAboveDebug()) {
				Logger2.debug("FaceHelper", "FaceHelper load gif", new Object[0]);
			}
			ImageLoader.loadImage(imageView, faceUrl,
					imageSize, loadStubResId);
			return;
		}
		// 使用系统头像
		switch (type) {
		case GroupFace:
			if (faceIndex == 998) {
				if (!Logger2.isLogLevelAboveDebug()) {
					Logger2.debug("FaceHelper", "FaceHelper load gif", new Object[0]);
				}
				ImageLoader.loadImage(imageView, faceUrl,
						imageSize, loadStubResId);
			} else {
				// A group index such as 5 loads the bundled image named group_sys_5; 998 instead
				// falls back to faceUrl.
				BitmapDecoder.loadResourceImage("group_sys_" + faceIndex, imageView, options, loadStubResId);
			}
			break;
		default:
			ImageLoader.loadImage(
					imageView,
					AppConfig
							.getInstance()
							.getContext()
							.getString(
									R.string.str_friend_head_index_url_format,
									faceIndex), imageSize, loadStubResId);
			break;
		}
	}

	public static void loadFaceImage(String faceUrl, int faceIndex, FaceType type,
			RecycleImageView imageView, com.yy.mobile.image.ImageConfig config, int imageSize) {
		loadFaceImage(faceUrl, faceIndex, type, imageView, new ImageOptions(config.width, config.height), imageSize);
	}

	public static String getFaceUrl(String faceUrl, int faceIndex) {
		String url = faceUrl;
		// Unlike loadFaceImage, this ignores face type and the group 998 case, so any other
		// positive index yields the friend index URL.
		if (faceIndex != 999 && faceIndex > 0) {
			url = AppConfig.getInstance()
					.getContext()
					.getString(R.string.str_friend_head_index_url_format,
							faceIndex);
		}
		return url;
	}

}
