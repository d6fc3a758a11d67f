/*
 * Shows the preview card of the moment being shared. It reads momentInfo from its arguments in
 * onCreate. In onCreateView it loads the icon with a default portrait as placeholder, renders "@"
 * plus shareTitle, and renders shareContent with emoticons parsed and limited to the detail view's
 * text size. With a null momentInfo, the inflated layout is returned unfilled.
 */
package com.yy.mobile.ui.moment.share;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.main.R;
import com.yy.common.richtext.RichTextManager;
import com.yy.mobile.ui.BaseFragment;
import com.garvato.core.moment.MomentInfo;

import java.util.ArrayList;
import java.util.List;

public class ShareMomentInfoFragment extends BaseFragment {
    View rootView;
    MomentInfo momentInfo;

    public static ShareMomentInfoFragment newInstance(MomentInfo info) {
        Bundle bundle = new Bundle();
        // The literal key must stay in step with the read in onCreate.
        bundle.putSerializable("moment_info", info);
        ShareMomentInfoFragment fragment = new ShareMomentInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        momentInfo = (MomentInfo) getArguments().getSerializable("moment_info");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_share_moment_info, container, false);
        if (momentInfo != null) {
            RecycleImageView imageView = (RecycleImageView) rootView.findViewById(R.id.iv_refer_moment_info);
            ImageLoader.loadImage(imageView, momentInfo.icon, com.ixnofen.R.drawable.default_portrait);
            TextView textView = (TextView) rootView.findViewById(R.id.tv_at_name);
            textView.setText(RichTextManager.getInstance().parseFeatures(getContext(), "@" + momentInfo.shareTitle, features));
            // The detail line is filled only when shareContent is non-null. The emoticon size
            // comes from that TextView's own text size.
            if (momentInfo.shareContent != null)
                ((TextView) rootView.findViewById(R.id.tv_moment_detail)).setText(RichTextManager.getInstance().parseFeaturesWithLimit(getContext(), momentInfo.shareContent, features, (int) ((TextView) rootView.findViewById(R.id.tv_moment_detail)).getTextSize()));
        }

        return rootView;
    }

    private List<RichTextManager.Feature> features = new ArrayList<RichTextManager.Feature>() {{
        add(RichTextManager.Feature.EMOTICON);
    }};

    /**
     * Multiplies by scaledDensity and rounds by adding 0.5 before truncating: 3 at a scale of 1.5
     * gives 4.5 + 0.5 = 5.0, which becomes 5. Truncation moves toward zero, so this rounding holds
     * only for non-negative results.
     */
    public static int dipToPx(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (dipValue * scale + 0.5f);
    }
}
