/*
 * A fragment whose view is a SimpleTitleBar with a back icon that finishes the hosting activity.
 * setTitle may be called before or after onCreateView. The title is kept in a field and applied
 * when the bar is built, and while the bar exists it is passed straight on.
 */
package com.yy.mobile.ui.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yy.mobile.ui.BaseLinkFragment;

/**
 * The title bar over a web page: the page's title and a back button that closes the page.
 */
public class WebviewCommonTitleFragment extends BaseLinkFragment {

    private SimpleTitleBar titleBar;
    private CharSequence title;

    public static WebviewCommonTitleFragment newInstance() {
        return new WebviewCommonTitleFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        titleBar = new SimpleTitleBar(inflater.getContext());
        // This listener replaces SimpleTitleBar's own fallback; setLeftButton still sets the left
        // id and the word label.
        titleBar.setLeftButton(android.R.drawable.ic_menu_revert, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity is null once the fragment is detached, so a late tap does nothing.
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        if (title != null) {
            titleBar.setTitlte(title);
        }
        return titleBar;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
        if (titleBar != null) {
            titleBar.setTitlte(title);
        }
    }
}
