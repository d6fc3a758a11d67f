/*
 * Turns image tags embedded in chat text into inline image spans on a Spannable.
 * parseSpannableWithTag finds each tag's MediaInfo and handles it in one of two ways. An http(s)
 * address is shown from ImageCache if present; otherwise a placeholder span goes up while
 * requestImage downloads the bytes. A local path is decoded straight away, and its upload progress
 * picks the span style. Every bitmap goes through createScaledDrawable, which crops and scales it
 * relative to the screen and rounds its corners. The nested span classes draw the image at full or
 * faded opacity, optionally with a centred white label. ImageClickSpan forwards taps to the shared
 * onMediaClickListener field.
 */
package com.yy.common.richtext.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.text.style.DynamicDrawableSpan;
import android.view.View;

import com.yy.common.R;
import com.yy.common.mLog.MLog;
import com.yy.common.util.AppContextHolder;
import com.yy.mobile.http.Request;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.BytesQueryRequest;
import com.yy.mobile.http.QueryManager;
import com.yy.mobile.http.DefaultRequestParam;
import com.yy.mobile.http.RequestConfig;
import com.yy.mobile.http.DefaultRetryPolicy;
import com.yy.mobile.http.ProgressInfo;
import com.yy.mobile.http.ProgressListener;
import com.yy.mobile.http.RequestManager;
import com.yy.mobile.http.ResponseErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.imageloader.ImageCache;
import com.yy.mobile.imageloader.BitmapLoader;
import com.yy.mobile.richtext.media.MediaFilter;
import com.yy.mobile.richtext.media.MediaRequestManager;
import com.yy.mobile.richtext.media.MediaCache;
import com.yy.mobile.util.HttpsUrlHelpers;
import com.yy.mobile.util.ScreenUtil;
import com.yy.mobile.util.BitmapUtil;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @see com.yy.mobile.richtext.media.MediaFilter
 */
public class ImageFilter extends MediaFilter {
    public static final String TAG = "ImageFilter";
    public static final String IMAGE_START_TAG = "[dyimg]";
    public static final String IMAGE_END_TAG = "[/dyimg]";

    public static final String SCREENSHOT_DX = "dximscreenshot";
    public static final String SCREENSHOT_WT = "wtimscreenshot";

    /**
     * Height-to-width ratio of the portrait crop: a crop w pixels wide is w * 4/3 tall. RATIO_3_4
     * gives the width for a given height.
     */
    private static final float RATIO_4_3 = 4f/3f;
    private static final float RATIO_3_4 = 3f/4f;

    public static String stripImageTags(String content) {
        return stripTags(IMAGE_START_TAG, IMAGE_END_TAG, content);
    }

    public static String cutImageTag(String content, int index) {
        return cutTag(IMAGE_START_TAG, IMAGE_END_TAG, content, index);
    }

    /** True for an http(s) address, as an image on the server has. */
    public static boolean isRemoteUrl(String url) {
        return isNetUrl(url);
    }

    public static boolean containsImageTag(String content) {
        return IMAGE_PATTERN.matcher(content).find();
    }

    /**
     * Built once when the class is loaded, from the two tag strings. Every tag lookup in this
     * class reuses it.
     */
    protected final static Pattern IMAGE_PATTERN = compilePattern(IMAGE_START_TAG, IMAGE_END_TAG);

    public static Matcher matchImageTags(String content) {
        return IMAGE_PATTERN.matcher(content);
    }

    @Override
    public void parseSpannable(final Context context, final Spannable spannable, final int offset) {
        parseSpannableWithTag(context, spannable, offset, null);
    }

    @Override
    public void parseSpannableWithTag(final Context context, final Spannable spannable, final int offset, final Object object) {
        // Tags are found in the spannable's current text, so info.start and info.end are offsets
        // into that same spannable, which every setSpan call below relies on.
        List<MediaInfo> mMediaInfoList = parseMediaInfos(spannable.toString());

        for (final MediaInfo info : mMediaInfoList) {
            // indexOf compares with equals, so the stored index is the first match in the list.
            info.index = mMediaInfoList.indexOf(info);
            info.tag = object;
            if (!MLog.isLogLevelAboveDebug())
                MLog.debug(TAG, "parseSpannable--info.content = " + info.content);
            // A remote image is looked up in ImageCache under its formatted URL. That is also the
            // key createDrawableFromBytes stores under after a download, so a second parse of the
            // same text finds the cached bitmap.
            if (isNetUrl(info.content)) {
                info.content = HttpsUrlHelpers.formatUrl(info.content);
                MLog.info(TAG, "parseSpannable  info.content = " + info.content);
                final BitmapDrawable drawable = ImageCache.getCachedDrawable(info.content);
                MLog.info(TAG, "parseSpannable--drawable == null " + (drawable == null));
                if (drawable == null) {
                    MLog.info(TAG, "parseSpannable drawable == null");
                    // On a cache miss, the shared loading icon is both shown now and passed on to
                    // requestImage, which redraws it with a failure label if the download fails.
                    final Drawable loadingDrawable = getLoadingDrawable(R.drawable.icon_new_loading);
                    spannable.setSpan(new ImImageDownloadSpan(loadingDrawable, "加载中"), info.start,
                            info.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    requestImage(info, context, spannable, loadingDrawable);
                } else {
                    if (!MLog.isLogLevelAboveDebug())
                        MLog.debug(TAG, "ImImageSpan");
                    final ImImageSpan span = new ImImageSpan(drawable);
                    // The click span is added only where a real image is shown. Placeholder and
                    // uploading states get no click handler.
                    spannable.setSpan(new ImageClickSpan(context, info), info.start, info.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannable.setSpan(span, info.start, info.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else {
                // Local content is treated as a file path. It is decoded synchronously on this
                // thread on a cache miss.
                Drawable drawable = getImImageDrawable(info.content);
                if (!MLog.isLogLevelAboveDebug())
                    MLog.debug(TAG, "getImImageDrawable info.content == " + info.content);
                // A null drawable means the path could not be decoded, so the tag text is left as
                // plain text with no span.
                if (drawable == null) {
                    MLog.info(TAG, "parseSpannable--drawable is null");
                    continue;
                }
                MLog.info(TAG, "parseSpannable--info.progress = " + info.progress);
                // Progress -1 (failed upload) and any value other than 0 both show the full image
                // with a click span. Only 0 shows the faded upload-label span.
                if (info.progress == -1) {
                    MLog.info(TAG, "info.progress == FAILED_STATE");
                    ImImageSpan span = new ImImageSpan(drawable);
                    spannable.setSpan(new ImageClickSpan(context, info), info.start, info.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannable.setSpan(span, info.start, info.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (info.progress == 0) {
                    spannable.setSpan(new ImImageLoadingSpan(drawable, "上传中"), info.start, info.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    MLog.info(TAG, "上传中");
                } else {
                    ImImageSpan span = new ImImageSpan(drawable);
                    spannable.setSpan(new ImageClickSpan(context, info), info.start, info.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannable.setSpan(span, info.start, info.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            MLog.info(TAG, "start end %d, %d", info.start, info.end);
        }

    }

    /**
     * Downloads a remote image and swaps the spans on [info.start, info.end) as it progresses. A
     * loading span is set before submit, an image plus click span on success, and a
     * failure-labelled span over d on error.
     */
    public void requestImage(final MediaInfo info, final Context context, final Spannable spannable, final Drawable d) {

        RequestConfig config = new RequestConfig();
        config.setParam(new DefaultRequestParam());
        final String url = info.content;

        if (!MLog.isLogLevelAboveDebug())
            MLog.debug(TAG, "requestImage url == " + url);
        final QueryManager mLabelQueryManager = MediaRequestManager.getInstance().getQueryManager();

        BytesQueryRequest queryRequest = new BytesQueryRequest(mLabelQueryManager, url,
                new ResponseListener() {

                    @Override
                    public void onResponse(final Object obj ) {
                        // A null result leaves the loading span in place.
                        if (obj == null) {
                            MLog.info(TAG, "requestImage BytesQueryRequest onResponse obj = null");
                            return;
                        }
                        if (obj != null) {
                            final BytesQueryRequest.BytesResult respone = (BytesQueryRequest.BytesResult) obj;
                            if (!MLog.isLogLevelAboveDebug())
                                MLog.debug(TAG, "requestImage--respone = " + respone);

                            // Decoding also caches the result under info.content, so a later
                            // parseSpannable of the same text takes the cache-hit branch.
                            final Drawable d = createDrawableFromBytes(info.content, respone.bytes);
                            if (d == null) {
                                MLog.info(TAG, "requestImage--Drawable d is null");
                            } else {
                                if (!MLog.isLogLevelAboveDebug())
                                    MLog.debug(TAG, "requestImage--d = " + d);
                                final ImImageSpan span = new ImImageSpan(d);
                                spannable.setSpan(span, info.start, info.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                ImageClickSpan clickSpan = new ImageClickSpan(context, info);
                                spannable.setSpan(clickSpan, info.start, info.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }

                        }

                    }

                }, new ResponseErrorListener() {

            @Override
            public void onErrorResponse(final RequestError error) {
                MLog.info(TAG, "requestImage--error = " + error);
                // The failure span reuses the placeholder drawable d rather than any downloaded
                // image.
                ImImageDownloadSpan downloadFailSpan = new ImImageDownloadSpan(d, "加载失败");
                spannable.setSpan(downloadFailSpan, info.start, info.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }, new ProgressListener() {

            @Override
            public void onProgress(final ProgressInfo progressInfo) {
                // Progress is turned into a whole percent and used only for the debug log. For
                // example, 300 of 1200 bytes gives 300 * 100 / 1200 = 25.
                int percent = (int) (progressInfo.getProgress() * 100L / progressInfo.getTotal());
                    if (!MLog.isLogLevelAboveDebug())
                        MLog.debug(TAG, "requestImage--ProgressInfo = " + progressInfo + " percent = " + percent);

            }
        });

        // ImImageDownloadSpan extends ImImageLoadingSpan, so this also removes the download
        // placeholder that parseSpannableWithTag just set, as well as any upload-state span,
        // before a single fresh one is added.
        ImImageLoadingSpan[] spans = spannable.getSpans(info.start,
                info.end, ImImageLoadingSpan.class);
        for (ImImageLoadingSpan span : spans) {
            spannable.removeSpan(span);
        }
        spannable.setSpan(new ImImageDownloadSpan(d, "加载中"), info.start,
                info.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (!MLog.isLogLevelAboveDebug())
            MLog.debug(TAG, "requestImage 加载中 ");
        // Low priority, a retry policy and MediaCache are set on the request before it is
        // submitted. The spans above are set even when url is null and nothing is submitted.
        queryRequest.setPriority(Request.Priority.LOW);
        queryRequest.setRetryPolicy(new DefaultRetryPolicy(4000, 1, 0));
        queryRequest.setCache(new MediaCache());
        if (url != null) {
            if (config != null && config.getParam() != null) {
                queryRequest.setParam(config.getParam());
            }
            RequestManager.instance().submit(queryRequest);
        }

    }

    /**
     * Cache-or-decode for a local file, keyed by the path itself. The decoded result is stored
     * even on a miss.
     */
    public Drawable getImImageDrawable(final String path) {
        BitmapDrawable loadingDrawable = ImageCache.getCachedDrawable(path);
        if (loadingDrawable == null) {
            loadingDrawable = createDrawableFromPath(AppContextHolder.getInstance().getAppContext(), path);
            ImageCache.putCachedDrawable(path, loadingDrawable);
        }
        return loadingDrawable;
    }

    /**
     * Uses the same scaling path as file and resource images, then caches the result under the URL
     * so later parses skip the download.
     */
    public Drawable createDrawableFromBytes(final String content, final byte[] imageData) {
        final Bitmap bitmap = BitmapLoader.decodeBytes(imageData, ImageConfig.defaultConfig());
        final BitmapDrawable drawable = createScaledDrawable(
                AppContextHolder.getInstance().getAppContext(), bitmap);
        ImageCache.putCachedDrawable(content, drawable);
        return drawable;
    }

    /**
     * The resource id's decimal string is the cache key, so the loading icon is decoded and scaled
     * at most once while it stays in ImageCache.
     */
    public Drawable getLoadingDrawable(final int resId) {
        BitmapDrawable loadingDrawable = ImageCache.getCachedDrawable(String.valueOf(resId));
        if (loadingDrawable == null) {
            loadingDrawable = createDrawableFromResource(AppContextHolder.getInstance().getAppContext(), resId);
            ImageCache.putCachedDrawable(String.valueOf(resId), loadingDrawable);
        }
        return loadingDrawable;
    }

    /**
     * Collects start/end offsets and content for each tag matched by IMAGE_PATTERN.
     */
    public static List<MediaInfo> parseMediaInfos(String content) {
        Matcher matcher = IMAGE_PATTERN.matcher(content);
        return collectMediaInfos(content, matcher, IMAGE_START_TAG, IMAGE_END_TAG);
    }

    /**
     * The body between the escaped tags must be one or more characters other than '[' or ']'. A
     * tag whose content contains a bracket is left unchanged.
     */
    public static String replaceImageTags(String content, String replacement) {
        return content.replaceAll(escapeRegex(IMAGE_START_TAG) + "[^\\[\\]]+" + escapeRegex(IMAGE_END_TAG), replacement);
    }

    public static BitmapDrawable createDrawableFromResource(Context context, int drawableId) {
        return createScaledDrawable(context,
                BitmapLoader.decodeResource(context, drawableId, ImageConfig.defaultConfig()));
    }

    public static BitmapDrawable createDrawableFromPath(Context context, String path) {
        return createScaledDrawable(context,
                BitmapLoader.decodeFile(path, ImageConfig.defaultConfig()));
    }

    /**
     * Chooses a crop and a target size from the bitmap size relative to the screen, then rounds
     * the corners. Bounds are set to the result's intrinsic size so a span can measure it. A null
     * bitmap returns null before any of this.
     */
    public static BitmapDrawable createScaledDrawable(final Context c, final Bitmap bitmap) {

        BitmapDrawable drawable = null;
        Bitmap bmp = null;
        int w = 0;
        int h = 0;
        if (bitmap == null) {
            MLog.error(BitmapUtil.class, "bitmap is null");
            return drawable;
        } else {
            w = bitmap.getWidth();
            h = bitmap.getHeight();
        }

        // The default target is a third of the screen width at 4:3 height. On a 1080x1920 screen
        // that is 360x480.
        float SCREEN_WIDTH = ScreenUtil.getScreenWidth(c);
        float SCREEN_HEIGHT = ScreenUtil.getScreenHeight(c);
        float IMAGE_WIDTH = SCREEN_WIDTH / 3;
        float IMAGE_HEIGHT = IMAGE_WIDTH * RATIO_4_3;

        Rect ret = new Rect();
        // Float division, so on a 1080-wide screen this holds for bitmaps narrower than 72 pixels.
        if (SCREEN_WIDTH / w > 15) {
            // A narrow but tall image (taller than twice its width and taller than half the
            // screen) is centre-cropped to 4:3 and scaled to the default size. Other narrow images
            // keep their pixel size treated as dip.
            if (h > w * 2 && (SCREEN_HEIGHT / h < 2)) {
                ret.left = 0;
                ret.right = w;
                ret.bottom = (int) (w * RATIO_4_3);
                ret.top = (h - ret.bottom) / 2;
                ret.bottom = ret.bottom + ret.top;
                bmp = BitmapUtil.cropBitmap(bitmap, ret);
                bmp = BitmapUtil.scaleBitmap(bmp, (int) IMAGE_WIDTH, (int) IMAGE_HEIGHT);
            } else {
                IMAGE_WIDTH = ScreenUtil.dipToPx(w, c);
                IMAGE_HEIGHT = ScreenUtil.dipToPx(h, c);

                bmp = BitmapUtil.scaleBitmap(bitmap, (int) IMAGE_WIDTH, (int) IMAGE_HEIGHT);
            }
        } else if ((SCREEN_HEIGHT / h < 2)) {
            // For images taller than half the screen, a centred crop w * 4/3 tall is tried. If
            // that exceeds h, the crop takes the full height and a centred width of h * 3/4
            // instead. For example, 1000x1200 gives right 900, left 50, then right 950, top 0,
            // bottom 1200, so a 900x1200 crop is scaled to 360x480.
            ret.left = 0;
            ret.right = w;
            ret.bottom = (int) (w * RATIO_4_3);
            if (ret.bottom > h) {
                ret.bottom = h;
                ret.right = (int) (h * RATIO_3_4);
                ret.left = (w - ret.right) / 2;
                ret.right = ret.right + ret.left;
            }
            ret.top = (h - ret.bottom) / 2;
            ret.bottom = ret.bottom + ret.top;
            bmp = BitmapUtil.cropBitmap(bitmap, ret);
            bmp = BitmapUtil.scaleBitmap(bmp, (int) IMAGE_WIDTH, (int) IMAGE_HEIGHT);
        } else if (h > w * 2) {
            // A tall strip is cut to a centred 4:3 band. For example, w=200, h=600 gives bottom
            // 266, top (600-266)/2=167, then bottom 433.
            ret.left = 0;
            ret.right = w;
            ret.bottom = (int) (w * RATIO_4_3);
            ret.top = (h - ret.bottom) / 2;
            ret.bottom = ret.bottom + ret.top;
            bmp = BitmapUtil.cropBitmap(bitmap, ret);
            bmp = BitmapUtil.scaleBitmap(bmp, (int) IMAGE_WIDTH, (int) IMAGE_HEIGHT);
        } else if (w > (h * 2) && (SCREEN_WIDTH / w) < 2) {
            // A wide strip wider than half the screen keeps its full height and a centred width of
            // h * 3/4. ret.top stays 0 from the new Rect.
            ret.bottom = h;
            ret.right = (int) (h * RATIO_3_4);
            ret.left = (w - ret.right) / 2;
            ret.right = ret.right + ret.left;
            bmp = BitmapUtil.cropBitmap(bitmap, ret);
            bmp = BitmapUtil.scaleBitmap(bmp, (int) IMAGE_WIDTH, (int) IMAGE_HEIGHT);
        } else if (SCREEN_WIDTH / w < 2) {
            // Any other image wider than half the screen is shown at half its pixel size, with no
            // crop.
            bmp = BitmapUtil.scaleBitmap(bitmap, w / 2, h / 2);
        } else {
            // Everything else is scaled to the default size, whatever its aspect ratio.
            bmp = BitmapUtil.scaleBitmap(bitmap, (int) IMAGE_WIDTH, (int) IMAGE_HEIGHT);
        }
        // Corner radius is 30 pixels of the scaled bitmap, not dip.
        Bitmap bmp1 = roundCorners(bmp, 30);
        drawable = new BitmapDrawable(c.getResources(), bmp1);
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();

        if (!MLog.isLogLevelAboveDebug())
            MLog.debug("ImageScale", "width = " + width + "; height = " + height);
        drawable.setBounds(0, 0, width > 0 ? width : 0, height > 0 ? height : 0);
        return drawable;
    }

    /**
     * Returns a new ARGB_8888 bitmap of the same size. Pixels outside a rounded rectangle of
     * radius roundinpx are transparent.
     */
    public static Bitmap roundCorners(Bitmap bitmap,
                                      int roundinpx) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // 创建空图片
        Bitmap bgBitmap = Bitmap
                .createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bgBitmap);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, w, h);
        RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        // Any opaque colour works here. The rounded rectangle only serves as the mask that SRC_IN
        // keeps.
        paint.setColor(0xff424242);
        // 绘制圆角矩形
        canvas.drawRoundRect(rectF, roundinpx, roundinpx, paint);
        // SRC_IN keeps the source bitmap's pixels only where the rounded rectangle was already
        // drawn, so the corners stay transparent.
        paint.setXfermode(new PorterDuffXfermode(
                PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return bgBitmap;
    }

    /**
     * Draws a drawable in place of the tagged text. Its size comes from DynamicDrawableSpan
     * measuring getDrawable's bounds, which createScaledDrawable sets.
     */
    class ImImageSpan extends DynamicDrawableSpan {

        protected Drawable drawable;

        public ImImageSpan(final Drawable drawable) {
            super();
            this.drawable = drawable;
        }

        @Override
        public Drawable getDrawable() {
            // Alpha is set on every fetch, so a drawable last faded by a loading span is drawn
            // fully opaque again here.
            drawable.setAlpha(255);
            return drawable;
        }

        @Override
        public void draw(final Canvas canvas, final CharSequence text, final int start, final int end,
                         final float x, final int top, final int y, final int bottom, final Paint paint) {
            // 记录绘制之前的画纸状态
            canvas.save();
            // 获取需要绘制Drawable
            final Drawable drawable = getDrawable();
            // Drawable底部与行底部对齐
            int transY = bottom - drawable.getBounds().bottom;
            // 如果vAlign是基线对齐
            if (mVerticalAlignment == ALIGN_BASELINE) {
                // transY = transY - 基线下面的高度(沿用TextView)
                int length = text.length();
                // The descent shift is applied once, and only if the spanned text contains at
                // least one letter or digit.
                for (int i = 0; i < length; i++) {
                    if (Character.isLetterOrDigit(text.charAt(i))) {
                        transY = transY - paint.getFontMetricsInt().descent;
                        break;
                    }
                }
            }
            // Translating the canvas lets the drawable draw at its own bounds origin. The
            // save/restore pair undoes this for the text drawn after the span.
            canvas.translate(x, transY);
            drawable.draw(canvas);
            // 恢复之前绘制状态
            canvas.restore();
        }
    }

    /**
     * Image drawn at low opacity (40 of 255) with a short text label centred over it, used for
     * upload and download states.
     */
    class ImImageLoadingSpan extends ImImageSpan {

        final String text;
        public ImImageLoadingSpan(final Drawable drawable, final String text) {
            super(drawable);
            this.text = text;
        }


        @Override
        public Drawable getDrawable() {
            drawable.setAlpha(40);
            return drawable;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start,
                         int end, float x, int top, int y, int bottom, Paint paint) {
            // The faded image is drawn first so the label lands on top of it.
            super.draw(canvas, text, start, end, x, top, y, bottom, paint);

            canvas.save();
            float my;
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            // Line height from the font metrics, rounded up. Half of it is subtracted to centre
            // the label vertically.
            float h = (float) Math.ceil(fm.descent - fm.ascent);
            float w = paint.measureText(this.text);
            final Drawable drawable = getDrawable();

            Rect rect = drawable.getBounds();
            if (!MLog.isLogLevelAboveVerbose())
                MLog.verbose("ImageScale", "rect = " + rect);
            // The horizontal centre of the drawable bounds, offset by the span's x and shifted
            // left by half the label width, puts the label's centre on the image's centre.
            float mx = (rect.left + rect.right) / 2 + x - w / 2;
            my = (rect.top + rect.bottom) / 2 + top - h / 2;
            canvas.translate(mx, my);
            paint.setColor(Color.WHITE);
            canvas.drawText(this.text, 0, 0, paint);
            canvas.restore();
        }

    }

    /**
     * Same labelled drawing as the loading span, but the drawable's alpha is not changed before
     * drawing.
     */
    class ImImageDownloadSpan extends ImImageLoadingSpan {

        public ImImageDownloadSpan(Drawable drawable, String text) {
            super(drawable, text);
        }

        @Override
        public Drawable getDrawable() {
            return drawable;
        }
    }

    /** Told when an image of the text is clicked. */
    public interface OnMediaClickListener {
        void onMediaClick(View view, MediaInfo mediaInfo);
    }

    /**
     * Read by ImageClickSpan at tap time. While it is null, taps on images do nothing.
     */
    private OnMediaClickListener onMediaClickListener;

    /**
     * Carries the MediaInfo of one tag so the listener knows which image was tapped.
     */
    class ImageClickSpan extends ClickableSpan {

        private Context context;
        private MediaInfo mediaInfo;

        public ImageClickSpan(final Context context, final MediaInfo mediaInfo) {
            this.context = context;
            this.mediaInfo = mediaInfo;
        }

        @Override
        public void onClick(final View view) {
            if (onMediaClickListener != null) {
                onMediaClickListener.onMediaClick(view, mediaInfo);
            }
        }
    }

}
