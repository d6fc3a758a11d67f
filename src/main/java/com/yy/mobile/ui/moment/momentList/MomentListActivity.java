/*
 * Hosts a moment list fragment in the moment_area container, chosen by the listType extra. Type 0
 * builds a list for userId, type 1 builds one for userId and reqUid with a false flag, and other
 * values add nothing. The same choice runs in onCreate and in onNewIntent, and replace swaps out
 * any fragment already shown.
 */
package com.yy.mobile.ui.moment.momentList;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseActivity;

public class MomentListActivity extends BaseActivity {
    private long reqUid;

    private long userId;
    private int listType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moment_list);
        // The extras must be read before the switch, which depends on listType.
        readIntentExtras();
        switch (listType) {
            case 0:
                // commitAllowingStateLoss commits even after state has been saved, at the cost of
                // losing this transaction if the activity is restored.
                getSupportFragmentManager().beginTransaction().replace(R.id.moment_area,
                        MomentListFragment.newInstance(Long.valueOf(userId), 0)).commitAllowingStateLoss();
                break;
            case 1:
                getSupportFragmentManager().beginTransaction().replace(R.id.moment_area,
                        MomentListFragment.newInstance(Long.valueOf(userId), Long.valueOf(reqUid), 1, false)
                ).commitAllowingStateLoss();
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, so readIntentExtras picks up its values
        // instead of the ones the activity was launched with.
        setIntent(intent);
        readIntentExtras();
        switch (listType) {
            case 0:
                getSupportFragmentManager().beginTransaction().replace(R.id.moment_area,
                        MomentListFragment.newInstance(Long.valueOf(userId), 0)).commitAllowingStateLoss();
                break;
            case 1:
                getSupportFragmentManager().beginTransaction().replace(R.id.moment_area,
                        MomentListFragment.newInstance(Long.valueOf(userId), Long.valueOf(reqUid), 1, false)
                ).commitAllowingStateLoss();
                break;
            default:
                break;
        }
    }

    private void readIntentExtras() {
        if (getIntent() != null) {
            Bundle extras = getIntent().getExtras();
            // Missing ids default to -1 and a missing listType to 0, so an intent without listType
            // shows the single-user list.
            userId = extras.getLong("userId", -1L);
            reqUid = extras.getLong("reqUid", -1L);
            listType = extras.getInt("listType", 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
