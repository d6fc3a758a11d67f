/*
 * Builds the card for a broadcast that is on air: a snapshot image with a go-to-live icon inset
 * 12dp from its top-right corner. buildView casts to LivingMsg and delegates to
 * createLivingLayout. When the network is up, a tap reports an event carrying the uid of the
 * tagged MomentInfo. It then passes a timestamp id and that MomentInfo to the host fragment found
 * in the body's tag, and, if the message has an action, opens a slip channel and navigates to the
 * action URL.
 */
package com.yy.mobile.ui.moment.msgParser.layoutSparser;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.image.PressedRecycleImageView;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.ui.BaseFragment;
import com.yy.mobile.ui.gamelive.Utils;
import com.yy.mobile.ui.moment.momentList.MomentBodyFragment;
import com.yy.mobile.ui.moment.momentList.MomentListFragment;
import com.yy.mobile.ui.moment.msgParser.MsgLayout;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.util.NetworkUtils;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.channel.slipchannel.SlipParam;
import com.garvato.core.moment.MomentInfo;
import com.garvato.core.moment.msgParser.msg.LivingMsg;
import com.garvato.core.moment.msgParser.msg.Msg;
import com.garvato.core.slipchannel.ISlipChannelCore;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.ixnofen.R;

import java.util.List;

public class LivingLayout extends BaseLayout implements MsgLayout {
    private static final int DEFAULT_VIEW_ID = 0x00000001;
    private int imageWidth = calculateImageWidth(AppConfig.getInstance().getScreenWidth());
    /**
     * The height is 0.91 of the width, truncated by the int cast: a width of 300 gives 273, and a
     * width of 100 gives 91.
     */
    private int imageHeight = (int) (imageWidth * 0.91f);

    @Override
    public View buildView(Msg msg, Context context, List subMsgs) {
        // The cast throws ClassCastException for any Msg that is not a LivingMsg.
        return createLivingLayout((LivingMsg) msg, context, subMsgs);
    }

    /**
     * 直播类
     */
    public View createLivingLayout(final LivingMsg msg, final Context context, List<Msg> subMsgs) {
        RelativeLayout body = null;
        if (msg instanceof LivingMsg) {
            body = new RelativeLayout(context);
            RelativeLayout.LayoutParams bodyParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            body.setLayoutParams(bodyParams);

            PressedRecycleImageView photo = new PressedRecycleImageView(context);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
            photo.setLayoutParams(layoutParams);
            photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The id lets the go-to-live icon align its right edge with the photo's via
            // ALIGN_RIGHT.
            photo.setId(DEFAULT_VIEW_ID);
            ImageLoader.displayImage(msg.snapshot, photo, ImageOptions.getDefaultOptions(), R.drawable.icon_default_live);
            body.addView(photo);

            RecycleImageView playIcon = new RecycleImageView(context);
            RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            iconParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            iconParams.addRule(RelativeLayout.ALIGN_RIGHT, DEFAULT_VIEW_ID);
            // 12dp of top and right margin keep the icon inside the photo's top-right corner
            // instead of flush with its edges.
            iconParams.setMargins(0, Utils.dipToPx(context, 12.0f), Utils.dipToPx(context, 12.0f), 0);
            playIcon.setLayoutParams(iconParams);
            playIcon.setBackgroundResource(com.yy.mobile.plugin.main.R.drawable.goto_live);
            body.addView(playIcon);

            final RelativeLayout layoutRef = body;
            photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(NetworkUtils.isNetworkAvailable(context)){
                        Property property = new Property();
                        // The tag_moment_momentinfo tag must hold a MomentInfo before a tap,
                        // because its uid is read directly here and becomes the event's key1
                        // property.
                        property.putString("key1",String.valueOf(((MomentInfo) layoutRef.getTag(com.yy.mobile.plugin.main.R.id.tag_moment_momentinfo)).uid));
                        CoreManager.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "50501","0015",property);

                        // This millisecond timestamp goes only to the fragment here, since this
                        // card makes no startLive call.
                        final long LiveUid = System.currentTimeMillis();
                        if (layoutRef.getTag(com.yy.mobile.plugin.main.R.id.tag_moment_fragment) instanceof MomentListFragment) {
                            ((MomentListFragment) layoutRef.getTag(com.yy.mobile.plugin.main.R.id.tag_moment_fragment)).onUidRequested(LiveUid);
                            ((MomentListFragment) layoutRef.getTag(com.yy.mobile.plugin.main.R.id.tag_moment_fragment)).onMomentRequested((MomentInfo) layoutRef.getTag(com.yy.mobile.plugin.main.R.id.tag_moment_momentinfo));

                        } else if (layoutRef.getTag(com.yy.mobile.plugin.main.R.id.tag_moment_fragment) instanceof MomentBodyFragment) {
                            ((MomentBodyFragment) layoutRef.getTag(com.yy.mobile.plugin.main.R.id.tag_moment_fragment)).onUidRequested(LiveUid);
                            ((MomentBodyFragment) layoutRef.getTag(com.yy.mobile.plugin.main.R.id.tag_moment_fragment)).onMomentRequested((MomentInfo) layoutRef.getTag(com.yy.mobile.plugin.main.R.id.tag_moment_momentinfo));
                        }

                        // Without an action, a tap only reports the event and notifies the
                        // fragment.
                        if (msg.action != null) {
                            // The slip channel is opened before navigation, with a fresh, empty
                            // SlipParam.
                            ICoreManagerBase.getCore(ISlipChannelCore.class).openSlipChannel(1, new SlipParam());
                            // The activity comes from the fragment tag, not from context, so the
                            // tag must hold a BaseFragment or the cast throws.
                            NavigationUtils.openRestUrl(((BaseFragment) layoutRef.getTag(com.yy.mobile.plugin.main.R.id.tag_moment_fragment)).getActivity(), msg.action);
                        }
                    } else {
                        // Offline taps only show this toast, and no event is reported.
                        Toast.makeText(context, "网络不给力", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }


        return body;
    }
}
