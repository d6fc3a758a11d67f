/*
 * A ListView adapter with at most one row, whose view is a lazily built frame hosting
 * MomentDetailFragmentContainer for the given moment. getView ignores convertView and always
 * returns the same frame, so the fragment transaction runs once per adapter and the fragment
 * survives relayouts.
 */
package com.yy.mobile.ui.moment.detail;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.garvato.core.moment.MomentInfo;
import com.yy.mobile.ui.moment.detail.fragment.MomentDetailFragmentContainer;

/**
 * The one row under the moment's headers in its detail list: a frame that holds
 * MomentDetailFragmentContainer, which shows the relays, comments or likes of the selected tab.
 */
public class MomentDetailAdapter extends BaseAdapter {

    private final Context context;
    private final FragmentManager fragmentManager;
    private final MomentInfo momentInfo;
    /** Made once and kept, so the fragment in it stays when the list lays out again. */
    private FrameLayout containerView;

    public MomentDetailAdapter(Context context, FragmentManager fragmentManager, MomentInfo momentInfo) {
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.momentInfo = momentInfo;
    }

    @Override
    public int getCount() {
        // With no moment the list has no row, so getView is never asked and no fragment is ever
        // added.
        return momentInfo != null ? 1 : 0;
    }

    @Override
    public Object getItem(int position) {
        return momentInfo;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The container and its fragment are made only on the first call; every later call returns
        // that same view, whatever position or convertView the list passes in.
        if (containerView == null) {
            containerView = new FrameLayout(context);
            // The replace below finds its target by id in the view tree, so the frame needs one;
            // generateViewId gives an id that will not clash with ids from layout resources.
            containerView.setId(ViewCompat.generateViewId());
            containerView.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            // committed now, run once the row is in the list
            fragmentManager.beginTransaction()
                    .replace(containerView.getId(), MomentDetailFragmentContainer.newInstance(momentInfo),
                            MomentDetailFragmentContainer.TAG)
                    .commitAllowingStateLoss();
        }
        return containerView;
    }
}
