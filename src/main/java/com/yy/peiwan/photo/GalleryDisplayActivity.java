/*
 * Shows a full-screen pager of LogoBean images by hosting one GalleryDisplayFragment. onCreate
 * reads the array, the start index and a source flag from the intent and checks them. It then adds
 * the fragment, or shows a toast and finishes when the data is missing or the index is out of
 * range.
 */
package com.yy.peiwan.photo;

import android.os.Bundle;

import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.baseui.BaseActivity;
import com.yy.peiwan.baseui.widget.toast.CommonToast;
import com.yy.peiwan.skill.bean.LogoBean;

import java.util.Arrays;

/**
 * @ClassName GalleryDisplayActivity
 * @Description Gallery Display Activity
 */

public class GalleryDisplayActivity extends BaseActivity {
    public static final String EXTRA_LOGO_LIST = "LOGO_LIST";
    public static final String EXTRA_LOGO_POSITION = "LOGO_POSITION";
    public static final String KEY_LOGO_FROM = "key_logo_from";
    public static final int LOGO_FROM_DEFAULT = 0;
    public static final int LOGO_FROM_OTHER = 1;
    LogoBean[] logos;
    int position;
    int logoFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_display);

        Object[] logoList = (Object[]) getIntent().getSerializableExtra(EXTRA_LOGO_LIST);
        if (null == logoList) {
            CommonToast.showText("数据异常");
            finish();
        } else {
            // The serializable extra is read as Object[], so Arrays.copyOf with LogoBean[].class
            // builds a typed array and throws ArrayStoreException if any element is not a
            // LogoBean.
            logos = Arrays.copyOf(logoList, logoList.length, LogoBean[].class);
            position = getIntent().getIntExtra(EXTRA_LOGO_POSITION, 0);
            logoFrom = getIntent().getIntExtra(KEY_LOGO_FROM, LOGO_FROM_DEFAULT);
            // A fragment restored after recreation keeps its own list, deletions included.
            if (getSupportFragmentManager()
                    .findFragmentById(R.id.activity_gallery_display) != null) {
                return;
            }
            // Rejects indexes outside the array, for example position 3 with 3 logos, or any
            // negative value.
            if (logos != null && logos.length > position && position >= 0) {
                GalleryDisplayFragment fragment = GalleryDisplayFragment.newInstance(logos, position, logoFrom);
                // commitAllowingStateLoss does not throw if the activity's state was already
                // saved.
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.activity_gallery_display, fragment).commitAllowingStateLoss();
            } else {
                CommonToast.showText("数据异常");
                finish();
            }
        }
    }

}
