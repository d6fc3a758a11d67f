/*
 * Hosts the person page, placing a PersonPageFragment for the intent's user id in the root
 * container.
 */
package com.yy.peiwan.profile.view;

import android.os.Bundle;

import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.baseui.BaseActivity;
import com.yy.peiwan.baseui.widget.toast.CommonToast;

public class PersonPageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_page);
        long uid = getIntent().getLongExtra("extra_uid", 0);
        // 0 is the default when extra_uid is missing, so an absent id closes the screen with a
        // toast.
        if (uid == 0) {
            CommonToast.showText("数据异常");
            finish();
            return;
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.root_person_page, PersonPageFragment.newInstance(uid)).commitAllowingStateLoss();
    }
}
