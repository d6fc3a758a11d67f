/*
 * Hosts the album list page of the photo picker. onCreate reads the theme colour, landscape flag
 * and hide-right flag from the intent extras and builds the title bar. On first creation it places
 * an AlbumPickFragment built from the same extras. The static helpers build those extras and start
 * the page, and all of them except startWithAmount start it for a result.
 */
package com.yy.mobile.ui.widget.photopicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.widget.SimpleTitleBar;

public class AlbumPickActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_photo_pick_albums);
        // The intent extras are read, and they are kept across recreation. The bundle is
        // assumed non-null; every start helper below puts at least one extra.
        Bundle args = getIntent().getExtras();
        // A missing colour defaults to 0, while startForResult passes -1.
        int themeColorResId = args.getInt("params_theme_color_res_id", 0);

        if (args.getBoolean("params_request_landscape", false)) {
            setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        SimpleTitleBar titleBar = (SimpleTitleBar) findViewById(R.id.title_photo_pick);
        titleBar.setTitlte("相册");
        titleBar.setBg(themeColorResId);
        // Unless hidden, a right-side text button finishes the page with RESULT_OK and no data
        // intent.
        if (!getIntent().getBooleanExtra("params_hide_title_right", false)) {
            View v = getLayoutInflater().inflate(R.layout.layout_titlebar_right_text_extra, null);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setResult(RESULT_OK);
                    finish();
                }
            });

            TextView rightView = (TextView) v.findViewById(com.ixnofen.R.id.tv_right_button);
            rightView.setText(getString(R.string.str_my_message_cancel));

            titleBar.setRightView(v);
        }

        // After recreation the fragment manager restores the existing fragment, so replacing it
        // again would throw away its restored state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.web_content, AlbumPickFragment.newInstance(getIntent().getExtras()), null)
                    .commitAllowingStateLoss();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Calling super lets the support fragment machinery deliver results of requests started by
        // AlbumPickFragment, such as 2003, back to that fragment.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Started with plain startActivity, so no result reaches the caller. Only the amount extra is
     * set, and the other flags take their defaults.
     */
    public static void startWithAmount(Context context, int maxCount) {
        Intent intent = new Intent(context, AlbumPickActivity.class);
        intent.putExtra("params_picture_amount", maxCount);
        context.startActivity(intent);
    }

    /**
     * start album pick activity
     */
    public static void startForResult(Activity activity, int requestCode, int maxCount) {
        // Passes -1 as the theme colour.
        startWithParams(activity, requestCode, maxCount, -1);
    }

    /**
     * start album pick activity with extra params
     */
    public static void startWithParams(Activity activity, int requestCode, int maxCount, int themeColorResId) {
        // Amount and colour are put into the bundle from PhotoPickParamsBuilder, which
        // startWithBundle copies into the intent.
        PhotoPickParamsBuilder ppp = new PhotoPickParamsBuilder();
        ppp.setPictureAmount(maxCount);
        ppp.setThemeColorResId(themeColorResId);
        startWithBundle(activity, requestCode, ppp.getParams());
    }

    public static void startWithBundle(Activity activity, int requestCode, Bundle bundle) {
        Intent intent = new Intent(activity, AlbumPickActivity.class);
        // The bundle's entries become the intent extras, which onCreate reads and
        // AlbumPickFragment receives as its arguments.
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }
}
