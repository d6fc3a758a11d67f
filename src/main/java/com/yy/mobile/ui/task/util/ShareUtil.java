/*
 * Builds, saves and shares images. drawCashBitmap paints an amount onto a drawable resource,
 * saveBitmapToSdCard and saveShareImage write a PNG to external storage, and shareContent and
 * shareImage pass a request to the ShareApi from CoreApiManager. shareForGetCash joins them: it
 * reports a statistics event, snapshots a view into a 750x1334 bitmap on the calling thread, saves
 * it on an io thread, then shares the saved path on the main thread. Toasts and further events
 * follow success, failure or cancel. The lazily created instance holds only a log tag.
 */
package com.yy.mobile.ui.task.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.support.annotation.DrawableRes;
import android.view.View;
import android.widget.ImageView;

import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.share.BasePlatform;
import com.yy.mobile.share.BasePlatformActionListener;
import com.yy.mobile.share.BaseShareContentCustomizeCallback;
import com.yy.mobile.share.ShareApi;
import com.yy.mobile.share.SharePlatform;
import com.yy.mobile.share.ShareRequest;
import com.yy.mobile.ui.utils.ToastUtil;
import com.yy.mobile.util.DisplayUtils;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.garvato.core.CoreFactory;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.ixnofen.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;
import io.reactivex.MaybeObserver;
import io.reactivex.MaybeOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class ShareUtil {
    /**
     * Tag for every log call here except the two null-ShareApi warnings, which use "share".
     */
    private String logTag = "ShareUtil";
    private static ShareUtil instance;

    /**
     * Created on the first call; later calls return the same instance.
     */
    public static ShareUtil getInstance() {
        if (instance == null) {
            instance = new ShareUtil();
        }
        return instance;
    }

    /**
     * The result has the background's native size. The amount is centred on the midpoint, and "元"
     * (yuan) starts at the amount's right edge. For a 600 px wide image and an amount measuring
     * 100 px, the amount spans x 250 to 350 and "元" begins at x 350. Both texts use height/2 as
     * the baseline, so they sit just above the centre line.
     */
    public Bitmap drawCashBitmap(Activity activity, ImageView bgImageView, @DrawableRes int drawable_id, String cash) {
        Paint paint;
        Bitmap bgBitmap = BitmapFactory.decodeResource(activity.getResources(), drawable_id);
        Bitmap cashBitmap = Bitmap.createBitmap(bgBitmap.getWidth(), bgBitmap.getHeight(), bgBitmap.getConfig());//建立一个空的BItMap
        Canvas canvas = new Canvas(cashBitmap);//初始化画布绘制的图像到icon上
        paint = new Paint();
        canvas.drawBitmap(bgBitmap, 0, 0, paint);
        paint.setColor(Color.YELLOW);// 设置字体的颜色
        // DisplayUtils is initialized with the activity before scaleValue is used for the text
        // sizes.
        DisplayUtils.getInstance().initialize(activity);
        paint.setTextSize(DisplayUtils.getInstance().scaleValue(50));// 设置字体的大小
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(cash, (bgBitmap.getWidth() / 2), (bgBitmap.getHeight() / 2), paint);// 绘制字体
        // Measured while the size-50 font is still set; measuring after the size change would
        // shift "元" onto the amount.
        float measureWidth = paint.measureText(cash);
        paint.setTextSize(DisplayUtils.getInstance().scaleValue(20));// 设置字体的大小
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText("元", (bgBitmap.getWidth() / 2) + (measureWidth / 2), (bgBitmap.getHeight() / 2), paint);// 绘制字体

        bgImageView.setImageBitmap(cashBitmap);
        return cashBitmap;
    }

    /**
     * Returns true only when the PNG was written. It returns false and shows a toast ("image
     * cannot be saved, the SD card may be full") when the directory cannot be created. It also
     * returns false when storage is not mounted or an IO exception occurs.
     */
    public boolean saveBitmapToSdCard(Bitmap bitmap, String dir, String name) {
        boolean result = false;
        Logger2.info(logTag, "[saveBitmapToSdCard]");
        File path = new File(dir);
        if (!path.exists()) {
            if (!path.mkdirs()) {
                ToastUtil.showPlainToast("图片无法保存，可能是SD卡内存不足");
                return result;
            }
        }
        File file = new File(dir + File.separator + name);
        // An existing file of the same name is removed so that the write replaces it; if the
        // delete fails, the check below skips the write and false is returned.
        if (file.exists()) {
            file.delete();
        }
        if (!file.exists()) {
            try {
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    FileOutputStream fos = new FileOutputStream(file);
                    // PNG is lossless, so the quality value of 100 has no effect on the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.flush();
                    fos.close();
                    result = true;
                } else {
                    Logger2.warn(logTag, "[saveBitmapToSdCard] can not find sdcard!");
                }
            } catch (FileNotFoundException e) {
                Logger2.error(logTag, e);
            } catch (IOException e) {
                Logger2.error(logTag, e);
            }
        }
        return result;
    }

    /**
     * Returns the full path of the saved file, or null when saving failed. The name includes the
     * current millisecond time, so each call writes a new file under the yyshare folder of
     * external storage.
     */
    public String saveShareImage(Bitmap bitmap) {
        String dir = Environment.getExternalStorageDirectory().getPath() + File.separator + "yyshare";
        String fileName = "get_cash_share_" + System.currentTimeMillis() + ".png";
        String imagePath = null;
        if (saveBitmapToSdCard(bitmap, dir, fileName)) {
            imagePath = dir + File.separator + fileName;
        }
        return imagePath;
    }

    /**
     * Every argument is copied into a ShareRequest unchanged. The method returns silently after a
     * warning when no ShareApi is registered or the platform is null. Exceptions from showShare
     * are logged and not rethrown, so the caller hears back only through the listener.
     */
    public void shareContent(Context context, String title, String text, String titleUrl, String url, String imagePath, boolean showText, int notificationIcon,
                             int shareType, SharePlatform sharePlatform,
                             BaseShareContentCustomizeCallback shareContentCustomizeCallback,
                             BasePlatformActionListener shareListener) {
        ShareApi shareApi = CoreApiManager.getInstance().getApi(ShareApi.class);
        if (shareApi == null) {
            Logger2.warn("share", "shareapi is null");
            return;
        }
        if (sharePlatform == null) {
            Logger2.warn(logTag, "[ShareUtil] select share platform error !");
            return;
        }
        Logger2.info(logTag, "[ShareUtil] sharePlatform=" + sharePlatform.ordinal());
        ShareRequest request = new ShareRequest();
        request.context = context;
        request.title = title;
        request.text = text;
        request.titleUrl = titleUrl;
        request.url = url;
        request.imagePath = imagePath;
        request.showText = showText;
        request.notificationIcon = notificationIcon;
        request.plateform = sharePlatform;
        request.shareType = shareType;
        try {
            shareApi.showShare(context, request, shareContentCustomizeCallback, shareListener);
        } catch (Throwable throwable) {
            Logger2.warn(logTag, "[ShareUtil] share error! throwable = " + throwable);
        }
    }

    public void shareImage(Context context, String imagePath, int notificationIcon, SharePlatform sharePlatform,
                           BaseShareContentCustomizeCallback shareContentCustomizeCallback,
                           BasePlatformActionListener shareListener) {
        ShareApi shareApi = CoreApiManager.getInstance().getApi(ShareApi.class);
        if (shareApi == null) {
            Logger2.warn("share", "shareapi is null");
            return;
        }
        if (sharePlatform == null) {
            Logger2.warn(logTag, "[ShareUtil] select share platform error !");
            return;
        }
        Logger2.info(logTag, "[ShareUtil] sharePlatform=" + sharePlatform.ordinal());
        try {
            // Sina Weibo goes through showShare with empty title and text. Every other platform
            // goes through shareDirect with share type 2 and only the image path set.
            if (sharePlatform == SharePlatform.Sina_Weibo) {
                ShareRequest request = new ShareRequest();
                request.context = context;
                request.notificationIcon = notificationIcon;
                request.plateform = SharePlatform.Sina_Weibo;
                request.imagePath = imagePath;
                request.title = "";
                request.text = "";
                shareApi.showShare(context, request, shareContentCustomizeCallback, shareListener);
            } else {
                BasePlatform.ShareParams shareParams = new BasePlatform.ShareParams();
                shareParams.setImagePath(imagePath);
                shareParams.setShareType(2);
                shareApi.shareDirect(context, sharePlatform, shareParams, shareContentCustomizeCallback, shareListener);
            }
        } catch (Throwable throwable) {
            Logger2.warn(logTag, "[ShareUtil] share error! throwable = " + throwable);
        }
    }

    public void shareForGetCash(final Activity activity, final View view, final SharePlatform platform) {
        final Property property = new Property();
        // The statistic value is the platform's ordinal plus one, e.g. ordinal 0 is sent as "1".
        property.putString("key1", (platform.ordinal() + 1) + "");
        IHiidoStatisticCore hiidoStatisticCore = CoreFactory.getCore(IHiidoStatisticCore.class);
        // The same Property is reused for the completion and cancel events below; errors report no
        // event.
        hiidoStatisticCore.reportEvent(LoginUtil.getCurrentUserId(), "20301", "0004", property);
        final BaseShareContentCustomizeCallback shareContentCustomizeCallback = new BaseShareContentCustomizeCallback() {
            @Override
            public boolean onShare(BasePlatform platform, BasePlatform.ShareParams paramsToShare) {
                String platformName = platform.getName();
                Logger2.info(logTag, "[shareForGetCash  shareContentCustomizeCallback] platformName=" + platformName);
                // The callback only logs the platform name and returns false.
                return false;
            }
        };
        final BasePlatformActionListener shareListener = new BasePlatformActionListener() {
            @Override
            public void onComplete(BasePlatform platform, int action, HashMap<String, Object> res) {
                ToastUtil.showPlainToast("分享成功");
                CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "20301", "0006", property);
            }

            @Override
            public void onError(BasePlatform platform, int action, Throwable res) {
                ToastUtil.showPlainToast("分享失败");
                Logger2.error(logTag, "[shareForGetCash onError] share error=%s", res);
            }

            @Override
            public void onCancel(BasePlatform platform, int action) {
                Logger2.info(logTag, "[shareForGetCash onCancel] share cancel");
                ToastUtil.showPlainToast("分享取消");
                CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "20301", "0005", property);

            }
        };

        // The drawing cache must be enabled and built before getDrawingCache can return the view's
        // pixels. It is turned off again once the scaled bitmap exists.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        // Scaled to a fixed 750x1334 whatever the view's aspect ratio, without filtering.
        final Bitmap bitmap = Bitmap.createScaledBitmap(view
                .getDrawingCache(), 750, 1334, false);
        view.setDrawingCacheEnabled(false);
        // The disk write runs on Schedulers.io so the main thread is not blocked. Results are
        // observed on the main thread because sharing and toasts touch the UI.
        Maybe.create(new MaybeOnSubscribe<String>() {
            @Override
            public void subscribe(MaybeEmitter<String> e) throws Exception {
                String image_path = saveShareImage(bitmap);
                // A null or empty path becomes an error whose message ("failed to save the share
                // image") is shown by onError as a toast.
                if (image_path == null || image_path.isEmpty()) {
                    e.onError(new Throwable("保存分享图片失败"));
                } else {
                    e.onSuccess(image_path);
                    e.onComplete();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new MaybeObserver<String>() {
            @Override
            public void onSuccess(String imagePath) {
                shareSavedImage(imagePath);
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            public void shareSavedImage(String imagePath) {
                // The share uses the bear logo drawable as its notification icon, with the
                // callbacks built above.
                shareImage(activity, imagePath, R.drawable.yy_bear_logo, platform, shareContentCustomizeCallback, shareListener);
            }

            @Override
            public void onError(Throwable e) {
                // Shows the throwable's message directly, which for a save failure is the text
                // created in subscribe.
                ToastUtil.showPlainToast(e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
