/*
 * Hosts a MessageFragment, under a fixed tag, in a container built in code.
 */
package com.yy.mobile.ui.messagenotifycenter;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.home.MessageFragment;

/**
 * The message center on a screen of its own: holds the same page as the main screen's message tab.
 */
public class MessageCenterActivity extends BaseActivity {

    private static final String FRAGMENT_TAG = "message_center";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // The fixed id lets a restored fragment find its container again after recreation.
        container.setId(com.yy.mobile.plugin.main.R.id.container_fragment_content);
        setContentView(container);
        // The tag check stops a second fragment from being added when the fragment manager
        // restores the first after recreation.
        if (getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG) == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(container.getId(), new MessageFragment(), FRAGMENT_TAG)
                    .commitAllowingStateLoss();
        }
    }
}
