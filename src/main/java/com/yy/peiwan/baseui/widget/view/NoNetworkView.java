/*
 * A TextView that, when tapped, opens the system wireless settings screen, falling back to the
 * general settings screen when that component cannot be resolved.
 */
package com.yy.peiwan.baseui.widget.view;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.yy.common.mLog.MLog;

public class NoNetworkView extends TextView implements View.OnClickListener {

    public NoNetworkView(Context context) {
        super(context);
        setOnClickListener(this);
    }


    public NoNetworkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }


    public NoNetworkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Targets the settings app's wireless screen by explicit component name.
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.android.settings","com.android.settings.WirelessSettings"));
        intent.setAction("android.intent.action.VIEW");

        // 系统设置
        PackageManager packageManager = getContext().getPackageManager();
        ResolveInfo resolveInfo = packageManager.resolveActivity(intent, 0);
        // When no activity matches that component, the intent is replaced by the generic settings
        // action.
        if (null == resolveInfo) {
            // 通用
            intent = new Intent(Settings.ACTION_SETTINGS);
        }
        try {
            // A failed launch is only logged, so the tap otherwise has no effect.
            v.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            MLog.error(this, e);
        }

    }

}
