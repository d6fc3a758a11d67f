/*
 * Turns screen content into bitmaps and joins two of them vertically. Images come from a view's
 * drawing cache, from the activity's decor view cropped below the status bar, or from drawing a
 * view onto a new canvas. Every combining method ends in stackBitmaps, which places the first
 * image above the second. captureScreenWithView and combineViews share the three bitmap fields and
 * overwrite them on each call. bitmapToPngBytes encodes any result as PNG.
 */
package com.yy.mobile.ui.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Environment;
import android.view.View;

import com.yy.mobile.util.ScreenUtil;
import com.yy.mobile.util.log.Logger2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ScreenShotUtils {
    /**
     * These hold the inputs and the stacked output of the latest captureScreenWithView or
     * combineViews call, so an instance serves one such operation at a time.
     */
    private Bitmap firstBitmap;
    private Bitmap secondBitmap;
    private Bitmap mCombinetBpm;
    private int screenWidth = 0;
    
    /**
     * 截取Activity屏幕并与指定View拼接成长图
     */
    public Map<String,Bitmap> captureScreenWithView(Activity activity,int viewHeight, View contentView) {
    	//长图第一张图
    	firstBitmap = captureActivityScreen(activity,viewHeight);
    	//长图第二张图
    	secondBitmap = getViewBitmap(contentView);
    	// The screen crop goes on top and the content view below it; if either drawing cache is
    	// null, the combined entry is null.
    	mCombinetBpm = stackBitmaps(firstBitmap, secondBitmap);
    	
	   // Callers read the screen crop alone and the stacked image under these two keys.
	   Map<String, Bitmap> map = new HashMap<String, Bitmap>();
	   map.put("gallery_combine_photo_first", firstBitmap);
	   map.put("gallery_combine_photo_final", mCombinetBpm);
	   return map;
    }

    
    /**
     * 得到FragmentView背景图和ScrollView然后合成一张图片
     */
    public Bitmap combineViews(View backgroundView, View scrollView) {
        firstBitmap = getViewBitmap(backgroundView);
        secondBitmap = getViewBitmap(scrollView);
    	mCombinetBpm = stackBitmaps(firstBitmap, secondBitmap);
        
 	   return mCombinetBpm;
    }
    
    /**
     * 将Bimap编码成PNG格式的byte数组，并返回。
     */
    public byte[] bitmapToPngBytes(Bitmap bit){
    	byte[] PNGBytes = null;
    	ByteArrayOutputStream out = new ByteArrayOutputStream();
    	// PNG is lossless, so the quality argument of 100 is ignored, and the whole encoded image
    	// is buffered in memory.
    	bit.compress(Bitmap.CompressFormat.PNG, 100, out);
    	PNGBytes = out.toByteArray();
    	
    	// The bytes were already copied out, so a failure while closing is only logged and the
    	// array is still returned.
    	try {
			out.close();
		} catch (Throwable e) {
			Logger2.error("mk",
					"Bitmap2Bytes IO EXCEPTION");
		}
    	return PNGBytes;
     }

    /**
     * 获取指定Activity的屏幕快照（缓存里）
     */
    private Bitmap captureActivityScreen(Activity activity,int viewHeight) {

        View view = activity.getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bmp = view.getDrawingCache();

        Rect frame = new Rect();
        // The top of the visible display frame equals the height taken by the status bar, so the
        // crop starts just below it.
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;

        screenWidth = ScreenUtil.getScreenWidth(activity);
        // This keeps viewHeight rows at full screen width. For example, a 75-pixel status bar and
        // a viewHeight of 1000 keep rows 75 to 1074. Bitmap.createBitmap throws if that region
        // runs past the cached image.
        Bitmap bmp2 = Bitmap.createBitmap(bmp, 0, statusBarHeight, screenWidth, viewHeight);
        // createBitmap can return the source itself when the region covers all of it, so the
        // source is recycled only when a separate bitmap was made.
        if (!bmp2.equals(bmp)) {
            bmp.recycle();
        }
        view.destroyDrawingCache();
        return bmp2;
    }

    /**
     * 将两个Bitmap合成一张图（竖直拼接）
     */
    private Bitmap stackBitmaps(Bitmap first, Bitmap second) {
        Bitmap newBitmap = null;
        // With a null first or second bitmap nothing is drawn and null is returned.
        if (first != null && second != null) {
            int w = first.getWidth();
            int h = first.getHeight();

            // 第二个图片宽高
            int w1 = second.getWidth();
            int h1 = second.getHeight();

            // The result takes the second image's width and the summed height. For example,
            // 1080x600 over 1080x1500 gives 1080x2100, and a wider first image is clipped on the
            // right.
            int viewHeight = h + h1;
            newBitmap = Bitmap.createBitmap(w1, viewHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(newBitmap);
            canvas.drawBitmap(first, 0, 0, null);

            // Offsetting by the first image's height puts the second directly under it, with no
            // gap or overlap.
            canvas.drawBitmap(second, 0, h, null);

            canvas.save(canvas.ALL_SAVE_FLAG);
            canvas.restore();
        }

        return newBitmap;
    }

    /**
     * 开启并获取View的绘制缓存
     */
    public Bitmap getViewBitmap(View view){
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        // The returned bitmap belongs to the view's cache and is null when the view has zero width
        // or height.
        return view.getDrawingCache();
    }

    /**
     * 合成双图
     */
    public Bitmap combineViewsForSave(View view1, View view2) {
        String path;
        // The timestamped .png path goes under external storage when it is mounted and under the
        // download cache directory otherwise; the returned value comes only from stacking.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            path = Environment.getExternalStorageDirectory().toString()
                    + File.separator + String.valueOf(System.currentTimeMillis()) + ".png";
        }
        else
        {
            path = Environment.getDownloadCacheDirectory().toString()
                    + File.separator + String.valueOf(System.currentTimeMillis()) + ".png";

        }

        //获得view的BITMAP并去合成
        return stackBitmaps(getViewBitmap(view1), getViewBitmap(view2));
    }

    /**
     * 合成两张图片
     */
    public Bitmap combineBitmapsForSave(Bitmap bitmap1, Bitmap bitmap2) {
        String path;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            path = Environment.getExternalStorageDirectory().toString()
                    + File.separator + String.valueOf(System.currentTimeMillis()) + ".png";
        }
        else
        {
            path = Environment.getDownloadCacheDirectory().toString()
                    + File.separator + String.valueOf(System.currentTimeMillis()) + ".png";

        }

        //去合成
        return stackBitmaps(bitmap1, bitmap2);
    }


    /**
     *  获取FragmentView的缓存
     */
    public Bitmap buildAndGetViewCache(View view) {
        // Unlike getViewBitmap, this does not enable the drawing cache first.
        view.buildDrawingCache();
        return view.getDrawingCache();
    }


    public Bitmap drawViewToBitmap(View view, int width, int height) {
        // The view draws itself at its own layout size onto this width-by-height bitmap; anything
        // beyond those bounds is cut off.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }
}
