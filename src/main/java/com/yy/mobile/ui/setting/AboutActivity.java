/*
 * Shows an about screen with a title bar whose back button closes it, a label made of the app name
 * and version name, and two clickable items. One item opens the policy address in whatever app
 * handles a VIEW intent, and the other runs the update check inherited from UpdateActivity. Views
 * are bound by ButterKnife after the layout is set.
 */
package com.yy.mobile.ui.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.yy.mobile.memoryrecycle.views.YYTextView;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.util.VersionUtil;
import com.garvato.core.UriProvider;

/**
 * 关于页面
 */
public class AboutActivity extends UpdateActivity {
    public static final String TAG30 = AboutActivity.class.getSimpleName();
    @BindView(R.id.title_bar)
    SimpleTitleBar title_bar;
    @BindView(R.id.tv_version_name)
    YYTextView tv_version_name;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        // Must follow setContentView, because the required views are looked up in the inflated
        // layout and a missing one makes binding fail.
        ButterKnife.bind(AboutActivity.this);

        title_bar.setTitlte(getString(R.string.str_about));
        title_bar.setLeftButton(com.ixnofen.R.drawable.icon_nav_back, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The app name and version name are joined with no separator, so a name "X" and version
        // "1.0" give "X1.0".
        String versionString = getString(yang.brickfw.R.string.app_name) + VersionUtil.getInstance(getContext()).getVersionName(AboutActivity.this);
        tv_version_name.setText(versionString);
    }

    /**
     * Both ids route here, and the binding class wraps each click in a debouncing listener before
     * calling this.
     */
    @OnClick({R.id.tv_policy, R.id.tv_check_version})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_policy:
                Uri uri = Uri.parse(UriProvider.POLICY_URL);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                break;
            case R.id.tv_check_version:
                checkUpdate();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
