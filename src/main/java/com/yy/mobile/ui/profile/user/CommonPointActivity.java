package com.yy.mobile.ui.profile.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseActivity;

public class CommonPointActivity extends BaseActivity {

    public static final String UID_ARG = "uid";
    public static final String OBJECT_UID_ARG = "objectUid";

    private Fragment pointFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_point);
    }

    @Override
    protected void onResume() {
        super.onResume();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (pointFragment == null) {
            pointFragment = getSupportFragmentManager().findFragmentById(R.id.common_point_fragment);
        }
        // The fragment is created only on the first resume, unless the fragment manager already
        // restored one; later resumes just show it again. The intent extras (uid, objectUid) are
        // passed unchanged as its arguments.
        if (pointFragment == null) {
            pointFragment = new CommonPointFragment();
            final Intent intent = getIntent();
            if (intent != null) {
                Bundle bundle = intent.getExtras();
                if (pointFragment != null) {//防止空指针
                    pointFragment.setArguments(bundle);
                }
            }
            transaction.add(R.id.common_point_fragment, pointFragment);
        }

        transaction.show(pointFragment);
        // Commits even if the activity state was already saved. A transaction made then can be
        // lost if the activity is restored.
        transaction.commitAllowingStateLoss();
    }
}
