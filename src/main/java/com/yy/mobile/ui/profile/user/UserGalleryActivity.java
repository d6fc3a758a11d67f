/*
 * Shows a user's photo gallery under a title bar. onCreate reads the user id from the "userId"
 * intent extra through stepThree and sets the title by comparing that id with the logged-in user.
 * Only after that does it create the gallery fragment for the id.
 */
package com.yy.mobile.ui.profile.user;

import android.os.Bundle;
import android.view.View;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.common.IBaseMethod;
import com.yy.mobile.ui.profile.anchor.AnchorGalleryFragment;
import com.yy.mobile.ui.widget.SimpleTitleBar;

/**
 * 用户相册Activity
 */
public class UserGalleryActivity extends BaseActivity implements IBaseMethod{

    private SimpleTitleBar titleBar;
    private long userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_gallery);

        // stepOne must run before stepThree, because updateTitle uses titleBar.
        stepOne();
        stepThree();

        // On recreation the fragment manager restores the existing gallery fragment, so a new one
        // is added only on first creation.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.user_gallery_framelayout, AnchorGalleryFragment.newInstance(userId))
                    .commitAllowingStateLoss();
        }

        stepTwo();
    }

    @Override
    public void stepOne() {
        titleBar = (SimpleTitleBar)findViewById(R.id.title_bar);
    }

    @Override
    public void stepTwo() {

    }

    @Override
    public void stepThree() {
        loadUserIdFromIntent();
        updateTitle();

    }

    public void updateTitle(){
        // The title differs depending on whether the id belongs to the signed-in user.
        if (userId != LoginUtil.getCurrentUserId()) {
           titleBar.setTitlte("TA的相册");
        } else {
            titleBar.setTitlte("我的相册");
        }
        titleBar.setLeftButton(com.ixnofen.R.drawable.icon_nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void loadUserIdFromIntent() {
        if (getIntent() != null) {
            // The field stays 0 when there is no intent and becomes -1 when the extra is absent.
            userId = getIntent().getLongExtra("userId", -1);
        }
    }

}
