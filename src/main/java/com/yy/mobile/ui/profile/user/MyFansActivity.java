/*
 * Shows the follower list of the user whose uid arrives in the "uid" intent extra, placing a
 * UserFansListFragment into the fragment container. The title differs for the logged-in user's own
 * list and for another user's list.
 */
package com.yy.mobile.ui.profile.user;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.widget.SimpleTitleBar;

public class MyFansActivity extends BaseActivity {

    public static final String UID_EXTRA = "uid";
    private long uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -1 marks a missing extra; it can never equal a real uid, so the own-list title is not
        // chosen and no fragment is added.
        uid = getIntent().getLongExtra(UID_EXTRA, -1);
        setContentView(R.layout.activity_myfans_layout);
        SimpleTitleBar sb = (SimpleTitleBar)findViewById(R.id.title_bar);
        if (uid == LoginUtil.getCurrentUserId()) {
            sb.setTitlte("我的粉丝");
        } else {
            sb.setTitlte("TA的粉丝");
        }
        sb.setBg(-1);
        // The back button only closes this screen.
        sb.setLeftButton(com.ixnofen.R.drawable.icon_nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Without a uid the container stays empty; the transaction is begun but not committed.
        if (uid != -1) {
            ft.replace(R.id.fragment_container, UserFansListFragment.newInstance(uid));
            ft.commit();
        }

    }
}
