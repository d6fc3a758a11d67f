/*
 * Lets the user crop an image file to a square and returns the crop as a new temporary JPEG. The
 * caller passes the source path in EXTRA_INPUT_TEMP. onCreate decodes the file into the crop view
 * and closes the screen if the path is empty or decoding fails. Select saves the cropped bitmap
 * and sets RESULT_OK with the saved path in EXTRA_OUTPUT_TEMP. Cancel, a null crop or a failed
 * save finish without setting a result.
 */
package com.yy.mobile.ui.profile.personal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.imageloader.BitmapUtils;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.widget.cropper.CropImageView;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.TimeUtils;
import com.yy.mobile.util.FileUtils;
import com.yy.mobile.util.log.Logger;

import java.io.File;

public class UCropActivity extends BaseActivity {

    private static final String TEMP_FILE_PREFIX = "photo_clip_temp";
    private static final String TEMP_FILE_SUFFIX = ".jpg";
    public final static String EXTRA_INPUT_TEMP = "UCropActivity_input_temp";
    public final static String EXTRA_OUTPUT_TEMP = "UCropActivity_output_temp";
    public static final String TAG26 = UCropActivity.class.getSimpleName();
    @BindView(R.id.civ_crop)
    CropImageView civ_crop;

    /**
     * This launches without a request code, so the result set in onClick does not reach the
     * caller; startForResult is the variant that delivers EXTRA_OUTPUT_TEMP.
     */
    public static void start(Activity activity, String bmpPath){
        Intent intent = new Intent(activity,UCropActivity.class);
        intent.putExtra(EXTRA_INPUT_TEMP,bmpPath);
        activity.startActivity(intent);
    }
    public static void startForResult(Activity activity, String bmpPath, int requestCode){
        Intent intent = new Intent(activity,UCropActivity.class);
        intent.putExtra(EXTRA_INPUT_TEMP,bmpPath);
        activity.startActivityForResult(intent,requestCode);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        // Binding must happen before civ_crop is used below, because ButterKnife.bind assigns that
        // field.
        ButterKnife.bind(this);
        String bmpPath = getIntent().getStringExtra(EXTRA_INPUT_TEMP);

        civ_crop.setEnabled(true);
        // A fixed 1:1 ratio keeps the crop window square however the user drags it.
        civ_crop.setFixedAspectRatio(true);
        civ_crop.setAspectRatio(1, 1);

        if (!StringUtils.isEmpty(bmpPath)) {
            Bitmap bmp = BitmapUtils.decodeSampledBitmapFile(bmpPath, ImageConfig.createOptions(), true);
            if (bmp != null) {
                civ_crop.setImageBitmap(bmp);
            } else {
                Logger.warn(this, "decodeSampledBitmapFile not successful, onResult bmpPath = " + bmpPath);
                // finish does not stop onCreate; the method simply returns, and the caller gets no
                // result.
                finish();
            }
        }else{
            Logger.warn(this, "imageFilePath is empty ");
            finish();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @OnClick(value = {R.id.tv_cancel, R.id.tv_select})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                finish();
                break;

            case R.id.tv_select:
                // 保存裁剪后的图片
                Bitmap bitmap = civ_crop.getCroppedImage();
                if (bitmap != null) {
                    // The file name is the prefix, then a timestamp, then .jpg, so each crop
                    // writes to its own file.
                    File clip_temp = FileUtils.createTempFile(this, TEMP_FILE_PREFIX + TimeUtils.getTimeStamp() + TEMP_FILE_SUFFIX);
                    try {
                        FileUtils.saveBitmap(bitmap, clip_temp.getPath());
                        setResult(RESULT_OK, new Intent().putExtra(EXTRA_OUTPUT_TEMP, clip_temp.getPath()));
                    } catch (Exception e) {
                        // After a failed save the partly written file is deleted and no result is
                        // set, so the caller sees a cancellation.
                        FileUtils.deleteFile(clip_temp.getPath());
                        e.printStackTrace();
                    }
                }
                // Finishing here covers all three outcomes: saved, save failed, or a null crop.
                finish();
                break;
        }
    }
}
