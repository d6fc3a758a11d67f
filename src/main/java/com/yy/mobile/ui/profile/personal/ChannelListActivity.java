/*
 * Shows the channel list for the user whose id arrives in the EXTRA_UID extra. The title reads as
 * the viewer's own channels when that id equals the logged-in user's id, and as someone else's
 * otherwise. A MyChannelFragment, added into channelList_layout, supplies the list itself.
 */
package com.yy.mobile.ui.profile.personal;

import android.os.Bundle;
import android.view.View;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.widget.SimpleTitleBar;

public class ChannelListActivity extends BaseActivity {

    public static final String EXTRA_UID = "bundle_uid"; // 我的频道获取频道数据参数
    private long uid = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channellist);
        if (getIntent() != null) {
            // A missing extra leaves uid at 0, and the title comparison below then treats it like
            // any other id.
            uid = getIntent().getLongExtra(EXTRA_UID, 0);
        }
        SimpleTitleBar titleBar = (SimpleTitleBar) findViewById(R.id.title_bar);
        if (uid == LoginUtil.getCurrentUserId()) {
            titleBar.setTitlte(getResources().getString(R.string.str_my_channel));
        } else {
            titleBar.setTitlte(getResources().getString(R.string.str_ta_channel));
        }
        titleBar.setLeftButton(com.ixnofen.R.drawable.icon_nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        MyChannelFragment myChannelFragment = MyChannelFragment.newInstance(uid, "12005");
        if (myChannelFragment != null) {
            getSupportFragmentManager().beginTransaction().add(R.id.channelList_layout, myChannelFragment).commit();
        }
    }
}
