/*
 * Shows a swipeable photo pager from a generated list. initViews builds a JSONArray of PAGE_COUNT
 * objects, each holding a "pUrl" string. It passes the array to PhotoPagerAdapter, sets the
 * adapter on the ViewPager, then wires the listener and two buttons. URLs cycle through a fixed
 * five-entry table, so page i uses entry i % 5. The caption is set once, and every page-change
 * callback is empty, so swiping does not change it. The download and share buttons only show a
 * toast.
 */
package com.yy.mobile.ui.profile.photo;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.mobile.plugin.main.R;
import com.yy.mobile.util.log.Logger2;

import org.json.JSONArray;
import org.json.JSONObject;

public class PhotoPagerActivity extends Activity{
    private static final String TAG = "PhotoPagerActivity";
    private ViewPager viewPager;
    private PhotoPagerAdapter adapter;
    private JSONArray photoUrls;

    /**
     * Pages generated; with five URLs in getPhotoUrl, each image appears 20 times.
     */
    private static final int PAGE_COUNT = 100;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_photo_viewpager);

        initViews();
    }

    private void initViews() {

        // Filled before the adapter is created, so getCount sees every entry from the first layout
        // pass.
        photoUrls = new JSONArray();
        for (int idx = 0; idx < PAGE_COUNT; idx++) {
            JSONObject photo = new JSONObject();
            try {
                photo.put("pUrl", getPhotoUrl(idx));
                photoUrls.put(photo);
            } catch (Throwable ignore) {
                Logger2.error(TAG, ignore);
            }
        }

        final TextView photoInfo = (TextView) findViewById(R.id.photo_Info);
        photoInfo.setText("照片 1");
        photoInfo.setTextColor(Color.WHITE);

        viewPager = (ViewPager) findViewById(R.id.photo_viewpager);
        adapter = new PhotoPagerAdapter(this, photoUrls);
        viewPager.setAdapter(adapter);

        // All three callbacks have empty bodies, so registering this listener has no visible
        // effect.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        ((Button) findViewById(R.id.photo_download_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(PhotoPagerActivity.this, "DowanloadButton clicked!", Toast.LENGTH_SHORT).show();
            }
        });

        ((Button) findViewById(R.id.photo_share_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(PhotoPagerActivity.this, "ShareButton clicked!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private String getPhotoUrl(int pageIndex) {

        // The table is rebuilt on every call; its length sets the repeat period of the pages.
        String[] urls = {
                "http://photos.example/group10/M00/04/61/3oZCbE_j5V8AAAAAAAA2YXSJ2_U084_min.jpg",
                "http://photos.example/group16/M00/14/AA/d7wtWVGtocYAAAAAAAApmTIQ8gI236.jpg",
                "http://photos.example/group16/M00/69/B8/d7wtWVH6nAwAAAAAAAA4ZiPtY-s448.jpg",
                "http://photos.example/group16/M00/69/B8/d7wtWVH6m-4AAAAAAAA6wUZCo_4708.jpg",
                "http://photos.example/group16/M00/5F/46/d7wtWVHxgWsAAAAAAABKWz7b03g530.jpg"
        };

        // Wraps the index, e.g. pageIndex 7 gives 7 % 5 = 2, the third URL. Callers only pass 0 to
        // PAGE_COUNT-1, so the remainder is never negative.
        return urls[pageIndex % urls.length];

    }
}
