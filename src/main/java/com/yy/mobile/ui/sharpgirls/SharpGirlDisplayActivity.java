/*
 * A screen that keeps the display on and plays the video URL from its intent inside a
 * VLCVideoSimpleFragment. If the user is in a channel when it opens, onCreate stores the channel's
 * top and sub sids in channelSids and leaves the media channel. onDestroy uses those sids to
 * rejoin, unless the video came from "CHANNEL". channelSids is the only state carried between the
 * two lifecycle callbacks.
 */
package com.yy.mobile.ui.sharpgirls;

import android.os.Bundle;
import android.view.WindowManager;

import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.CoreManager;
import com.garvato.core.channel.ChannelInfo;
import com.yy.core.channel.ChannelState;

import java.util.HashMap;
import java.util.Map;

public class SharpGirlDisplayActivity extends BaseActivity {

    /**
     * Intent extra keys read in onCreate; callers must put their values under exactly these names.
     */
    public static final String EXTRA_VIDEO_URL = "ONLINE_VIDEO_URL";
    public static final String EXTRA_VIDEO_FROM = "VIDEO_FROM";

    /**
     * getStringExtra returns null when an extra is absent, so both fields may end up null.
     */
    private String videoUrl = "";
    private String videoFrom = "";

    private VLCVideoSimpleFragment videoFragment;

    /**
     * Holds the keys "topSid" and "subSid"; recordChannelSids fills it, and rejoinChannel reads
     * and then clears it.
     */
    private Map<String, Long> channelSids = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_sharp_girl_display);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        videoUrl = getIntent().getStringExtra(EXTRA_VIDEO_URL);
        // forceHttp leaves null and empty values unchanged.
        videoUrl = forceHttp(videoUrl);
        videoFrom = getIntent().getStringExtra(EXTRA_VIDEO_FROM);
        // A failure in the channel bookkeeping is only logged, so video setup still continues.
        try {
            recordChannelSids();
        } catch (Exception e) {
            Logger2.error(this, "testuser", new Object[]{"exception is = " + e,e});
        }
        if (videoFragment == null) {
            // Looking up the tag first reuses a fragment the FragmentManager restored after
            // recreation, so a second copy is not added to the container.
            videoFragment = (VLCVideoSimpleFragment) getSupportFragmentManager().findFragmentByTag("com.yy.yyent.tag.yyplayVideoFragment");
            if (videoFragment == null) {
                // Only the exact value "CHANNEL" selects true; null or any other value selects
                // false.
                if (videoFrom != null && videoFrom.equals("CHANNEL")) {
                    videoFragment = VLCVideoSimpleFragment.newInstance(videoUrl, true);
                } else {
                    videoFragment = VLCVideoSimpleFragment.newInstance(videoUrl, false);
                }
                // commitAllowingStateLoss lets the add go ahead even if the state has already been
                // saved.
                getSupportFragmentManager().beginTransaction().add(R.id.video_view_container, videoFragment, "com.yy.yyent.tag.yyplayVideoFragment").commitAllowingStateLoss();
            }
        }
    }

    private void recordChannelSids() throws Exception {
        // When not In_Channel, nothing is recorded, and rejoinChannel later finds the map empty
        // and skips.
        if (CoreManager.getChannelLinkCore().getChannelState() == ChannelState.In_Channel) {
            ChannelInfo channelInfo = CoreManager.getChannelLinkCore().getChannelInfo();
            if (channelInfo != null && channelSids != null) {
                channelSids.put("topSid", channelInfo.topSid);
                channelSids.put("subSid", channelInfo.subSid);
            }
            // The media channel is left even when channelInfo is null; in that case no sids are
            // stored, so no rejoin follows.
            CoreManager.getChannelLinkCore().leaveMediaChannel();
        }
    }

    private void rejoinChannel() throws Exception {
        // Rejoins only when currently No_Channel and both sids were recorded, so joining another
        // channel in the meantime prevents the rejoin.
        if (CoreManager.getChannelLinkCore().getChannelState() == ChannelState.No_Channel && channelSids != null && !channelSids.isEmpty() && channelSids.containsKey("topSid") && channelSids.containsKey("subSid")) {
            CoreManager.getChannelLinkCore().joinChannel(channelSids.get("topSid"), channelSids.get("subSid"), CoreManager.getChannelLinkCore().getChannelExtendInfo(), "90003", CoreManager.getChannelLinkCore().getChannelJoinSource());
            // Clearing the map makes the rejoin happen once only.
            channelSids.clear();
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // A null videoFrom also skips the rejoin.
            if (videoFrom != null && !videoFrom.equals("CHANNEL")) {
                rejoinChannel();
            }
        } catch (Exception e) {
            Logger2.error(this, "testuser", new Object[]{"exception is = " + e,e});
        }
        super.onDestroy();
    }

    private static String forceHttp( String url ) {
        if ( !StringUtils2.isEmpty( url ) && !url.startsWith( "http:" ) && url.startsWith( "https:" ) ) {
            url = url.replaceFirst( "https:", "http:" );
        }
        return url;
    }
}
