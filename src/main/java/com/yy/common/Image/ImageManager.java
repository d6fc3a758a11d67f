/*
 * Singleton helper that loads images with Glide into ImageViews, view backgrounds and window
 * backgrounds. Most convenience overloads funnel into loadBitmap or loadObjectImage. Those methods
 * pick a source (URL string or drawable resource id), configure a bitmap request with placeholder,
 * error image and disk caching, and deliver it to an anonymous ImageViewTarget that can crop the
 * result into a circle and notify listeners. Almost every loader first returns silently when the
 * target's context is an Activity that is finishing or destroyed. The shared requestListener only
 * logs and never consumes events, and pauseRequests2/resumeRequests2 forward to Glide's request
 * manager for a context.
 */
package com.yy.common.Image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.StringSignature;
import com.yy.common.R;
import com.yy.common.http.base.ResponseErrorListener;
import com.yy.common.http.base.ResponseListener;
import com.yy.common.mLog.MLog;
import com.yy.common.util.FP;
import com.yy.common.util.AppContextHolder;

/**
 * Image loading helper built on Glide.
 */
public class ImageManager {
    /** default image size */
    protected static final int defaultSize = 150;

    /** instance of ImageManager */
    protected static ImageManager instance;

    /**
     * get instance of ImageManager,Singleton
     * 
     * @return
     */
    public static synchronized ImageManager getInstance() {
        // Lazy creation inside a synchronized static method, so concurrent first callers still end
        // up sharing a single instance.
        if (instance == null) {
            instance = new ImageManager();
        }
        return instance;
    }

    /**
     * Protected rather than private, so subclasses in other packages can extend the helper while
     * ordinary callers go through getInstance.
     */
    protected ImageManager() {

    }

    /**
     * common test classify
     * 
     * @param url
     * @return is gif
     */
    public static boolean isGif(String url) {
        // Plain case-sensitive suffix test on the whole string: "a.gif" is true, but "a.GIF" and
        // "a.gif?x=1" are false, and null is false.
        return (url != null && url.endsWith(".gif"));
    }

    /**
     * common test classify
     * 
     * @param url
     * @return is png
     */
    public static boolean isPng(String url) {
        // Same suffix rule as isGif: case-sensitive, no query-string handling, false for null.
        return (url != null && url.endsWith(".png"));
    }

    /**
     * common test classify
     * 
     * @param url
     * @return is jpg
     */
    public static boolean isJpg(String url) {
        // Matches only the lowercase ".jpg" suffix, so "a.jpeg" and "a.JPG" return false.
        return (url != null && url.endsWith(".jpg"));
    }

    /**
     * setting the view background<br/>
     * simulation using the
     * {@link android.view.View#setBackground(Drawable) setBackground} of SDK
     * version is over 16
     * 
     * @param view
     * @param drawable
     */
    @SuppressWarnings("deprecation")
    public static void setViewBackground(View view, Drawable drawable) {
        // View.setBackground exists only from API 16 (JELLY_BEAN); older devices fall back to the
        // deprecated setBackgroundDrawable, which has the same effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        }
        else {
            view.setBackgroundDrawable(drawable);
        }
    }

    public void loadImage(String url, ImageView view, ImageConfig config, int loadingBitmapResource) {
        // Chain: loadImage → loadImageCircle(isCircle=false) → loadImageCircleCached(cached=false)
        // → loadBitmap.
        loadImageCircle(url, view, config, loadingBitmapResource, false);
    }
    
    public void loadImageCircle(String url, ImageView view, ImageConfig config, int loadingBitmapResource, boolean isCircle) {
        loadImageCircleCached(url, view, config, loadingBitmapResource, isCircle, false);
    }

    public void loadImageCircleCached(String url, ImageView view, ImageConfig config, int loadingBitmapResource, boolean isCircle, boolean cached) {
        // The single resource id serves as both placeholder and error image, with no listeners or
        // transformation, and disk caching is controlled by the cached flag.
        loadBitmap(url, view, config, loadingBitmapResource, loadingBitmapResource, null, null, cached, null, isCircle);
    }

    public void loadImageWithError(String url, ImageView view, ImageConfig config, int loadingBitmapResource,
            int blankBitmapResource) {
        // Placeholder and error image can differ here, and disk caching is off.
        loadBitmap(url, view, null, loadingBitmapResource, blankBitmapResource, null, null, false, null, false);
    }
    
    public void loadImageCached(String url, ImageView view, int loadingBitmapResource,
            int blankBitmapResource, boolean isCircle) {
        // Same as loadImageWithError except that disk caching uses DiskCacheStrategy.ALL and the
        // result can be cropped circular.
        loadBitmap(url, view, null, loadingBitmapResource, blankBitmapResource, null, null, true, null, isCircle);
    }

    public void loadTransformedImage(String url, ImageView view, Transformation transformation, int loadingBitmapResource,
            int blankBitmapResource) {
        // Applies the caller's Transformation to the decoded bitmap before it reaches the view; no
        // disk caching.
        loadBitmap(url, view, null, loadingBitmapResource, blankBitmapResource, null, null, false, transformation, false);
    }

    /**
     * Core loader: it validates the view, resolves the source, builds one Glide bitmap request and
     * delivers the result through a custom target. Resource ids of zero or below count as "not
     * given" throughout.
     */
    public void loadBitmap(String url, final ImageView view, ImageConfig config, int loadingBitmapResource,
            int blankBitmapResource, final ResponseListener listener, final ResponseErrorListener errorListener,
            boolean cached, Transformation transformation, final boolean asCircle) {

        // check view 和 activity状态
        if (view == null || (view.getContext() instanceof Activity && (((Activity) view.getContext()).isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && ((Activity) view.getContext()).isDestroyed())))) {
            // Glide refuses to start a load for a destroyed activity, so the call returns silently
            // instead. Activity.isDestroyed exists only from API 17, hence the version guard.
            return;
        }

        Object path = null;
        // Source choice when FP.empty reports the URL empty: the blank resource first, then the
        // loading resource. For example, an empty URL with blank=0 and loading=R.drawable.x loads
        // x; if both are 0 or below, a NullPointerException is thrown.
        if (FP.empty(url)) {
            if (blankBitmapResource > 0) {
                path = blankBitmapResource;
            }
            else if (loadingBitmapResource > 0) {
                path = loadingBitmapResource;
            }
            else {
                throw new NullPointerException("url is null,blankBitmapResource and loadingBitmapResource is lower zero");
            }
        }
        else {
            path = url;
        }
        BitmapRequestBuilder<Object, Bitmap> load;
        // NONE neither reads nor writes the disk cache, so each uncached load refetches the
        // source. ALL stores both the source and the transformed result. Glide's memory cache
        // applies in both cases.
        if (!cached) {
            load = Glide.with(view.getContext())
                    .load(path).asBitmap().listener(requestListener).diskCacheStrategy(DiskCacheStrategy.NONE);
        }
        else {
            load = Glide.with(view.getContext()).load(path).asBitmap().listener(requestListener)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
        }
        if (null != transformation) {
            // The transformation runs on the decoded bitmap, so its output is also what a disk
            // cache using ALL stores as the result.
            load.transform(new Transformation[] { transformation });
        }
        // Without a cross-fade, setResource receives the bitmap directly and the placeholder is
        // swapped out at once.
        load.dontAnimate();
        if (loadingBitmapResource > 0) {
            load.placeholder(loadingBitmapResource);
        }
        if (blankBitmapResource > 0) {
            load.error(blankBitmapResource);
        }
        // ImageViewTarget stores the request on the view, so starting another load into the same
        // view cancels this one. Placeholders reach the view through the target's default
        // handling.
        load.into(new ImageViewTarget<Bitmap>(view) {
            @Override
            public void setResource(Bitmap resource) {
                applyBitmap(resource);
            }

            public void applyBitmap(Bitmap bitmap) {
                // setCircular makes the corner radius half of the smaller side, so a 200x100
                // bitmap shows as a 100-pixel circle.
                if (asCircle) {
                    RoundedBitmapDrawable rbd = RoundedBitmapDrawableFactory.create(view.getResources(), bitmap);
                    rbd.setCircular(true);
                    view.setImageDrawable(rbd);
                }
                else {
                    view.setImageBitmap(bitmap);
                }
                // The listener runs after the view is updated, on Glide's main-thread delivery,
                // and receives the uncropped bitmap even in circle mode.
                if (listener != null) {
                    listener.onResponse(bitmap);
                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                MLog.info("dev", "onLoadFailed:" + e);
                // In circle mode the error drawable is ignored; R.drawable.default_portrait is
                // decoded on every failure and shown as a circle.
                if (asCircle) {
                    RoundedBitmapDrawable rbd = RoundedBitmapDrawableFactory.create(view.getResources(),
                            BitmapFactory.decodeResource(view.getResources(), R.drawable.default_portrait));
                    rbd.setCircular(true);
                    view.setImageDrawable(rbd);
                } else {
                    // errorDrawable is the blankBitmapResource image, or null when none was set,
                    // which clears the view.
                    view.setImageDrawable(errorDrawable);
                }
                if (errorListener != null) {
                    // Called after the view shows the fallback; e may be null, since the message
                    // above is built by plain concatenation.
                    errorListener.onErrorResponse(e);
                }
            }
        });

    }
    
    /**
     * Same flow as loadBitmap, but the Glide request is bound to the passed activity's lifecycle
     * instead of the view's context. The state check therefore looks at that activity, and the
     * request is paused and cleared along with it.
     */
    public void loadBitmapForActivity(Activity activity, String url, final ImageView view, ImageConfig config, int loadingBitmapResource,
            int blankBitmapResource, final ResponseListener listener, final ResponseErrorListener errorListener,
            boolean cached, Transformation transformation, final boolean asCircle) {

        // check view 和 activity状态
        if (view == null || activity == null || (activity instanceof Activity && (activity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())))) {
            return;
        }

        Object path = null;
        // Same fallback order as loadBitmap: blank resource, then loading resource, else a
        // NullPointerException.
        if (FP.empty(url)) {
            if (blankBitmapResource > 0) {
                path = blankBitmapResource;
            }
            else if (loadingBitmapResource > 0) {
                path = loadingBitmapResource;
            }
            else {
                throw new NullPointerException("url is null,blankBitmapResource and loadingBitmapResource is lower zero");
            }
        }
        else {
            path = url;
        }
        BitmapRequestBuilder<Object, Bitmap> load;
        if (!cached) {
            // Disk caching is chosen exactly as in loadBitmap, and requestListener logs here too.
            load = Glide.with(activity)
                    .load(path).asBitmap().listener(requestListener).diskCacheStrategy(DiskCacheStrategy.NONE);
        }
        else {
            load = Glide.with(activity).load(path).asBitmap().listener(requestListener)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
        }
        if (null != transformation) {
            load.transform(new Transformation[] { transformation });
        }
        load.dontAnimate();
        if (loadingBitmapResource > 0) {
            load.placeholder(loadingBitmapResource);
        }
        if (blankBitmapResource > 0) {
            load.error(blankBitmapResource);
        }
        // Delivery and failure handling mirror the target in loadBitmap, including the
        // default_portrait fallback in circle mode.
        load.into(new ImageViewTarget<Bitmap>(view) {
            @Override
            public void setResource(Bitmap resource) {
                applyBitmap(resource);
            }

            public void applyBitmap(Bitmap bitmap) {
                if (asCircle) {
                    RoundedBitmapDrawable rbd = RoundedBitmapDrawableFactory.create(view.getResources(), bitmap);
                    rbd.setCircular(true);
                    view.setImageDrawable(rbd);
                }
                else {
                    view.setImageBitmap(bitmap);
                }
                if (listener != null) {
                    listener.onResponse(bitmap);
                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                MLog.info("dev", "onLoadFailed:" + e);
                if (asCircle) {
                    RoundedBitmapDrawable rbd = RoundedBitmapDrawableFactory.create(view.getResources(),
                            BitmapFactory.decodeResource(view.getResources(), R.drawable.default_portrait));
                    rbd.setCircular(true);
                    view.setImageDrawable(rbd);
                } else {
                    view.setImageDrawable(errorDrawable);
                }
                if (errorListener != null) {
                    errorListener.onErrorResponse(e);
                }
            }
        });

    }

    public void loadImageWithConfig(String url, ImageView view, int width, int height, int loadingBitmapResource,
            int blankBitmapResource) {
        // Wraps width and height in a new ImageConfig and loads with disk caching off, no
        // listeners and no circle crop.
        loadBitmap(url, view, new ImageConfig(width, height), loadingBitmapResource, blankBitmapResource, null, null, false, null, false);
    }
    
    public void loadImageSimple(String url, ImageView view, ImageConfig bitmapConfig, int loadingBitmapResource) {
        // Goes through loadImageMaybeCached with false, so the image is shown uncropped.
        loadImageMaybeCached(url, view, bitmapConfig, loadingBitmapResource, false);
    }

    public void loadImageMaybeCached(String url, ImageView view, ImageConfig bitmapConfig, int loadingBitmapResource, boolean isHead) {
        // The boolean is forwarded as loadObjectImage's isHead flag, so true renders the image as
        // a circle.
        loadObjectImage(url, view, bitmapConfig, loadingBitmapResource, isHead);
    }

    public void loadResourceImage(int resourceId, ImageView view, ImageConfig bitmapConfig) {
        // Passing -1 means no placeholder, so a resourceId of zero or below ends in the
        // NullPointerException inside loadObjectImage.
        loadObjectImage(resourceId, view, bitmapConfig, -1, false);
    }
    
    public void loadResourceImageCached(int resourceId, ImageView view, ImageConfig bitmapConfig, boolean isCached) {
        // isCached is forwarded as loadObjectImage's isHead flag, so true produces a circular
        // image.
        loadObjectImage(resourceId, view, bitmapConfig, -1, isCached);
    }

    /**
     * Lighter loader: no listeners, no error image and no explicit disk-cache strategy. Failures
     * fall back to ImageViewTarget's default handling.
     */
    public void loadObjectImage(Object object, final ImageView view, ImageConfig config, int loadingBitmapResource, final boolean isHead) {
        // check view 和 activity状态
        if (view == null || (view.getContext() instanceof Activity && (((Activity) view.getContext()).isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && ((Activity) view.getContext()).isDestroyed())))) {
            return;
        }

        BitmapRequestBuilder<?, Bitmap> builder = null;
        // Source order: any String (empty included), then a positive Integer resource id, then the
        // loading resource. For example, Integer 0 with loading=5 loads resource 5; a null object
        // with no loading resource throws.
        if (object instanceof String) {
            builder = Glide.with(view.getContext()).load((String) object).asBitmap();
        }
        else if (object instanceof Integer && (Integer) object > 0) {
            builder = Glide.with(view.getContext()).load((Integer) object).asBitmap();
        }
        else if (loadingBitmapResource > 0) {
            builder = Glide.with(view.getContext()).load(loadingBitmapResource).asBitmap();
        }
        else {
            throw new NullPointerException("path and loadingBitmapResource is null or lower zero");
        }
        if (builder == null) {
            builder = Glide.with(view.getContext()).load("").asBitmap();// if
                                                                        // get
                                                                        // null
                                                                        // just
                                                                        // for
                                                                        // empty
                                                                        // string
        }
        builder.dontAnimate();
        // The placeholder shows while loading; because no error image is set, a failed load leaves
        // the view without it.
        if (loadingBitmapResource > 0) {
            builder.placeholder(loadingBitmapResource);
        }

        (builder).into(new ImageViewTarget<Bitmap>(view) {

            @Override
            protected void setResource(Bitmap resource) {
                applyBitmap(resource);
            }

            protected void applyBitmap(Bitmap bitmap) {
                // isHead switches to the circular RoundedBitmapDrawable, using the same
                // half-of-smaller-side radius as loadBitmap.
                if (isHead) {
                    RoundedBitmapDrawable rbd = RoundedBitmapDrawableFactory.create(view.getResources(), bitmap);
                    rbd.setCircular(true);
                    view.setImageDrawable(rbd);
                }
                else {
                    view.setImageBitmap(bitmap);
                }
            }
        });

    }

    /**
     * The state check uses the view's context, but the request is bound to the passed context's
     * lifecycle.
     */
    public void loadGif(Context context, Object path, ImageView view) {
        // check view 和 activity状态
        if (view == null || (view.getContext() instanceof Activity && (((Activity) view.getContext()).isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && ((Activity) view.getContext()).isDestroyed())))) {
            return;
        }
        // asGif makes the load fail for sources that are not GIFs. SOURCE keeps only the original
        // bytes on disk, so frames are decoded again but not downloaded again.
        Glide.with(context).load(path).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(view);
    }

    /**
     * Loads a drawable resource as a window background. resId 0 or a window without a context
     * returns early.
     */
    public void setWindowBackground(final int resId, String signature, final Window window) {
        // check window和 activity状态
        if (window == null || resId == 0 || window.getContext() == null || (window.getContext() instanceof Activity && (((Activity) window.getContext()).isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && ((Activity) window.getContext()).isDestroyed())))) {
            return;
        }

        DrawableRequestBuilder builder = Glide.with(window.getContext()).load(resId);
        builder.dontAnimate();
        // The signature becomes part of the cache key, so changing the string forces a fresh load
        // of the same resId instead of reusing a cached result.
        builder.signature(new StringSignature(signature));
        (builder).into(new SimpleTarget<GlideDrawable>() {

            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                applyDrawable(resource, glideAnimation);
            }

            public void applyDrawable(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                if (resource != null) {
                    // getCurrent returns the drawable currently shown; for an animated
                    // GlideDrawable that is the current frame, not the animation.
                    window.setBackgroundDrawable(resource.getCurrent());
                }
                else {
                    // With no resource, the window falls back to the framework's own decode of
                    // resId, the same path as a failed load.
                    window.setBackgroundDrawableResource(resId);
                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                // default set loading res
                window.setBackgroundDrawableResource(resId);
            }
        });
    }

    /**
     * The result goes through setViewBackground and replaces any existing background.
     * SimpleTarget's default failure handling leaves the previous background in place.
     */
    public void loadBackground(final String path, final View view, ImageConfig bitmapConfig, int loadingBitmapResource) {

        // check view 和 activity状态
        if (view == null || (view.getContext() instanceof Activity && (((Activity) view.getContext()).isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && ((Activity) view.getContext()).isDestroyed())))) {
            return;
        }

        DrawableRequestBuilder builder = Glide.with(view.getContext()).load(path);
        builder.dontAnimate();
        if (loadingBitmapResource > 0) {
            builder.placeholder(loadingBitmapResource);

        }
        (builder).into(new SimpleTarget<GlideDrawable>() {

            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                applyDrawable(resource, glideAnimation);
            }

            public void applyDrawable(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                // resource.getCurrent is used so that an animated result contributes a single
                // frame as the background.
                ImageManager.setViewBackground(view, resource.getCurrent());

            }
        });
    }

    /**
     * Keeps the top cropHeight rows at full width and uses them as the background. The result must
     * be a static bitmap drawable, because the cast below accepts only GlideBitmapDrawable.
     */
    public void loadCroppedBackground(final String path, final View view, final int cropHeight, int loadingBitmapResource) {

        // check view 和 activity状态
        if (view == null || (view.getContext() instanceof Activity && (((Activity) view.getContext()).isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && ((Activity) view.getContext()).isDestroyed())))) {
            return;
        }

        DrawableRequestBuilder builder = Glide.with(view.getContext()).load(path);
        builder.dontAnimate();
        if (loadingBitmapResource > 0) {
            builder.placeholder(loadingBitmapResource);

        }
        (builder).into(new SimpleTarget<GlideDrawable>() {

            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                applyCroppedDrawable(resource, glideAnimation);
            }

            public void applyCroppedDrawable(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                GlideBitmapDrawable bitmapDrawable = (GlideBitmapDrawable) resource.getCurrent();
                Bitmap map = bitmapDrawable.getBitmap();
                int cropedHeight = cropHeight;
                // Clamps to the image height. For example, a 1080x1920 bitmap with cropHeight 600
                // becomes 1080x600 from the top, while a 400-pixel-tall image keeps all 400 rows.
                if (map.getHeight() < cropHeight) {
                    cropedHeight = map.getHeight();// the image height less than
                                                   // crop height, get the max
                }
                // Bitmap.createBitmap rejects a height of zero or below, so cropHeight must be
                // positive.
                Bitmap croppedBmp = Bitmap.createBitmap(map, 0, 0, map.getWidth(), cropedHeight);

                // This BitmapDrawable constructor takes no Resources, so the bitmap is drawn with
                // the default density rather than the screen's density.
                BitmapDrawable drawable = new BitmapDrawable(croppedBmp);

                ImageManager.setViewBackground(view, drawable);

            }
        });
    }

    /**
     * Shared by loadBitmap and loadBitmapForActivity. Both callbacks return false, so Glide still
     * calls the target's onLoadFailed or setResource after logging.
     */
    private RequestListener<Object, Bitmap> requestListener = new RequestListener<Object, Bitmap>() {

        @Override
        public boolean onException(Exception e, Object model, Target<Bitmap> target, boolean isFirstResource) {
            MLog.warn("ImageManager", "onException: " + e);
            // target.getRequest() reports whether the failed request is still marked running.
            MLog.warn("ImageManager", "onException: url=" + model + " isrun=" + target.getRequest().isRunning());
            
            return false;
        }

        @Override
        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
            return logCacheSource(resource, model, target, isFromMemoryCache, isFirstResource);
        }

        public boolean logCacheSource(Bitmap resource, Object model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
            // The cache-source line is logged only when AppContextHolder reports a debuggable
            // build.
            if (AppContextHolder.getInstance().isDebuggable()) {
                MLog.info("ImageManager", "isFromMemoryCache: " + isFromMemoryCache + " model= " + model);
            }
            return false;
        }
    };

    /**
     * preload a bitmap <br/>
     * you also can get the bitmap at the listener
     * 
     * @param context
     * @param url
     * @param listener 用于监听Bitmap下载完成，但仍需要到界面显示
     */
    public void preloadBitmap(Context context, String url, final ResponseListener listener) {
        // An empty URL does nothing, and the listener is never called. SimpleTarget's no-argument
        // constructor requests the original size, so the full-size bitmap is decoded.
        if (!FP.empty(url)) {
            Glide.with(context).load(url).asBitmap().into(new SimpleTarget<Bitmap>(){

                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    applyBitmap(resource, glideAnimation);
                    
                }
                
                public void applyBitmap(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    if (listener != null) {
                        // The bitmap only reaches the listener; the caller still has to put it on
                        // screen itself.
                        listener.onResponse(resource);
                    }
                }
                
            });
        }
    }

    /**
     * @param bitmap the bitmap to return to the pool
     */
    public void recycleBitmap(Bitmap bitmap) {
        // LruBitmapPool.put either keeps the bitmap for reuse or recycles it, so the caller must
        // stop using it after this call.
        if (this.bitmapPool != null) {
            bitmapPool.put(bitmap);// to recycler bitmap
        }
    }

    /**
     * Shared pool used by recycleBitmap; while it is null, recycleBitmap does nothing.
     */
    public static LruBitmapPool bitmapPool;

    public void resumeRequests2(Context context) {
        // Same finishing/destroyed guard as the loaders, applied to the context passed in.
        if (context == null || (context instanceof Activity && (((Activity) context).isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && ((Activity) context).isDestroyed())))) {
            return;
        }

        try {
            // Restarts requests that pauseRequests2 paused for this context's request manager.
            Glide.with(context).resumeRequests();
        } catch (IllegalArgumentException e) {
            // Glide.with throws IllegalArgumentException for a destroyed activity; the exception
            // is logged and swallowed.
            MLog.warn(this, "Glide resume = " + e.toString());
        }
    }

    public void pauseRequests2(Context context) {
        if (context == null || (context instanceof Activity && (((Activity) context).isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && ((Activity) context).isDestroyed())))) {
            return;
        }

        try {
            // Paused requests stay queued and resume only when resumeRequests2 is called with the
            // same context.
            Glide.with(context).pauseRequests();
        } catch (IllegalArgumentException e) {
            MLog.warn(this, "Glide pause = " + e.toString());
        }
    }
}
