package com.yy.peiwan.baseui;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.baseui.mvp.BaseMvpFragment;

/**
 * Hosts a single fragment handed over through static fields, which must be set before the activity
 * is created.
 */
public class CommonActivity extends BaseActivity {

    /**
     * Static and not cleared on create, so the same fragment instance is used again if the activity
     * is recreated.
     */
    private static BaseMainFragment pendingFragment;
    private static BaseMvpFragment pendingMvpFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);

        // Exactly one of the two must be set; each setter clears the other.
        if (pendingFragment == null && pendingMvpFragment == null){
            throw new NullPointerException("fragment  must be not null !!!");
        }

        if (pendingFragment != null && pendingMvpFragment == null){
            // commitAllowingStateLoss lets the commit go through even after state was saved, at
            // the cost of losing it on restore.
            getSupportFragmentManager().beginTransaction().replace(R.id.activity_common,pendingFragment).commitAllowingStateLoss();

        }
        if (pendingFragment == null && pendingMvpFragment != null){
            getSupportFragmentManager().beginTransaction().replace(R.id.activity_common,pendingMvpFragment).commitAllowingStateLoss();
        }
    }

    public static void setPendingFragment(BaseMainFragment fragment){
        pendingFragment = fragment;
        pendingMvpFragment = null;
    }

    public static void setPendingMvpFragment(BaseMvpFragment mvpFragment){
        pendingMvpFragment = mvpFragment;
        pendingFragment = null;
    }

}
