/*
 * Shows one short-video message at a time as a popup placed below the header and navigation bar,
 * and dismisses it 6 s later through a main-looper handler. The avatar comes from the message's
 * icon URL, or, if that is blank, from a user-info request by the message's icon uid. The text is
 * parsed for emoticons, and unmerged messages lose everything up to their first colon. Showing the
 * popup reports one statistic event, and tapping it reports another, notifies DnpMsgHelper and
 * opens the message history.
 */
package com.yy.mobile.ui.shenqu.videocommunity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.image.CircleImageView;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.plugin.main.R;
import com.yy.common.richtext.RichTextManager;
import com.yy.mobile.ui.home.FaceHelper;
import com.yy.mobile.ui.home.FaceHelperFactory;
import com.yy.mobile.ui.shenqu.videoplayer.ShenquPersonInfoHandler;
import com.yy.mobile.util.DensityUtils;
import com.yy.mobile.util.StringUtils3;
import com.yy.mobile.util.valid.ValidUtils;
import com.yy.mobile.ylink.bridge.coreapi.ShenquPersonInfoHandlerApi;
import com.garvato.core.CoreFactory;
import com.garvato.core.messagenotifycenter.templetmessage.BaseTemplateMessage;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.user.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public final class DnpMsgToast {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static DnpMsgToast instance = new DnpMsgToast();
    private PopupWindow popup;
    /**
     * Set when a popup is shown and cleared only by the dismiss message, so show calls made within
     * the 6 s window are dropped.
     */
    private boolean showing;

    private DnpMsgToast() {}

    public static DnpMsgToast getInstance() {
        return instance;
    }

    private static final long DISPLAY_DURATION_MS = 6000;
    private static final int MSG_DISMISS = 1073741813;
    /**
     * Dismisses the current popup if it is still on screen and resets the flag in either case.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_DISMISS) {
                if (null != popup && popup.isShowing()) {
                    popup.dismiss();
                }
                showing = false;
            }
        }
    };

    /**
     * Only emoticon parsing is applied to message text.
     */
    private List<RichTextManager.Feature> features = new ArrayList<RichTextManager.Feature>() {
        {
            add(RichTextManager.Feature.EMOTICON);
        }
    };
    /**
     * 展示短拍消息Toast
     */
    public void show(final Context ctx, BaseTemplateMessage message) {
        if (showing) {
            return;
        }
        View root = View.inflate(ctx, R.layout.duanpai_msg_layout, null);
        root.setVisibility(View.VISIBLE);
        root.findViewById(R.id.logo_part).setVisibility(View.VISIBLE);
        final CircleImageView userLogo = (CircleImageView) root.findViewById(R.id.duanpai_msgUserLogo);
        final TextView contentView = (TextView) root.findViewById(R.id.duanpai_msgTv);
        // A blank icon URL means the avatar is fetched by uid; the user-info callback fills the
        // image, which may happen after the popup is already on screen.
        if(ValidUtils.isBlank(message.messageIconUrl)){
            ShenquPersonInfoHandler.newInstance().requestUserInfo(StringUtils3.safeParseLong(message.messageIconUid), new ShenquPersonInfoHandlerApi.UserInfoListener() {
                @Override
                public void onRetrieve(UserInfo userInfo) {
                    FaceHelper.loadFaceImage(userInfo.iconUrl_100_100, -1, FaceHelperFactory.FaceType.FriendFace,
                            userLogo, ImageOptions.defaultOptions(), com.ixnofen.R.drawable.default_portrait);
                }
            });
        }else{
            FaceHelper.loadFaceImage(message.messageIconUrl, -1, FaceHelperFactory.FaceType.FriendFace,
                    userLogo, ImageOptions.defaultOptions(), com.ixnofen.R.drawable.default_portrait);
        }
        // A time-seeded Random's nextInt(2) returns 0 or 1, choosing one of the two backgrounds.
        contentView.setBackgroundResource((new Random(System.currentTimeMillis()).nextInt(2) == 0 ? R.drawable.duanpai_top_msg_bg1 : R.drawable.duanpai_top_msg_bg2));
        // Merged messages are shown whole; otherwise text after the first colon is kept, e.g.
        // "abc:hello" becomes "hello", and text without a colon is unchanged.
        if(message.isMerger == 1){
            contentView.setText(RichTextManager.getInstance().parseFeatures(ctx, message.messageContent, features));
        } else {
            String copyContent = message.messageContent;
            int pos = copyContent.indexOf(":");
            if (pos > -1) {
                copyContent = (String) copyContent.subSequence(pos + 1, copyContent.length());
            }
            contentView.setText(RichTextManager.getInstance().parseFeatures(ctx, copyContent, features));
        }
        // The field is replaced on each show, and the dismiss handler acts on whichever popup the
        // field holds.
        popup = new PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setAnimationStyle(R.style.duanpai_msg_anim_style);

        int headHeight = ctx.getResources().getDimensionPixelOffset(com.ixnofen.R.dimen.top_header_height);
        int navHeight = ctx.getResources().getDimensionPixelOffset(com.ixnofen.R.dimen.nav_height);
        int extraPadding = DensityUtils.dip2px(ctx, 20);
        // Vertical offset from the top: header height plus nav height plus 20 dp. For example, 48
        // px + 50 px + 40 px (20 dp at density 2) places it 138 px down.
        popup.showAtLocation(root, Gravity.TOP, 0, headHeight + navHeight + extraPadding);
        CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(),
                "1119", "0003");
        root.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(),
                        "1119", "0004");
                // The helper is notified before the history screen opens.
                DnpMsgHelper.getInstance().notifyWhenMsgClick();
                DnpMsgHelper.toMessageHistory(ctx);
            }
        });
        showing = true;
        // Schedules the dismissal that clears showing after 6000 ms.
        handler.sendEmptyMessageDelayed(MSG_DISMISS, DISPLAY_DURATION_MS);
    }
}
