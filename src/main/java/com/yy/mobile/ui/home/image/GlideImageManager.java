/*
 * Static helpers that route image loads through Glide. Every load passes the URL through
 * ImageUrlHelper.buildUrl. URLs ending in .gif go to a GIF path that caches only the source on
 * disk. Other URLs load with a size multiplier and without a transformation. loadImage and
 * loadImageWithScale both delegate to loadImageWithOptions and use the default image as the error
 * image too. The memory helpers act on the Glide instance of the context that AppConfig holds.
 */
package com.yy.mobile.ui.home.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.http.httpsparser.ImageUrlHelper;
import com.yy.mobile.util.StringUtils2;

/**
 *
 * <p>
 * 图像加载管理类
 * 统一处理图片压缩、图片缓存等相关业务
 * </p>
 */

public class GlideImageManager {

    /**
     * 加载原图，推荐用于静态图片等
     *
     * @param context            上下文
     * @param url                图片url
     * @param target             目标view
     * @param defaultImageSource 默认图片
     */
    public static void loadImage(Context context, String url, ImageView target,
                                 int defaultImageSource) {
        // A multiplier of 1.0f loads the image at the full target size.
        loadImageWithOptions(context, url, target, defaultImageSource, defaultImageSource, 1.0f);
    }

    /**
     * 按比例加载图，可用于列表等自身没有做好图片压缩的场景
     */
    public static void loadImageWithScale(Context context, String url, ImageView target,
                                          int defaultImageSource, float sizeMultiplier) {
        // For example, 0.5f makes Glide load at half the target size, which uses less memory in
        // lists.
        loadImageWithOptions(context, url, target, defaultImageSource, defaultImageSource, sizeMultiplier);

    }


    /**
     * 加载gif
     * 磁盘只缓存原图
     *
     */
    private static void loadGif(Context context, String url, ImageView target,
                                int defaultImageSource, int errorRes) {
        Glide.with(context)
                .load(ImageUrlHelper.buildUrl(url))
                .asGif()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(defaultImageSource)
                .error(errorRes)
                .into(target);
    }


    private static boolean isGifUrl(String url) {
        // The suffix check is case-sensitive, so "a.GIF" or "a.gif?x=1" take the static image
        // path.
        return !StringUtils2.isEmpty(url) && url.endsWith(".gif");
    }
    public static void loadImageWithOptions(Context context, String url, ImageView target,
                                            int defaultImageSource, int errorRes, float sizeMultiplier) {

        // With a null context or target, the method returns silently and shows no placeholder.
        if (context == null || target == null) {
            return;
        }

        if (isGifUrl(url)) {
            loadGif(context, url, target, defaultImageSource, errorRes);
        } else {
            Glide.with(context)
                    .load(ImageUrlHelper.buildUrl(url))
                    .placeholder(defaultImageSource)
                    .sizeMultiplier(sizeMultiplier)
                    .error(errorRes)
                    .dontTransform()
                    .into(target);
        }
    }


    public static void clearMemory2() {
        // Both memory helpers do nothing while AppConfig has no context.
        if (AppConfig.getInstance().getContext() != null) {
            Glide.get(AppConfig.getInstance().getContext()).clearMemory();
        }
    }

    public static void trimMemory2(int level) {
        if (AppConfig.getInstance().getContext() != null) {
            // The level is passed to Glide unchanged. It is meant to be a ComponentCallbacks2 trim
            // level.
            Glide.get(AppConfig.getInstance().getContext()).trimMemory(level);
        }
    }
}
