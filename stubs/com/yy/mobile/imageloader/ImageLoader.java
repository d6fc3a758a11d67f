// Stand-in for the mobile framework's ImageLoader (com.yy.mobile.imageloader): shows images from URLs and resources, through Glide.
package com.yy.mobile.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.imageloader.transform.Transformation;

import java.util.Locale;

/**
 * Loads images into views. URLs and resource ids go through Glide; decoded drawables can be kept
 * in {@link ImageCache} under their URL. A load with an empty URL shows the placeholder.
 */
public class ImageLoader {

    /** The shared loader for the chained form: {@code loader.load(view, url, stub).show()}. */
    public static final ImageLoader instance = new ImageLoader();
    public static final ImageLoader loader = instance;

    static {
        // The plug-ins' image views keep their own tags (grid positions, holders), so Glide keeps
        // its request under an id of its own; another app of the process may have set it first.
        try {
            ViewTarget.setTagId(com.yy.mobile.plugin.main.R.id.glide_tag);
        } catch (IllegalArgumentException setBefore) {
        }
    }


    /** Told when a load with a callback ends. */
    public interface LoadListener {
        void onSuccess(Object object, boolean imageAnimated);

        void onError(Exception exception);
    }

    /** Receives a bitmap loaded by {@link #loadBitmap(Context, String, BitmapCallback)}, or why it could not be loaded. */
    public interface BitmapCallback {
        void onSuccess(Bitmap result);

        void onError(Exception e);
    }

    /** Receives a bitmap loaded by {@link #loadBitmap(Context, String, LoadCallback)}, or why it could not be loaded. */
    public interface LoadCallback {
        void onLoadSuccess(Bitmap bitmap);

        void onLoadFailed(Exception e);
    }

    // ---------------------------------------------------------------- chained requests

    /** One pending load; nothing happens until {@link #start()} or {@link #show()}. */
    public static class Request {
        private final ImageView view;
        private final Object model;
        private final int placeholder;
        private int error;
        private boolean crop;
        private boolean circle;
        private Transformation[] transforms;

        Request(ImageView view, Object model, int placeholder) {
            this.view = view;
            this.model = model;
            this.placeholder = placeholder;
            this.error = placeholder;
        }

        public Request setCrop(boolean crop) {
            this.crop = crop;
            return this;
        }

        public Request setCircle(boolean circle) {
            this.circle = circle;
            return this;
        }

        public Request setError(int error) {
            this.error = error;
            return this;
        }

        public Request transform(Transformation[] transforms) {
            this.transforms = transforms;
            return this;
        }

        public void start() {
            into(view, model, placeholder, error, crop, circle, transforms, null);
        }

        public void show() {
            start();
        }
    }

    public Request load(ImageView view, String url, int placeholder) {
        return new Request(view, url, placeholder);
    }

    // ---------------------------------------------------------------- the one loading path

    private static Context contextOf(ImageView view) {
        return view.getContext().getApplicationContext() != null ? view.getContext().getApplicationContext() : view.getContext();
    }

    public static boolean isEmptyUrl(String url) {
        return url == null || url.trim().length() == 0 || "null".equalsIgnoreCase(url.trim());
    }

    private static void into(final ImageView view, Object model, int placeholder, int error, boolean crop, boolean circle,
                             Transformation[] transforms, final LoadListener listener) {
        if (view == null) {
            return;
        }
        if (model == null || (model instanceof String && isEmptyUrl((String) model))) {
            if (placeholder != 0) {
                view.setImageResource(placeholder);
            }
            if (listener != null) {
                listener.onError(new IllegalArgumentException("empty url"));
            }
            return;
        }
        Context context = contextOf(view);
        DrawableRequestBuilder<Object> request = Glide.with(context).load(model);
        if (placeholder != 0) {
            request = request.placeholder(placeholder);
        }
        if (error != 0) {
            request = request.error(error);
        }
        if (crop) {
            request = request.centerCrop();
        }
        int n = (transforms == null ? 0 : transforms.length) + (circle ? 1 : 0);
        if (n > 0) {
            BitmapTransformation[] all = new BitmapTransformation[n];
            int i = 0;
            if (transforms != null) {
                for (Transformation t : transforms) {
                    all[i++] = new Adapter(context, t);
                }
            }
            if (circle) {
                all[i] = new Adapter(context, CIRCLE);
            }
            request = request.transform(all);
        }
        if (listener != null) {
            request = request.listener(new RequestListener<Object, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, Object m, Target<GlideDrawable> target, boolean isFirstResource) {
                    listener.onError(e);
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, Object m, Target<GlideDrawable> target,
                                               boolean isFromMemoryCache, boolean isFirstResource) {
                    listener.onSuccess(resource, resource != null && resource.isAnimated());
                    return false;
                }
            });
        }
        request.into(view);
    }

    private static boolean circleOf(ImageOptions options) {
        return options != null && options.circle;
    }

    private static boolean cropOf(ImageOptions options) {
        return options != null && options.scaleType == ImageOptions.ScaleType.CROP;
    }

    // ---------------------------------------------------------------- URL loads

    public static void loadImage(ImageView view, String url, int placeholder) {
        into(view, url, placeholder, placeholder, false, false, null, null);
    }

    public static void loadImage(ImageView view, String url) {
        loadImage(view, url, 0);
    }

    /** Shows the drawable while the image loads, and when it cannot be loaded. */
    public static void loadImage(ImageView view, String url, Drawable placeholder) {
        if (view == null) {
            return;
        }
        if (isEmptyUrl(url)) {
            view.setImageDrawable(placeholder);
            return;
        }
        Glide.with(contextOf(view)).load(url).placeholder(placeholder).error(placeholder).into(view);
    }

    public static void displayImage(ImageView view, String url) {
        loadImage(view, url, 0);
    }

    public static void loadImage(ImageView view, String url, int placeholder, int error) {
        into(view, url, placeholder, error, false, false, null, null);
    }

    public static void loadImage(String url, ImageView view, ImageOptions options, int placeholder) {
        into(view, url, placeholder, placeholder, cropOf(options), circleOf(options), null, null);
    }

    public static void loadImage(String url, ImageView view, ImageOptions options, int placeholder, int error) {
        into(view, url, placeholder, error, cropOf(options), circleOf(options), null, null);
    }

    public static void loadImage(String url, ImageView view, ImageOptions options) {
        loadImage(url, view, options, 0);
    }

    public static void loadImageWithOptions(String url, ImageView view, ImageOptions options, int placeholder) {
        loadImage(url, view, options, placeholder);
    }

    public static void loadImageWithOptions(String url, ImageView view, ImageOptions options, int placeholder, int error) {
        loadImage(url, view, options, placeholder, error);
    }

    public static void displayImage(String url, ImageView view, ImageOptions options, int placeholder) {
        loadImage(url, view, options, placeholder);
    }

    public static void displayImage(String url, ImageView view, ImageOptions options) {
        loadImage(url, view, options, 0);
    }

    public static void displayImage(String url, ImageView view, ImageOptions options, int placeholder, int error) {
        loadImage(url, view, options, placeholder, error);
    }

    public static void displayImage(ImageView view, String url, int placeholder) {
        loadImage(view, url, placeholder);
    }

    public static void display(String url, ImageView view, ImageOptions options, int placeholder) {
        loadImage(url, view, options, placeholder);
    }

    public static void display(ImageView view, String url, int placeholder) {
        loadImage(view, url, placeholder);
    }

    public static void load4(ImageView view, String url, int placeholder) {
        loadImage(view, url, placeholder);
    }

    public static void loadImageWithCallback(ImageView view, String url, int placeholder, int error, LoadListener listener) {
        into(view, url, placeholder, error, false, false, null, listener);
    }

    // ---------------------------------------------------------------- resource loads

    public static void loadImage(int resId, ImageView view, ImageOptions options) {
        into(view, resId, 0, 0, cropOf(options), circleOf(options), null, null);
    }

    public static void displayImage(int resId, ImageView view, ImageOptions options) {
        loadImage(resId, view, options);
    }

    public static void displayResource(int resId, ImageView view, ImageOptions options) {
        loadImage(resId, view, options);
    }

    public static void displayResource(ImageView view, int resId) {
        loadImage(resId, view, null);
    }

    public static void loadImageResource(int resId, ImageView view, ImageOptions options) {
        loadImage(resId, view, options);
    }

    public static void loadResImage(int resId, ImageView view, ImageOptions options) {
        loadImage(resId, view, options);
    }

    public static void load(int resId, ImageView view, ImageOptions options) {
        loadImage(resId, view, options);
    }

    public static void loadResource(ImageView view, int resId) {
        loadImage(resId, view, null);
    }

    // ---------------------------------------------------------------- bitmaps and the memory cache

    /** Loads the bitmap in the background and hands it to the callback on the main thread. */
    public static void loadBitmap(Context context, String url, final BitmapCallback callback) {
        fetch(context, url, new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                callback.onSuccess(resource);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                callback.onError(e);
            }
        });
    }

    public static void loadBitmap(Context context, String url, final LoadCallback callback) {
        fetch(context, url, new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                callback.onLoadSuccess(resource);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                callback.onLoadFailed(e);
            }
        });
    }

    private static void fetch(Context context, String url, SimpleTarget<Bitmap> target) {
        if (context == null) {
            return;
        }
        if (isEmptyUrl(url)) {
            target.onLoadFailed(new IllegalArgumentException("empty url"), null);
            return;
        }
        Glide.with(context.getApplicationContext() != null ? context.getApplicationContext() : context)
                .load(url).asBitmap().into(target);
    }

    private static String cacheKey(String url, ImageOptions options) {
        return options == null ? url : url + "#" + options.width + "x" + options.height + (options.circle ? "c" : "");
    }

    public static void cacheDrawable(String url, BitmapDrawable drawable) {
        ImageCache.putCachedDrawable(url, drawable);
    }

    public static void cacheDrawable(String url, BitmapDrawable drawable, ImageOptions options) {
        ImageCache.putCachedDrawable(cacheKey(url, options), drawable);
    }

    public static BitmapDrawable getCachedDrawable(String url, ImageOptions options) {
        return ImageCache.getCachedDrawable(cacheKey(url, options));
    }

    /** The drawable cached under this URL, or null when it is not in memory. */
    public static BitmapDrawable load(String url) {
        return ImageCache.getCachedDrawable(url);
    }

    /**
     * Applies the remote recycle settings. With the loader switched off, the memory cache is
     * emptied so that its bitmaps can be freed.
     */
    public static void setRecycleConfig(boolean enabled, boolean recycleImageOn, boolean bigImageRecycle, int bigImageRecycleSize) {
        if (!enabled || bigImageRecycle) {
            ImageCache.clear();
        }
    }

    // ---------------------------------------------------------------- URL kinds

    private static String path(String url) {
        if (url == null) {
            return "";
        }
        int q = url.indexOf('?');
        return (q >= 0 ? url.substring(0, q) : url).toLowerCase(Locale.US);
    }

    public static boolean isGif(String url) {
        return path(url).endsWith(".gif");
    }

    public static boolean isGifUrl(String url) {
        return isGif(url);
    }

    public static boolean isJpeg(String url) {
        String p = path(url);
        return p.endsWith(".jpg") || p.endsWith(".jpeg");
    }

    public static boolean isJpg(String url) {
        return isJpeg(url);
    }

    public static boolean isJpgUrl(String url) {
        return isJpeg(url);
    }

    // ---------------------------------------------------------------- Glide glue

    private static final Transformation CIRCLE = new Transformation() {
        @Override
        public Bitmap transform(Bitmap source) {
            int size = Math.min(source.getWidth(), source.getHeight());
            Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            android.graphics.Matrix m = new android.graphics.Matrix();
            m.setTranslate(-(source.getWidth() - size) / 2f, -(source.getHeight() - size) / 2f);
            shader.setLocalMatrix(m);
            paint.setShader(shader);
            new Canvas(out).drawCircle(size / 2f, size / 2f, size / 2f, paint);
            return out;
        }

        @Override
        public String key() {
            return "circle";
        }
    };

    private static final class Adapter extends BitmapTransformation {
        private final Transformation t;

        Adapter(Context context, Transformation t) {
            super(context);
            this.t = t;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            return t.transform(toTransform);
        }

        @Override
        public String getId() {
            return "yy." + t.key();
        }
    }
}
