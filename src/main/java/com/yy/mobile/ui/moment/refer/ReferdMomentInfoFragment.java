/*
 * Shows a compact preview of the moment being reposted: an image, an @ name and the message text
 * with emoticons. When the moment is itself a repost (referMsgList set), the preview shows the
 * original moment using referIcon and referName. Otherwise it uses the moment's own MsgList, icon
 * and name. The image is the first image URL found in the chosen list, falling back to the icon
 * field, with a default portrait drawable passed to the loader.
 */
package com.yy.mobile.ui.moment.refer;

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
import com.yy.mobile.ui.moment.msgParser.MsgSpanManager;
import com.yy.mobile.ui.moment.msgParser.MsgToSpannable;
import com.yy.mobile.util.StringUtils2;
import com.garvato.core.moment.MomentInfo;

import java.util.ArrayList;
import java.util.List;

public class ReferdMomentInfoFragment extends BaseFragment {

    MomentInfo momentInfo;

    View infoView;

    private List<RichTextManager.Feature> richTextFeatures = new ArrayList<RichTextManager.Feature>() {{
        add(RichTextManager.Feature.EMOTICON);
    }};

    public static ReferdMomentInfoFragment newInstance(MomentInfo info) {
        Bundle args = new Bundle();
        // Stores the info under the key ReferMomentFragment uses, so both fragments read the same
        // argument.
        args.putSerializable(ReferMomentFragment.MOMENT_INFO_KEY ,info);
        ReferdMomentInfoFragment referdMomentInfoFragment = new ReferdMomentInfoFragment();
        referdMomentInfoFragment.setArguments(args);
        return referdMomentInfoFragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        momentInfo = (MomentInfo) getArguments().getSerializable(ReferMomentFragment.MOMENT_INFO_KEY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        infoView = inflater.inflate(R.layout.fragment_refer_moment_info, container , false);
        // referMsgList takes priority; if both lists are null, the inflated layout is returned
        // unfilled.
        if (null != momentInfo.referMsgList) {
            String icon = MsgToSpannable.getFirstImageUrl(momentInfo.referMsgList);
            // An empty first-image URL means the message list holds no image, so referIcon is
            // loaded instead.
            ImageLoader.loadImage((RecycleImageView) infoView.findViewById(R.id.iv_refer_moment_info), (StringUtils2.isEmpty(icon) ? momentInfo.referIcon : icon) , com.ixnofen.R.drawable.default_portrait);
            ((TextView) infoView.findViewById(R.id.tv_at_name))
                    .setText(RichTextManager.getInstance().parseFeatures(getContext(), "@" + momentInfo.referName, richTextFeatures));
            ((TextView) infoView.findViewById(R.id.tv_moment_detail)).setText(
                    RichTextManager.getInstance()
                            .parseFeaturesWithLimit(getContext(), MsgSpanManager.getInstance()
                                            .buildSpannable(momentInfo.referMsgList, getContext()), richTextFeatures,
                                    (int) ((TextView) infoView.findViewById(R.id.tv_moment_detail)).getTextSize()));
        } else if ( null != momentInfo.MsgList) {
            String icon = MsgToSpannable.getFirstImageUrl(momentInfo.MsgList);
            ImageLoader.loadImage((RecycleImageView) infoView.findViewById(R.id.iv_refer_moment_info), (StringUtils2.isEmpty(icon) ? momentInfo.icon : icon) , com.ixnofen.R.drawable.default_portrait);
            ((TextView) infoView.findViewById(R.id.tv_at_name))
                    .setText(RichTextManager.getInstance().parseFeatures(getContext(), "@" + momentInfo.name, richTextFeatures));
            ((TextView) infoView.findViewById(R.id.tv_moment_detail)).setText(
                    RichTextManager.getInstance()
                            .parseFeaturesWithLimit(getContext(), MsgSpanManager.getInstance()
                                            .buildSpannable(momentInfo.MsgList, getContext()), richTextFeatures,
                                    (int) ((TextView) infoView.findViewById(R.id.tv_moment_detail)).getTextSize()));
        }
        return infoView;
    }

    /**
     * Uses scaledDensity, so the result follows the user's font scale as well as screen density.
     * Adding 0.5 before truncating rounds to the nearest pixel: for example, 3 dp at 1.5 gives 4.5
     * + 0.5 = 5.
     */
    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (dp * scale + 0.5f);
    }

}
