/*
 * Shows several images full screen in a swipeable pager, starting from a chosen image. onCreate
 * runs its steps in order: it parses the JSON extra into URLs and a start index, binds the title
 * bar, sets the back button, then adds an ImagePagerFragment. The title bar has to be bound before
 * the pager listener uses it. Each page change writes the position and total into the title and
 * records the current URL, and tapping an image or the back button closes the activity.
 */
package com.yy.mobile.ui.common;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.gallery.GalleryImageDetailFragment;
import com.yy.mobile.ui.gallery.ImagePagerFragment;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.log.Logger2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 多张图片放大查看
 */

public class MultiPhotoDisplayActivity extends BaseActivity {
    static final public String TAG5 = "MultiPhotoDisplayActivity";
    public static final String EXTRA_IMG_JSON = "img_json_str";

    private TextView indicatorView;

    private String currentImageUrl;

    private SimpleTitleBar titleBar;

    ImagePagerFragment pagerFragment;
    private ArrayList<String> imageUrls = new ArrayList<>();
    private int defaultIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_multi_photo_display);

        parseIntentData();
        bindViews();
        setupTitleBar();
        setupPager(imageUrls, defaultIndex);
    }

    private void parseIntentData() {
        try {
            // Expects an extra shaped like {"defaultIndex": n, "photos": [{"imgUrl": ...}, ...]};
            // when the extra is missing or empty, the list stays empty and the index stays 0.
            String jsonString = getIntent().getStringExtra(EXTRA_IMG_JSON);
            if (!StringUtils2.isEmpty(jsonString)) {
                JSONObject imgJson = new JSONObject(jsonString);
                defaultIndex = imgJson.optInt("defaultIndex");
                // A negative index is clamped to 0, but an index past the end is passed on
                // unchanged.
                defaultIndex = defaultIndex < 0 ? 0 : defaultIndex;
                // getJSONArray throws when "photos" is missing, so the list is not cleared; if an
                // entry fails later in the loop, the URLs read so far stay in the list.
                JSONArray imgUrlsJson = imgJson.getJSONArray("photos");
                imageUrls.clear();
                for (int i = 0; i < imgUrlsJson.length(); i++) {
                    // optString gives an empty string for a missing imgUrl, so that entry still
                    // takes a slot in the pager.
                    imageUrls.add(imgUrlsJson.getJSONObject(i).optString("imgUrl"));
                }
            }

        } catch (Throwable e) {
            Logger2.error(this, "[MultiPhotoDisplayActivity].e=" + e);
        }
    }

    private void bindViews() {
        titleBar = (SimpleTitleBar) findViewById(R.id.title_bar);
    }

    private void setupTitleBar() {
        titleBar.setLeftButton(R.drawable.icon_back_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MultiPhotoDisplayActivity.this.finish();
            }
        });
    }

    private void setupPager(ArrayList<String> imageUrls, int defaultIndex) {
        pagerFragment = ImagePagerFragment.newInstance(imageUrls, defaultIndex);
        pagerFragment.setOnImageClickListener(new GalleryImageDetailFragment.OnImageClickListener() {
            @Override
            public void onImageTap() {
                // Tapping an image closes the activity, the same as the back button.
                finish();
            }

            @Override
            public void onImageLongClick() {

            }
        });
        // commitAllowingStateLoss adds the pager even if the activity state has already been
        // saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.pager, pagerFragment).commitAllowingStateLoss();
        setupPageIndicator();
    }

    private void setupPageIndicator() {
        pagerFragment.setOnImageChangeListener(new ImagePagerFragment.OnImageChangeListener() {
            @Override
            public void onImageSelected(int position, int total, String url) {

                if (imageUrls != null && imageUrls.size() > 0) {
                    // The indicator is 1-based, so position 0 of 3 images passes 1 and 3 to the
                    // viewpager_indicator format.
                    CharSequence indicatorText = getString(R.string.viewpager_indicator, position + 1, total);
                    // setCenterTitle returns the title's text view, which then gets the text again
                    // and a white colour on every page change.
                    indicatorView = titleBar.setCenterTitle(indicatorText.toString());
                    indicatorView.setText(indicatorText);
                    indicatorView.setTextColor(Color.parseColor("#ffffff"));
                    // Clamps the position to the last URL: with 3 URLs and position 5, index is 2
                    // and the third URL is recorded.
                    int index = position >= imageUrls.size() ? imageUrls.size() - 1 : position;
                    currentImageUrl = imageUrls.get(index);
                }
            }

            @Override
            public void onNearEnd() {

            }

            @Override
            public void onNearStart() {

            }
        });
    }


}
