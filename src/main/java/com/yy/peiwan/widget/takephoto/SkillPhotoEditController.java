/*
 * Lets the user drag a square frame over a photo and crops the photo to the rows under that frame.
 * createView builds the layout and drag handling, and onResult then copies the chosen file to a
 * temp path and decodes it into originalBitmap. createView must run before onResult, because
 * imageView is only set there. The use button maps the frame's position from view pixels to bitmap
 * pixels, saves the crop as a JPEG and returns its path. Retake, cancel and a successful use each
 * delete the temp copy.
 */
package com.yy.peiwan.widget.takephoto;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.yy.common.Image.ImageConfig;
import com.yy.common.mLog.MLog;
import com.yy.common.richtext.BitmapUtil;
import com.yy.common.util.FP;
import com.yy.common.util.YYFileUtils;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.util.DimensionManager;
import com.yy.mobile.util.FileNameUtil;
import com.yy.mobile.util.FileUtil;

import java.io.File;

public class SkillPhotoEditController implements PictureTakerActivity.IController {

    /**
     * Prefix of the JPEG that receives the cropped result.
     */
    private static final String clipTempName = "photo_clip_temp";
    private static final String jpgSuffix = ".jpg";
    /**
     * Prefix of the temp copy made in onResult; its path is kept in tempImagePath until
     * deleteTempImage.
     */
    private static final String bmpTempName = "bmp_temp_name";
    private PictureTakerActivity activity;
    private ImageView imageView;
    private int lastTouchX;
    private int lastTouchY;
    /**
     * Area the crop frame may move in, measured from the screen size.
     */
    private Rect bounds;
    private View cropView;
    private View rootView;
    private String tempImagePath;
    /**
     * Full decoded photo; it stays null if decoding fails, and the use button then falls into its
     * catch block.
     */
    Bitmap originalBitmap;

    public SkillPhotoEditController(PictureTakerActivity activity){
        this.activity = activity;
    }

    @Override
    public View createView() {
        View view = LayoutInflater.from(activity).inflate(R.layout.skill_photo_edit, null);
        imageView = (ImageView) view.findViewById(R.id.bitmap);
        cropView = view.findViewById(R.id.crawl);
        ViewGroup.LayoutParams layoutParams = cropView.getLayoutParams();
        // The frame is a square with the screen's width as its side.
        layoutParams.width = layoutParams.height = activity.getResources().getDisplayMetrics().widthPixels;
        cropView.setLayoutParams(layoutParams);
        View useBtn = view.findViewById(com.yy.core.R.id.btn_use);
        useBtn.setOnClickListener(useListener);
        View retakeBtn = view.findViewById(com.yy.core.R.id.btn_retake);
        retakeBtn.setOnClickListener(retakeListener);

        bounds = new Rect(0, 0, DimensionManager.getInstance().getScreenWidth(), DimensionManager.getInstance().getScreenHeight());
        rootView = view.findViewById(R.id.root);

        // Only vertical placement matters to the crop, but the frame can be dragged both ways
        // within bounds.
        cropView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Raw screen coordinates are used because the frame itself moves, so
                        // coordinates relative to it would shift under the finger.
                        lastTouchX = (int) event.getRawX();
                        lastTouchY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int dx = (int) event.getRawX() - lastTouchX;
                        int dy = (int) event.getRawY() - lastTouchY;
                        // The new edges are the old edges moved by the finger's delta since the
                        // last event.
                        int left = cropView.getLeft() + dx;
                        int top = cropView.getTop() + dy;

                        int right = dx + cropView.getRight();
                        int bottom = dy + cropView.getBottom();
                        // Each clamp pins one edge to bounds and moves the opposite edge by the
                        // frame's width or height, so the frame keeps its size.
                        if (left < bounds.left) {
                            left = bounds.left;
                            right = left + cropView.getWidth();
                        }
                        if (top < bounds.top) {
                            top = bounds.top;
                            bottom = top + cropView.getHeight();
                        }
                        if (right > bounds.right) {
                            right = bounds.right;
                            left = right - cropView.getWidth();
                        }
                        if (bottom > bounds.bottom) {
                            bottom = bounds.bottom;
                            top = bottom - cropView.getHeight();
                        }
                        cropView.layout(left, top, right, bottom);
                        cropView.invalidate();
                        // The start point is reset after each move, so every delta is counted
                        // once.
                        lastTouchX = (int) event.getRawX();
                        lastTouchY = (int) event.getRawY();
                        break;
                }
                // Returning true consumes the gesture, so later MOVE events keep coming to this
                // listener.
                return true;
            }
        });
        return view;
    }

    @Override
    public void onResult(String[] photoPath, int from) {
        String bmpPath = null;
        if (photoPath.length > 0) {
            bmpPath = photoPath[0];
        }
        MLog.verbose(this, "devuser : PhotoEditCtrl onresult, bmpPath = " + bmpPath);
        // The path needs a dot, because the extension is reused for the copy's name.
        if (!FP.empty(bmpPath) && bmpPath.lastIndexOf(".") != -1) {
            String copyPath = FileUtil.getTempDirPath();
            File file = new File(copyPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            String suffix = bmpPath.substring(bmpPath.lastIndexOf("."));
            // A unique suffix keeps each copy from overwriting earlier ones.
            File saveAs = FileUtil.getTempFile(activity, bmpTempName + FileNameUtil.uniqueSuffix() + suffix);
            String copyToPath = saveAs.getAbsolutePath();
            if (FileUtil.copyFile(bmpPath, copyToPath)) {
                tempImagePath = copyToPath;
                // A failed copy or a failed decode each end the activity without setting a result.
                originalBitmap = BitmapUtil.loadBitmapFromPath(tempImagePath, ImageConfig.defaultImageConfig(), true);

                if (originalBitmap == null) {
                    MLog.warn(this, "decodeSampledBitmapFile not successful, onResult bmpPath = " + bmpPath);
                    finishActivity();
                } else {
                    imageView.setImageBitmap(originalBitmap);
                }

            } else {
                MLog.warn(this, "copy file not successful, onResult bmpPath = " + bmpPath);
                finishActivity();
            }
        } else {
            MLog.warn(this, "onResult bmtppath is NULL");
            finishActivity();
        }

    }

    private void finishActivity() {
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void onCancel() {
        deleteTempImage();
        activity.setResult(android.app.Activity.RESULT_CANCELED);
    }

    private View.OnClickListener retakeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The old temp copy is deleted after the picker is launched again; the next onResult
            // makes a new copy.
            activity.launchMethod();
            deleteTempImage();
        }
    };

    private View.OnClickListener useListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                float h_win = rootView.getHeight();
                float w_win = rootView.getWidth();

                float h_bit = originalBitmap.getHeight();
                float w_bit = originalBitmap.getWidth();

                // Each ratio is bitmap pixels per view pixel on one axis.
                float ratio_width = w_bit / w_win;
                float ratio_height = h_bit / h_win;

                float ratio_crop = ratio_width;

                // The photo is assumed to be scaled to fit the root view, so the axis that fills
                // the view gives the scale; a taller shape than the window picks the height ratio.
                if (h_win / w_win < h_bit / w_bit) {
                    ratio_crop = ratio_height;
                }

                // The window height is now in bitmap pixels, and the photo is taken to be centred
                // vertically in it.
                h_win = h_win * ratio_crop;

                float bit_top = h_win / 2 - h_bit / 2;
                float bit_bottom = h_win / 2 + h_bit / 2;


                // Frame edges are converted with the same ratio, so all values below are in bitmap
                // pixels.
                float crop_top = cropView.getTop() * ratio_crop;
                float crop_bottom = cropView.getBottom() * ratio_crop;


                MLog.info("cropdev", "top=" + crop_top + "bottom=" + crop_bottom + "h=" + h_bit + "w=" + w_bit + "retio_crop=" + ratio_crop);
                MLog.info("cropdev", "bit_top=" + (bit_top) + "bit_bottom=" + bit_bottom);
                float to_bit0 = 0;
                float to_bit1 = 0;
                int to_bittop = 0;
                int to_bitbottom = 0;

                // Example: root 1080x1920, bitmap 2160x2880 gives ratio 2, window 3840, photo
                // spans 480 to 3360; a frame at 280 to 1360 becomes 560 to 2720, so the kept span
                // is 560 to 2720.
                if (bit_top <= crop_top) {
                    to_bit0 = crop_top;
                } else {
                    to_bit0 = bit_top;
                }

                if (bit_bottom > crop_bottom) {
                    to_bit1 = crop_bottom;
                } else {
                    to_bit1 = bit_bottom;
                }


                // to_bittop is the first bitmap row to keep. It stays 0 unless the condition
                // holds, and in the example it is 80.
                if (to_bit0 > bit_top) {
                    to_bittop = (int) (to_bit0 - bit_top);
                }

                // to_bitbottom is a row count, not an end row; it is capped so the crop cannot run
                // past the bitmap's height.
                if ((int) (to_bit1 - to_bit0) > h_bit) {
                    to_bitbottom = (int) (h_bit - to_bittop);
                } else {
                    to_bitbottom = (int) (to_bit1 - to_bit0);
                }
                MLog.info("cropdev", "to_bittop=" + to_bittop + "to_bitbottom=" + to_bitbottom);
                // Full-width crop starting at row to_bittop; for the example above that is rows 80
                // to 2240, a 2160 square.
                Bitmap bitmap = Bitmap.createBitmap(originalBitmap, 0, to_bittop, (int) w_bit, to_bitbottom, null, false);

                if (bitmap != null) {
                    File file = FileUtil.getTempFile(activity, clipTempName + FileNameUtil.uniqueSuffix() + jpgSuffix);
                    YYFileUtils.saveBitmap(bitmap, file.getPath());
                    // The temp copy is no longer needed once the crop is saved in its own file.
                    deleteTempImage();
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("portrait_clip_key", file.getPath());
                    activity.setResult(android.app.Activity.RESULT_OK, resultIntent);
                } else {
                    activity.setResult(2);
                }

            } catch (Exception e) {
                MLog.error(this, e);
                activity.setResult(2);
            }
            activity.finish();
        }
    };


    /**
     * Clearing the path makes repeated calls do nothing.
     */
    public void deleteTempImage() {
        if (tempImagePath != null) {
            MLog.info(this, "deleteTempImage path=" + tempImagePath);
            FileUtil.deleteFile(tempImagePath);
            tempImagePath = null;
        }
    }

}
