/*
 * Shows three tabs (share, comment and like), each with a label carrying a count and an underline
 * indicator, and keeps one of them highlighted. Counts come in through newInstance, which stores
 * them in static fields that are read when the view is built, and later through updateCounts. A
 * tab can change by a click, by the moment-client position event, or by a direct selectTab call.
 * Every path goes through selectTab, which restyles all three labels, shows only the chosen
 * indicator sized to its label, and reports the index to the registered listener. The comment tab
 * starts selected.
 */
package com.yy.mobile.ui.moment.detail.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseFragment;
import com.garvato.core.CoreEvent;
import com.garvato.core.moment.IMomentClient;

public class MomentDetailTabFragment extends BaseFragment implements View.OnClickListener{
    /**
     * The counts are static, so every instance shares them: a later newInstance call overwrites
     * the values that any fragment whose views are not yet built will show.
     */
    static int shareCount = 0;
    static int commentCount = 0;
    static int likeCount = 0;
    /**
     * Set through setPositionChangeListener. While it is null, selection changes are applied but
     * not reported.
     */
    MomentDetailTabPositionChangeListener positionChangeListener;
    View rootView;
    TextView shareText;
    TextView commentText;
    TextView likeText;
    View shareIndicator;
    View commentIndicator;
    View likeIndicator;

    /**
     * The counts go into static fields rather than arguments, so they must be set before
     * onCreateView runs, because initViews reads them there.
     */
    public static MomentDetailTabFragment newInstance(int share, int comment, int like){
        shareCount = share;
        commentCount = comment;
        likeCount = like;
        return new MomentDetailTabFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_moment_detail_tab, container, false);
        // initViews needs rootView assigned first, since every view lookup goes through it.
        initViews();
        return rootView;
    }

    public void initViews() {

        rootView.findViewById(R.id.ll_send_other_moment).setOnClickListener(this);
        rootView.findViewById(R.id.ll_comment_msg).setOnClickListener(this);
        rootView.findViewById(R.id.ll_like).setOnClickListener(this);

        shareText = (TextView) rootView.findViewById(R.id.tv_send_other_moment);
        commentText = (TextView) rootView.findViewById(R.id.tv_comment_msg);
        likeText = (TextView) rootView.findViewById(R.id.tv_like);
        shareIndicator = rootView.findViewById(R.id.view_send_other_moment);
        commentIndicator = rootView.findViewById(R.id.view_comment_msg);
        likeIndicator = rootView.findViewById(R.id.view_like);

        // Only the comment indicator is made visible here, which makes comment the initial tab.
        // The other two indicators keep the visibility the layout gives them.
        commentIndicator.setVisibility(View.VISIBLE);

        // A negative count shows the bare label, while zero or more is appended after a space. For
        // example, likeCount 5 gives the like label followed by " 5", and -1 gives the label
        // alone.
        likeText.setText(likeCount >= 0 ? getString(R.string.moment_detail_tab_like) + " " + likeCount :  getString(R.string.moment_detail_tab_like));
        commentText.setText(commentCount >= 0 ? getString(R.string.moment_detail_tab_comment) + " " + commentCount :  getString(R.string.moment_detail_tab_comment));
        shareText.setText(shareCount >= 0 ? getString(R.string.moment_detail_tab_share) + " " + shareCount :  getString(R.string.moment_detail_tab_share));

        commentText.setTextColor(getResources().getColor(com.ixnofen.R.color.common_color_14_transparent_87));
        commentText.getPaint().setFakeBoldText(true);
        // measure(0, 0) passes UNSPECIFIED specs, so the label reports its natural width. The
        // indicator is then set 16 pixels wider: a label measuring 60 px gives a 76 px indicator.
        commentText.measure(0, 0);
        commentIndicator.getLayoutParams().width = 16 + commentText.getMeasuredWidth();
    }

    @Override
    public void onClick(View v) {
        // Row ids map to tab indexes: share is 0, comment is 1 and like is 2. Any other id is
        // ignored.
        switch (v.getId()) {

            case R.id.ll_send_other_moment:
                selectTab(0);
                break;

            case R.id.ll_comment_msg:
                selectTab(1);
                break;

            case R.id.ll_like:
                selectTab(2);
                break;

            default:
                break;
        }
    }

    /**
     * Event handler for a position sent through IMomentClient. requestId is not used, and the
     * position goes straight to selectTab, so values other than 0, 1 or 2 change nothing.
     */
    @CoreEvent(IMomentClient.class)
    public void MomentBodyListTabPosition(int position, String requestId) {
        selectTab(position);
    }

    public void setPositionChangeListener(MomentDetailTabPositionChangeListener positionChangeListener) {
        this.positionChangeListener = positionChangeListener;
    }

    /**
     * Each case returns early when its indicator is already visible, so reselecting the current
     * tab neither restyles nor notifies. Otherwise the chosen label gets the transparent_87 colour
     * and bold, the other two get transparent_54 and regular weight, and only the chosen indicator
     * stays visible.
     */
    public void selectTab(int index) {
        switch (index) {

            case 0:
                if (shareIndicator != null && shareIndicator.getVisibility() == View.VISIBLE) {
                    return;
                }
                shareText.setTextColor(getResources().getColor(com.ixnofen.R.color.common_color_14_transparent_87));
                commentText.setTextColor(getResources().getColor(com.ixnofen.R.color.common_color_14_transparent_54));
                likeText.setTextColor(getResources().getColor(com.ixnofen.R.color.common_color_14_transparent_54));

                shareText.getPaint().setFakeBoldText(true);
                commentText.getPaint().setFakeBoldText(false);
                likeText.getPaint().setFakeBoldText(false);

                shareIndicator.setVisibility(View.VISIBLE);

                // The width is recomputed on every selection so the underline follows the label's
                // current text, which updateCounts may have changed since the last measure.
                shareText.measure(0, 0);
                shareIndicator.getLayoutParams().width = 16 + shareText.getMeasuredWidth();

                commentIndicator.setVisibility(View.GONE);
                likeIndicator.setVisibility(View.GONE);
                // The listener hears the index only on an actual change, because a reselection has
                // already returned above.
                if (positionChangeListener != null) {
                    positionChangeListener.onTabSelected(0);
                }
                break;
            case 1:
                if (commentIndicator != null && commentIndicator.getVisibility() == View.VISIBLE) {
                    return;
                }
                shareText.setTextColor(getResources().getColor(com.ixnofen.R.color.common_color_14_transparent_54));
                commentText.setTextColor(getResources().getColor(com.ixnofen.R.color.common_color_14_transparent_87));
                likeText.setTextColor(getResources().getColor(com.ixnofen.R.color.common_color_14_transparent_54));

                shareText.getPaint().setFakeBoldText(false);
                commentText.getPaint().setFakeBoldText(true);
                likeText.getPaint().setFakeBoldText(false);

                shareIndicator.setVisibility(View.GONE);
                commentIndicator.setVisibility(View.VISIBLE);

                commentText.measure(0, 0);
                commentIndicator.getLayoutParams().width = 16 + commentText.getMeasuredWidth();

                likeIndicator.setVisibility(View.GONE);
                if (positionChangeListener != null) {
                    positionChangeListener.onTabSelected(1);
                }
                break;
            case 2:
                if (likeIndicator != null && likeIndicator.getVisibility() == View.VISIBLE) {
                    return;
                }
                shareText.setTextColor(getResources().getColor(com.ixnofen.R.color.common_color_14_transparent_54));
                commentText.setTextColor(getResources().getColor(com.ixnofen.R.color.common_color_14_transparent_54));
                likeText.setTextColor(getResources().getColor(com.ixnofen.R.color.common_color_14_transparent_87));

                shareText.getPaint().setFakeBoldText(false);
                commentText.getPaint().setFakeBoldText(false);
                likeText.getPaint().setFakeBoldText(true);

                shareIndicator.setVisibility(View.GONE);
                commentIndicator.setVisibility(View.GONE);
                likeIndicator.setVisibility(View.VISIBLE);

                likeIndicator.setVisibility(View.VISIBLE);

                likeText.measure(0, 0);
                likeIndicator.getLayoutParams().width = 16 + likeText.getMeasuredWidth();

                if (positionChangeListener != null) {
                    positionChangeListener.onTabSelected(2);
                }
                break;
            default:
        }
    }


    /**
     * Rewrites all three labels with the same rule as initViews, where a negative count means no
     * number, then re-measures whichever indicator is visible so its underline matches the new
     * label width. It must run after onCreateView, since the labels are used directly.
     */
    public void updateCounts(int sharactCount, int commentCoount, int getLikeCount) {
        likeText.setText(getLikeCount >= 0 ? getString(R.string.moment_detail_tab_like) + " " + getLikeCount :  getString(R.string.moment_detail_tab_like));
        commentText.setText(commentCoount >= 0 ? getString(R.string.moment_detail_tab_comment) + " " + commentCoount :  getString(R.string.moment_detail_tab_comment));
        shareText.setText(sharactCount >= 0 ? getString(R.string.moment_detail_tab_share) + " " + sharactCount :  getString(R.string.moment_detail_tab_share));

        // Only the visible indicator is resized here. Hidden ones get their width when selectTab
        // shows them.
        if (commentIndicator != null && commentIndicator.getVisibility() == View.VISIBLE) {
            commentText.setTextColor(getResources().getColor(com.ixnofen.R.color.common_color_14_transparent_87));
            commentText.getPaint().setFakeBoldText(true);

            commentText.measure(0, 0);
            commentIndicator.getLayoutParams().width = 16 + commentText.getMeasuredWidth();
        }

        if (likeIndicator != null && likeIndicator.getVisibility() == View.VISIBLE) {
            likeText.setTextColor(getResources().getColor(com.ixnofen.R.color.common_color_14_transparent_87));
            likeText.getPaint().setFakeBoldText(true);

            likeText.measure(0, 0);
            likeIndicator.getLayoutParams().width = 16 + likeText.getMeasuredWidth();
        }

        if (shareIndicator != null && shareIndicator.getVisibility() == View.VISIBLE) {
            shareText.setTextColor(getResources().getColor(com.ixnofen.R.color.common_color_14_transparent_87));
            shareText.getPaint().setFakeBoldText(true);

            shareText.measure(0, 0);
            shareIndicator.getLayoutParams().width = 16 + shareText.getMeasuredWidth();
        }
    }
}
