/*
 * Screen that shows a gallery layout with a title bar whose back button finishes the activity.
 * onCreate sets the content view first and then runs initTitleBar and initViews, which look up
 * views in that layout, so both must follow setContentView.
 */
package com.yy.mobile.ui.profile.user;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.profile.anchor.AnchorGalleryListAdapter;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.ui.widget.StatusLayout;

public class UserCommonPhotoCenterActivity extends BaseActivity {
    private PullToRefreshListView galleryListView;
    private AnchorGalleryListAdapter galleryAdapter;
    private Button createGalleryButton;
    private Button uploadPictureButton;
    private SimpleTitleBar titleBar;
    private TextView galleryText;
    private StatusLayout statusLayout;
    private TextView hintText;
    private View loadingView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_new_userinfo_gallery);
        initTitleBar();
        initViews();

    }


    public void initTitleBar() {
        titleBar = (SimpleTitleBar) findViewById(R.id.title_bar);
        titleBar.setLeftButton(com.ixnofen.R.drawable.icon_nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The title text comes from a string resource, not a literal.
        titleBar.setTitlte(this.getResources().getString(R.string.str_userinfo_gallery_name));
    }

    /**
     * Looks up the gallery list and two buttons by id; no listeners or adapter are attached here,
     * so these views show only what the layout defines.
     */
    public void initViews() {
        galleryListView = (PullToRefreshListView) findViewById(R.id.anchor_gallery_main_list);
        createGalleryButton = (Button) findViewById(R.id.anchor_gallery_main_create_gallery);
        uploadPictureButton = (Button) findViewById(R.id.anchor_gallery_main_upload_picture);
    }

}
