/*
 * Hosts the anchor's personal page by placing one NewPersonPageFragment, found by tag, into the
 * container layout. start passes the caller's Bundle as intent extras, and a newly created
 * fragment receives those extras as its arguments. The fragment is attached, added or shown again
 * on every onResume, so returning to the activity restores it. onRestart asks it to reload the
 * gallery, and an auth event finishes the activity.
 */
package com.yy.mobile.ui.profile.anchor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseActivity;
import com.garvato.core.CoreEvent;
import com.garvato.core.auth.IAuthClient;

/**
 * 个人中心（主播）
 */


public class NewPersonPageActivity extends BaseActivity {
    /**
     * Set in onResume; it stays null before the first resume, which is why onRestart checks it.
     */
    private NewPersonPageFragment fragment;

    public static final String EXTRA_ANCHOR_UID = "extra_anchor_uid";
    public static final String EXTRA_TAB_ID = "extra_tab_id";
    public static final String EXTRA_IS_SUBSCRIBED = "extra_is_subscribed";
    public static final String EXTRA_FROM_MOBILE_LIVE = "extra_from_mobile_live";

    public static final String TAG21 = NewPersonPageActivity.class.getSimpleName();


    /**
     * All of params travel as extras, for keys such as EXTRA_ANCHOR_UID, and become the fragment's
     * arguments on first creation.
     */
    public static void start(Context context, Bundle params) {
        Intent intent = new Intent(context, NewPersonPageActivity.class);
        intent.putExtras(params);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is not added here; onResume does it once the activity is visible.
        setContentView(R.layout.acivity_actionbar_common_layout);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Looks up by tag first so a fragment restored by the FragmentManager is reused instead of
        // duplicated.
        Fragment fragemntNew = getSupportFragmentManager().findFragmentByTag(fragmentTag);
        if (fragemntNew != null) {
            fragment = (NewPersonPageFragment) fragemntNew;


        } else {
            // Arguments are only set on a new fragment; a reused one keeps its earlier arguments.
            fragment = new NewPersonPageFragment();
            Intent intent = getIntent();
            if (intent != null) {
                Bundle bundle = intent.getExtras();
                if (fragment != null) {
                    fragment.setArguments(bundle);
                }
            }
        }
        // A detached fragment is reattached, one not yet added goes into the container under the
        // tag, and a hidden one is shown; state-loss commits let this run even after state was
        // saved.
        if (fragment.isDetached()) {
            fragmentTransaction.attach(fragment).commitAllowingStateLoss();

        } else if (!fragment.isAdded()) {
            fragmentTransaction.add(R.id.container, fragment, fragmentTag).commitAllowingStateLoss();
        } else {
            if (fragment.isHidden()) {
                fragmentTransaction.show(fragment).commitAllowingStateLoss();
            }
        }
    }


    /**
     * Instance field initialized before any lifecycle call, so onResume can use it despite being
     * declared below.
     */
    public final String fragmentTag = "new_person_page_fragment";

    @Override
    protected void onRestart() {
        super.onRestart();
        if (fragment != null) {
            // Refreshes the gallery when the user comes back to a stopped activity.
            fragment.loadGalleryDelayed();
        }
    }
    /**
     * Receives the auth event through the core event system and closes the page.
     */
    @CoreEvent(value = IAuthClient.class)
    public void onModifyPwdKickOff(){
        finish();
    }

}
