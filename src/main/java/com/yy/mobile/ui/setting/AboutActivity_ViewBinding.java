/*
 * Wires AboutActivity's fields and click handlers to views found under a root view, and undoes
 * that on unbind. The constructor looks up each view by id and fails if one is missing or of the
 * wrong type. It routes clicks on the policy and version items to the activity's onClick. The two
 * clicked views are kept so that unbind can detach their listeners.
 */
package com.yy.mobile.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yy.mobile.memoryrecycle.views.YYTextView;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.widget.SimpleTitleBar;

public class AboutActivity_ViewBinding implements Unbinder {
    private AboutActivity target;

    private View policyView;
    private View checkVersionView;

    @UiThread
    public AboutActivity_ViewBinding(AboutActivity target) {
        // Uses the window's decor view as the search root, so the activity's content must already
        // be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AboutActivity_ViewBinding(final AboutActivity target, View source) {
        this.target = target;

        target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", SimpleTitleBar.class);
        target.tv_version_name = Utils.findRequiredViewAsType(source, R.id.tv_version_name, "field 'tv_version_name'", YYTextView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.tv_policy, "method 'onClick'");
        policyView = view;
        // Ignores a click that comes right after another handled click on any debounced view, so a
        // fast double tap does not run onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_check_version, "method 'onClick'");
        checkVersionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AboutActivity target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title_bar = null;
        target.tv_version_name = null;

        // Listeners are removed so the views stop calling into the released activity.
        policyView.setOnClickListener(null);
        policyView = null;
        checkVersionView.setOnClickListener(null);
        checkVersionView = null;
    }
}
