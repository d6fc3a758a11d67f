/*
 * Shows a full-screen pager of moment images with a current/total counter. readArguments takes the
 * photo list and start position from the saved state when it holds the photo key, or otherwise
 * from the launch extras. It finishes the activity when the list is empty. Each image URL is
 * URL-decoded as UTF-8 before going to ImagePagerFragment. Tapping an image closes the activity,
 * and each page change rewrites the counter.
 */
package com.yy.mobile.ui.moment.momentList;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.gallery.GalleryImageDetailFragment;
import com.yy.mobile.ui.gallery.ImagePagerFragment;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.moment.msgParser.msg.ImgInfo;

import java.net.URLDecoder;
import java.util.ArrayList;

public class MomentListImagePreviewActivity extends BaseActivity {

    private static final String TAG = "MomentListImagePreviewActivity";
    private int position;
    private ArrayList<ImgInfo> previewPhotos;
    private ImagePagerFragment pagerFragment;
    private TextView positionText;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moment_image_preview);
        // If readArguments called finish, the list is null or empty and no pager is added below.
        readArguments(savedInstanceState);

        if (previewPhotos != null && previewPhotos.size() > 0) {
            showImagePager();
        }

        positionText = (TextView) findViewById(R.id.image_position);
    }

    private void showImagePager() {
        ArrayList<String> urls = new ArrayList<String>(previewPhotos.size());
        for (ImgInfo imgInfo : previewPhotos) {
            try {
                // URLDecoder turns escapes back into characters, so "a%2Fb" becomes "a/b". A URL
                // that throws is logged and skipped, which gives the pager one entry fewer, with
                // the start position counted over the remaining URLs.
                urls.add(URLDecoder.decode(imgInfo.url, "utf-8"));
            } catch (Throwable thr) {
                Logger2.error(TAG, thr);
            }
        }

        pagerFragment = ImagePagerFragment.newInstanceWithType(urls, position, 1);
        pagerFragment.setOnImageClickListener(new GalleryImageDetailFragment.OnImageClickListener() {
            @Override
            public void onImageTap() {
                finish();
            }

            @Override
            public void onImageLongClick() {

            }
        });
        pagerFragment.setOnImageChangeListener(new ImagePagerFragment.OnImageChangeListener() {
            @Override
            public void onImageSelected(int position, int count, String url) {
                StringBuffer stringBuffer = new StringBuffer();
                // The counter is 1-based: the first of five images shows "1/5".
                stringBuffer.append(position + 1).append("/").append(count);

                positionText.setText(stringBuffer.toString());
            }

            @Override
            public void onNearStart() {

            }

            @Override
            public void onNearEnd() {

            }
        });
        getSupportFragmentManager().beginTransaction().replace(R.id.moment_iamge_preview_area, pagerFragment).commitAllowingStateLoss();
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    private void readArguments(Bundle savedInstanceState) {

        Bundle bundle = savedInstanceState;
        // The saved state is used only if it carries the photo key. Otherwise the intent extras
        // supply both the photos and the position.
        if (bundle == null || !bundle.containsKey("params_preview_photos")) {
            bundle = getIntent().getExtras();
        }
        previewPhotos = bundle.getParcelableArrayList("params_preview_photos");
        if (previewPhotos == null || previewPhotos.isEmpty()) {
            finish();
            return;
        }
        // A missing position reads as 0, the first image.
        position = bundle.getInt("params_preview_position");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
