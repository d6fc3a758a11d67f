/*
 * Renders one chat message as a row with two halves: the left half for messages from others and
 * the right half for messages sent by the current user. createViewHolder inflates the row once and
 * fills a ChatHolder for each side. bindViewHolder then runs on every bind: it picks the visible
 * side, styles the bubble and fills either the text or the voice widgets, then shows or hides a
 * safety notice. After that it sets the nickname, avatar, send status and portrait clicks. The
 * ChatMsgItemUpdateCallback supplies data the item cannot compute itself: divider and time
 * binding, friend info, a fallback avatar, voice playback and the retry listener for unsent
 * messages. richTextType must be set before createViewHolder, because it is copied into the
 * RichTextWrappers only when they are created, while showName is read again on every bind.
 */
package com.yy.peiwan.im.item;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.common.Image.ImageConfig;
import com.yy.common.Image.ImageManager;
import com.yy.common.mLog.MLog;
import com.yy.common.richtext.media.ImVoiceFilter;
import com.yy.common.richtext.media.ImageFilter;
import com.yy.common.richtext.wrap.RichTextWrapper;
import com.yy.common.ui.widget.image.RecycleImageView;
import com.yy.common.util.FP;
import com.yy.common.util.ImeUtil;
import com.yy.common.util.StringUtils;
import com.yy.core.auth.AuthCore;
import com.yy.core.beardb.bean.ImMsgInfo;
import com.yy.core.db.bean.ImFriendInfo;
import com.yy.core.hiido.HiidoStatisticCore;
import com.yy.core.im.ImTipsManager;
import com.yy.core.im.core.Im1v1CoreImpl;
import com.yy.core.im.core.ImChatWarnTipsManager;
import com.yy.core.im.core.VoiceLoadListener;
import com.yy.core.profile.ProfileCoreImpl;
import com.yy.core.profile.bean.PeiwanInfo;
import com.yy.core.sensitivewords.SensitiveWordsCoreImpl;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.richtext.RichTextMatcher;
import com.yy.mobile.richtext.RichTextUtils;
import com.yy.mobile.util.DimensionManager;
import com.yy.peiwan.baseui.widget.view.RotateImageView;
import com.yy.peiwan.list.BaseListItem;
import com.yy.peiwan.list.ViewHolder;
import com.yy.peiwan.util.DensityUtil;
import com.yy.peiwan.util.NavigationUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * List item that wraps one message of type T. Two items are equal when they have the same runtime
 * class and equal messages, and isItemEnabled always returns true.
 */
public class ChatMsgItem<T extends ImMsgInfo> extends BaseListItem implements IChatMsgItem {
    private static final String LOG_TAG = "ChatMsgItem";
    /**
     * Because the pattern is compiled as a regex, the leading dot matches any single character.
     * openYyLink uses find(), so a match anywhere in the URL counts.
     */
    public static final Pattern  YY_DOMAIN_PATTERN = Pattern.compile(".yy.com");
    public static final String  YY_DOMAIN = ".yy.com";
    /**
     * 富文本处理类型
     */
    private int richTextType;
    /**
     * Read by setNickname on each bind; when it is false the name view is set to GONE and its text
     * is left untouched.
     */
    private boolean showName = true;
    protected T msgInfo;
    /**
     * URL that openYyLink opens once the URL passed to it matches YY_DOMAIN_PATTERN.
     */
    public String linkUrl;
    /**
     * bindViewHolder and the voice click listeners call this without a null check, so it must be
     * non-null before binding. bindRightViews is the only place that tolerates null.
     */
    protected ChatMsgItemUpdateCallback updateCallback;
    @Override
    public Object getItemData() {
        return getMsgInfo();
    }
    /**
     * Passes 0 to the base constructor as the second argument and keeps the context for the
     * dip-to-pixel conversions in bindMessage.
     */
    public ChatMsgItem(Context context, T msgInfo,ChatMsgItemUpdateCallback callback) {
        super(context, 0);
        this.msgInfo = msgInfo;
        this.context = context;
        this.updateCallback = callback;
    }

    public T getMsgInfo() {
        return msgInfo;
    }

    /**
     * Only affects holders created after this call, because bindLeftViews and bindRightViews copy
     * the value into each new RichTextWrapper and never read it again.
     */
    public void setRichTextType(int richTextType) {
        this.richTextType = richTextType;
    }

    /**
     * Takes effect on the next bind, because setNickname reads the field every time it runs.
     */
    public void setShowName(boolean showName) {
        this.showName = showName;
    }

    /**
     * Compares by message only, so two items of the same class that wrap equal ImMsgInfo objects
     * are equal. A null msgInfo on this side throws a NullPointerException from the equals call.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ChatMsgItem<?> that = (ChatMsgItem<?>) o;
        return msgInfo.equals(that.msgInfo);
    }

    @Override
    public boolean isItemEnabled() {
        return true;
    }

    /**
     * Holds the view references for one side of the row. bindLeftViews fills redDot,
     * bubbleBackground and loadingView. bindRightViews fills bubble, statusContainer, notSentView
     * and sendingView. Any field not set for a side stays null.
     */
    public static class ChatHolder {
        public ViewGroup container;

        public RecycleImageView portrait;
        public TextView nameText;
        public RichTextWrapper richText;

        public LinearLayout voiceLayout;
        public ImageView redDot;
        public ImageView voiceAnimation;
        public TextView voiceTimeText;

        public FrameLayout bubble;
        public FrameLayout bubbleBackground;

        public RotateImageView loadingView;
        public View statusContainer;

        public View notSentView;

        public View sendingView;

        /**
         * Copies all fourteen references from the other holder, so both holders then point at the
         * same View objects. A null argument leaves this holder unchanged.
         */
        public void copyFrom(ChatHolder holder) {
            if(holder != null) {
                container = holder.container;

                nameText = holder.nameText;
                richText = holder.richText;
                statusContainer = holder.statusContainer;
                notSentView = holder.notSentView;
                sendingView = holder.sendingView;

                portrait = holder.portrait;

                voiceLayout = holder.voiceLayout;
                redDot = holder.redDot;
                voiceAnimation = holder.voiceAnimation;
                voiceTimeText = holder.voiceTimeText;

                bubble = holder.bubble;
                bubbleBackground = holder.bubbleBackground;
                loadingView = holder.loadingView;
            }
        }
    }

    /**
     * Per-row holder. createViewHolder creates leftHolder and rightHolder, and unreadDivider stays
     * null until the first bind inflates it.
     */
    public static class ChatMsgItemHolder extends ViewHolder{

        public ChatHolder leftHolder;
        public ChatHolder rightHolder;
        public ChatHolder spareHolder;

        /**
         * Set from msgInfo.animated at the start of every bind.
         */
        public boolean isAnimated;

        public RelativeLayout spareLayout;

        public TextView spareText;

        public int spareIndex;

        public int spareCount;

        /**
         * Inflated from a ViewStub on the first bind and kept afterwards. After inflation the stub
         * is no longer in the hierarchy, so finding it again would return null.
         */
        public TextView unreadDivider;

        public TextView timeText;

        public TextView safeNoticeText;

        public ChatMsgItemHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Contract between the item and its owner. The item calls these methods during binding and
     * from click listeners, passing the row position and the message cast to T.
     */
    public interface ChatMsgItemUpdateCallback<T> {
        void onUnreadDividerBind(int pos,View dividerView, T msgInfo);
        void onTimeBind(int pos,TextView timeView, T msgInfo);
        ImFriendInfo getFriendInfo(final long uid);
        String getFallbackAvatar();

        /**
         * This class always passes null as the VoiceLoadListener.
         */
        void onVoiceClick(int pos, View view, T msgInfo, VoiceLoadListener voiceLoadListener);

        /**
         * The listener is attached once per holder, to the right side's notSentView only.
         * updateSendStatus stores the ImMsgInfo in that view's tag, so the listener can read the
         * message from the clicked view.
         */
        View.OnClickListener getNotSentClickListener();
    }

    @Override
    public ViewHolder createViewHolder(ViewGroup parent) {
        MLog.info(this,"------createViewHolder start");
        long begin = SystemClock.uptimeMillis();
        View messageView = LayoutInflater.from(getContext()).inflate(R.layout.activity_chat_item, null);
        ChatMsgItemHolder holder = new ChatMsgItemHolder(messageView);
        holder.leftHolder = new ChatHolder();
        holder.rightHolder = new ChatHolder();
        holder.safeNoticeText = (TextView) messageView.findViewById(R.id.tv_safe_notice);
        holder.timeText = (TextView)holder.itemView.findViewById(R.id.tv_time);

        bindLeftViews(holder, messageView);
        bindRightViews(holder, messageView);

        MLog.info(this,"------createViewHolder end cost:%d",SystemClock.uptimeMillis() - begin);
        return holder;
    }

    @Override
    public void bindViewHolder(ViewHolder holder, int pos, int selectedPos) {
        MLog.info(this,"------updateHolder start pos:%d",pos);
        long begin = SystemClock.uptimeMillis();
        final ChatMsgItemHolder messageHolder = (ChatMsgItemHolder) holder;
        final ImMsgInfo msgInfo = getMsgInfo();
        // A null message returns before anything is reset, so a recycled row keeps whatever it
        // showed for its previous message.
        if(msgInfo == null){
            return;
        }
        MLog.info(this,"msgInfo hashCode:%d seqId:%d",msgInfo.hashCode(),msgInfo.getSeqId());
        messageHolder.isAnimated = msgInfo.animated;

        if(messageHolder.unreadDivider == null){
            ViewStub viewStub = (ViewStub) messageHolder.itemView.findViewById(R.id.unread_divider_stub);
            messageHolder.unreadDivider = (TextView)viewStub.inflate();
        }
        // Unchecked cast to T; the callback receives the same object that getMsgInfo returned.
        updateCallback.onUnreadDividerBind(pos,messageHolder.unreadDivider, (T) msgInfo);

        final long uid = msgInfo.getSendUid();
        // tv_time is looked up again on every bind and overwrites the reference set in
        // createViewHolder.
        messageHolder.timeText =  (TextView)messageHolder.itemView.findViewById(R.id.tv_time);
        updateCallback.onTimeBind(pos,messageHolder.timeText, (T) msgInfo);
        // The current user's uid is cast to int before the comparison.
        boolean isSendByMe = msgInfo.isSendByMe((int)AuthCore.getInstance().getUid());

        // Hides the other side's container, so every later write to holder1 lands on the only
        // visible half.
        final ChatHolder holder1 = pickHolderBySide(messageHolder, isSendByMe);

        // messageText, not msgInfo.msgText, is what bindMessage classifies and displays.
        String messageText=  StringUtils.safeString(msgInfo.msgText);
        bindMessage(holder1, messageText, messageHolder,msgInfo, pos);

        // Clearing and hiding the notice first means a recycled row never keeps an earlier tip
        // when no branch below shows one.
        if(!StringUtils.isNullOrEmpty(msgInfo.reverse3)){
            MLog.info(LOG_TAG, "[ChatAdapter] msgInfo.reverse3=" + msgInfo.reverse3);
            messageHolder.safeNoticeText.setText("");
            messageHolder.safeNoticeText.setVisibility(View.GONE);
            boolean forceShowTip = false;
            boolean isViolate = false;
            try {
                // reverse3 must be a JSON object with an int "code". Anything else throws, and the
                // catch at the end hides the notice.
                JSONObject json = new JSONObject(msgInfo.reverse3);
                int endInfoCode = json.getInt("code");
                // A code above 60000 sets isViolate, which shows a tip even when no branch below
                // forces one.
                isViolate = endInfoCode > 60000;
                long myUid = AuthCore.getInstance().getUid();
                // These two values, for variant 1 and variant 2, are used as the last tip
                // timestamps for this pair of users and this code. The branches compare them with
                // the message time.
                long endSingleLastTimeStamp = Im1v1CoreImpl.getInstance().countMessages(myUid, uid, endInfoCode, 1);
                long endDoubleLastTimeStamp = Im1v1CoreImpl.getInstance().countMessages(myUid, uid, endInfoCode, 2);
                long msgTimeStamp = msgInfo.getTimeStamp();
                long startSingleLastTimeStamp, startDoubleLastTimeStamp;
                // Decides whether to force the tip and which start timestamps to pass on, with I =
                // getTipInterval(code). Example with end1 = 1000, end2 = 900 and I = 3000: a
                // message at 5000 fails the first two tests, passes the third (5000 > 1000 and
                // 4000 > 3000), forces the tip and yields start1 = 5000, start2 = 900. A message
                // at 2000 passes no test and leaves both starts unchanged.
                if(endSingleLastTimeStamp == 0 || endDoubleLastTimeStamp == 0){
                    forceShowTip = true;
                    startSingleLastTimeStamp = msgTimeStamp;
                    startDoubleLastTimeStamp = msgTimeStamp;
                } else if (msgTimeStamp == endSingleLastTimeStamp || msgTimeStamp == endDoubleLastTimeStamp) {
                    forceShowTip = true;
                    startSingleLastTimeStamp = endSingleLastTimeStamp;
                    startDoubleLastTimeStamp = endDoubleLastTimeStamp;
                } else if (msgTimeStamp > endSingleLastTimeStamp && msgTimeStamp - endSingleLastTimeStamp > ImChatWarnTipsManager.getTipInterval(endInfoCode)) {
                    forceShowTip = true;
                    startSingleLastTimeStamp = msgTimeStamp;
                    startDoubleLastTimeStamp = endDoubleLastTimeStamp;
                } else if (msgTimeStamp < endDoubleLastTimeStamp && endDoubleLastTimeStamp - msgTimeStamp > ImChatWarnTipsManager.getTipInterval(endInfoCode)) {
                    forceShowTip = true;
                    startSingleLastTimeStamp = endSingleLastTimeStamp;
                    startDoubleLastTimeStamp = msgTimeStamp;
                } else {
                    startSingleLastTimeStamp = endSingleLastTimeStamp;
                    startDoubleLastTimeStamp = endDoubleLastTimeStamp;
                }
                // These calls run on every bind, whether or not a tip is shown.
                Im1v1CoreImpl.getInstance().queryHistory(myUid, uid, endInfoCode, 1, startSingleLastTimeStamp);
                Im1v1CoreImpl.getInstance().queryHistory(myUid, uid, endInfoCode, 2, startDoubleLastTimeStamp);

                // When neither condition holds, the notice stays hidden from the reset above.
                if(forceShowTip || isViolate) {
                    // For codes 1, 2, 1001 and 3, part of the tip text is made to look like a
                    // link. The offsets come from a literal sentence, not from tipsText, so
                    // tipsText must be at least that long. If it is shorter, setSpan throws and
                    // the catch hides the notice.
                    SpannableString tipsText = ImChatWarnTipsManager.getTipText(endInfoCode);
                    if(tipsText != null) {
                        if(endInfoCode == 1 || endInfoCode == 2 || endInfoCode == 1001) {
                            // Draws the covered text in the paint's link color without an
                            // underline.
                            ClickableSpan clickSpan = new ClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                }

                                @Override
                                public void updateDrawState(TextPaint ds) {
                                    ds.setColor(ds.linkColor);
                                    ds.setUnderlineText(false); //去掉下划线
                                }
                            };
                            // Codes 1, 2 and 1001 colour the last five characters of their literal
                            // sentence, using the same start and end for the clickable span and
                            // the colour span.
                            if (endInfoCode == 1) {
                                tipsText.setSpan(clickSpan, "如果对方言语冒犯了你，请举报或拉黑".length() - 5, "如果对方言语冒犯了你，请举报或拉黑".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                // The explicit #42a4ff foreground span covers the same range as
                                // the clickable span, so those characters are drawn in that color.
                                tipsText.setSpan(new ForegroundColorSpan(Color.parseColor("#42a4ff")), "如果对方言语冒犯了你，请举报或拉黑".length() - 5, "如果对方言语冒犯了你，请举报或拉黑".length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }else if(endInfoCode == 2) {
                                tipsText.setSpan(clickSpan, "如果对方非法传播广告内容，请举报或拉黑".length() - 5, "如果对方非法传播广告内容，请举报或拉黑".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                tipsText.setSpan(new ForegroundColorSpan(Color.parseColor("#42a4ff")), "如果对方非法传播广告内容，请举报或拉黑".length() - 5, "如果对方非法传播广告内容，请举报或拉黑".length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            } else if(endInfoCode == 1001) {
                                tipsText.setSpan(clickSpan, "如果对方的言语对你造成了骚扰，请举报或拉黑".length() - 5, "如果对方的言语对你造成了骚扰，请举报或拉黑".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                tipsText.setSpan(new ForegroundColorSpan(Color.parseColor("#42a4ff")), "如果对方的言语对你造成了骚扰，请举报或拉黑".length() - 5, "如果对方的言语对你造成了骚扰，请举报或拉黑".length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }else if(endInfoCode == 3) {
                            ClickableSpan prank_curstomClickableSpan = new ClickableSpan(){
                                @Override
                                public void onClick(View widget) {
                                }

                                @Override
                                public void updateDrawState(TextPaint ds) {
                                    ds.setColor(ds.linkColor);
                                    ds.setUnderlineText(false); //去掉下划线
                                }
                            };
                            // Code 3 colours the last ten characters of its longer literal
                            // sentence instead of five.
                            tipsText.setSpan(prank_curstomClickableSpan, "若对方自称官方人员，请一定要先核实对方身份，谨防受骗!查看官方人员识别方法".length() - 10, "若对方自称官方人员，请一定要先核实对方身份，谨防受骗!查看官方人员识别方法".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            tipsText.setSpan(new ForegroundColorSpan(Color.parseColor("#42a4ff")), "若对方自称官方人员，请一定要先核实对方身份，谨防受骗!查看官方人员识别方法".length() - 10, "若对方自称官方人员，请一定要先核实对方身份，谨防受骗!查看官方人员识别方法".length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        messageHolder.safeNoticeText.setText(tipsText);
                        // LinkMovementMethod is what routes touches on the notice to its
                        // ClickableSpans, and long press is turned off on the notice.
                        messageHolder.safeNoticeText.setMovementMethod(LinkMovementMethod.getInstance());
                        messageHolder.safeNoticeText.setLongClickable(false);

                        messageHolder.safeNoticeText.setVisibility(View.VISIBLE);
                    } else if(isViolate) {
                        SpannableString s = ImTipsManager.buildTipText(msgInfo.reverse3);
                        if(!TextUtils.isEmpty(s)) {
                            messageHolder.safeNoticeText.setText(s);
                            messageHolder.safeNoticeText.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }catch (Throwable throwable) {
                MLog.error(LOG_TAG, "Parse SateNotice Tip Error! throwable=" + throwable);
                messageHolder.safeNoticeText.setText("");
                messageHolder.safeNoticeText.setVisibility(View.GONE);
            }
        } else if(!isSendByMe && SensitiveWordsCoreImpl.getInstance().containsFinanceSensitiveWord(msgInfo.msgText)) {
            messageHolder.safeNoticeText.setText(messageHolder.itemView.getContext().getString(R.string.str_safe_notice_message_with_finance_sensitive_word));
            messageHolder.safeNoticeText.setVisibility(View.VISIBLE);
        } else {
            messageHolder.safeNoticeText.setText("");
            messageHolder.safeNoticeText.setVisibility(View.GONE);
        }

        // 设置昵称
        ImFriendInfo imFriendInfo = updateCallback.getFriendInfo(uid);
        // The fallback avatar is used only when neither profile info nor friend info exists for
        // the sender.
        String fallbackAvatar = updateCallback.getFallbackAvatar();

        // Name priority: the friend's non-empty reserve1, then the friend's nickName, then the
        // message's nickName with a trailing parenthesised number removed.
        if (imFriendInfo != null) {
            MLog.info(this, "[zhaoliu] imFriendInfo nickname=" + imFriendInfo.nickName);
            if(FP.empty(imFriendInfo.reserve1)) {
                setNickname(holder1.nameText, imFriendInfo.nickName);
            } else {
                setNickname(holder1.nameText, imFriendInfo.reserve1);
            }
        } else {
            MLog.info(this, "[zhaoliu] msgInfo nickname=" + msgInfo.nickName);
            // For example, "Ann(42)" becomes "Ann" before it is shown.
            String nickname = stripNameSuffix(msgInfo.nickName);

            setNickname(holder1.nameText, nickname);

        }


        // 设置头像
        PeiwanInfo peiwanInfo = ProfileCoreImpl.getInstance().getPeiInfo(uid);
        // Avatar priority: the profile's attrAvatar through loadAvatar, without a circle crop.
        // Next comes the friend's headPhotoUrl, then the callback's fallback, and then an empty
        // URL, which leaves the loader showing default_portrait as its placeholder.
        if(peiwanInfo != null) {
            loadAvatar(peiwanInfo, holder1.portrait);
        }
        else {
            if (imFriendInfo != null) {
                loadPortrait(holder1.portrait, imFriendInfo.headPhotoUrl, imFriendInfo.headPhotoIndex);
            } else {
                if (fallbackAvatar != null) {
                    loadPortrait(holder1.portrait, fallbackAvatar, 0);
                } else {
                    loadPortrait(holder1.portrait, "", 0);
                }
            }
        }
        // The left holder never gets notSentView, so a received message with sendType 32 reaches
        // setTag on null. The exception is logged, and the portrait listeners below are still set.
        try {
            updateSendStatus(holder1, msgInfo);
        } catch(NullPointerException npe) {
            MLog.warn(this , " showStatus is null " + npe);
        }

        final long senderUid = msgInfo.getSendUid(); //点击左头像查看的人员资料是发送消息的人员，但是右头像是 点击自己的头像

        // Both portrait listeners are replaced on every bind, so each closure holds the current
        // message's sender and not one from an earlier bind of this recycled row.
        messageHolder.leftHolder.portrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openProfile(v.getContext(),senderUid);
            }
        });

        messageHolder.rightHolder.portrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openProfile(v.getContext(),AuthCore.getInstance().getUid());
            }
        });

        MLog.info(this,"------updateHolder end cost:%d",SystemClock.uptimeMillis() - begin);
    }

    /**
     * A uid of 0 opens nothing. Navigation runs before the Context is cast to Activity to hide the
     * keyboard, so a non-Activity context still navigates and only the cast failure is logged.
     */
    private void openProfile(Context v,long uid) {
        if(uid!=0) {
            try {
                NavigationUtils.toPersonPage(v, uid);
                ImeUtil.hideIME((Activity) v);
            } catch (Exception e) {
                MLog.printStackTrace(this, e);
            }
        }
    }

    /**
     * Loads attrAvatar into the view with the default config, with default_portrait as the
     * placeholder.
     */
    public void loadAvatar(PeiwanInfo peiwanInfo,ImageView portraitView) {
        ImageManager.getInstance().loadImage(peiwanInfo.attrAvatar,portraitView,
                ImageConfig.defaultConfig(),com.yy.core.R.drawable.default_portrait);
    }


    /**
     * The regex allows zero digits, so both "Ann(42)" and "Ann()" become "Ann". Only a suffix at
     * the very end is removed, a null name is returned unchanged, and any failure returns the
     * input as it was.
     */
    private String stripNameSuffix(String nickname) {
        try{
            if(nickname != null){
                nickname = nickname.replaceAll("\\([0-9]*\\)$", "");
            }
        } catch(Throwable e) {
        }
        return nickname;
    }

    /**
     * Loads url as a circular image with the default config and default_portrait placeholder;
     * headPhotoIndex is not read here.
     */
    private void loadPortrait(RecycleImageView portraitView, String url, int headPhotoIndex) {
        ImageManager.getInstance().loadImageCircle(url, portraitView,
                ImageConfig.defaultConfig(), com.yy.core.R.drawable.default_portrait,false);
    }

    /**
     * Fills the sender's side, including the send-status views and bubble. The not-sent listener
     * is attached once here, not on each bind, and only when the callback is non-null at creation
     * time.
     */
    private void bindRightViews(ChatMsgItemHolder holder, View messageView) {
        holder.rightHolder.container = (ViewGroup)messageView.findViewById(R.id.right_container);
        holder.rightHolder.portrait = (RecycleImageView) messageView.findViewById(R.id.right_portrait);
        holder.rightHolder.statusContainer = messageView.findViewById(R.id.right_status_containner);
        holder.rightHolder.nameText = (TextView)messageView.findViewById(R.id.right_name);
        holder.rightHolder.richText = new RichTextWrapper((TextView)messageView.findViewById(R.id.right_message));
        holder.rightHolder.richText.setRichTextType(richTextType);
        holder.rightHolder.notSentView = messageView.findViewById(R.id.right_not_sended);
        holder.rightHolder.sendingView = messageView.findViewById(R.id.right_sending);
        holder.rightHolder.bubble = (FrameLayout) messageView.findViewById(R.id.right_bubble);

        holder.rightHolder.voiceLayout = (LinearLayout)messageView.findViewById(R.id.voice_mine_right);
        holder.rightHolder.voiceAnimation = (ImageView)messageView.findViewById(R.id.right_voice_animation);
        holder.rightHolder.voiceTimeText = (TextView)messageView.findViewById(R.id.right_voice_msg_time);

        if(updateCallback!=null) {
            holder.rightHolder.notSentView.setOnClickListener(updateCallback.getNotSentClickListener());
        }
    }
    /**
     * Fills the receiver's side. redDot comes from com.yy.core.R, and left_bubble is stored as
     * bubbleBackground rather than bubble.
     */
    private void bindLeftViews(ChatMsgItemHolder holder, View messageView) {
        holder.leftHolder.redDot = (ImageView)messageView.findViewById(com.yy.core.R.id.redDot);
        holder.leftHolder.container = (ViewGroup)messageView.findViewById(R.id.left_container);
        holder.leftHolder.portrait = (RecycleImageView)messageView.findViewById(R.id.left_portrait);
        holder.leftHolder.nameText = (TextView)messageView.findViewById(R.id.left_name);
        holder.leftHolder.richText = new RichTextWrapper((TextView)messageView.findViewById(R.id.left_message));
        holder.leftHolder.richText.setRichTextType(richTextType);
        holder.leftHolder.bubbleBackground = (FrameLayout) messageView.findViewById(R.id.left_bubble);
        holder.leftHolder.voiceLayout = (LinearLayout)messageView.findViewById(R.id.voice_together_left);
        holder.leftHolder.voiceAnimation = (ImageView)messageView.findViewById(R.id.left_voice_animation);
        holder.leftHolder.voiceTimeText = (TextView)messageView.findViewById(R.id.left_voice_msg_time);
        holder.leftHolder.loadingView = (RotateImageView)messageView.findViewById(R.id.left_voice_loading_iv);
    }

    /**
     * Exactly one container ends up VISIBLE and the other GONE, and the holder for the visible
     * side is returned.
     */
    private ChatHolder pickHolderBySide(ChatMsgItemHolder viewHolder, boolean isSendByMe) {
        final ChatHolder holder1;
        if (isSendByMe) {
            viewHolder.leftHolder.container.setVisibility(View.GONE);
            viewHolder.rightHolder.container.setVisibility(View.VISIBLE);
            holder1 = viewHolder.rightHolder;
        } else {
            viewHolder.leftHolder.container.setVisibility(View.VISIBLE);
            viewHolder.rightHolder.container.setVisibility(View.GONE);
            holder1 = viewHolder.leftHolder;
        }
        return holder1;
    }

    /**
     * 消息统一展示
     */
    protected void bindMessage(ChatHolder holder,String messageText, ChatMsgItemHolder messageHolder, ImMsgInfo msgInfo, int pos) {

        // The checks run in order, and the first match sets the voiceLayout size and padding. An
        // image tag gets 5dp on all sides and rich-text matches get 10dp. A morning voice message
        // gets a fixed 152x40dp box with a 15dp left inset, and everything else gets 15dp
        // horizontal and 12dp vertical padding.
        if(ImageFilter.containsImageTag(messageText)) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            holder.voiceLayout.setLayoutParams(params);
            int paddingValue = DimensionManager.getInstance().dip2px(5);
            holder.voiceLayout.setPadding(paddingValue, paddingValue, paddingValue, paddingValue);
        } else if(RichTextMatcher.matches(messageText)) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            holder.voiceLayout.setLayoutParams(params);
            int paddingValue = DimensionManager.getInstance().dip2px(10);
            holder.voiceLayout.setPadding(paddingValue, paddingValue, paddingValue, paddingValue);
        } else if(ImVoiceFilter.containsVoice(messageText) && msgInfo.isMorningMsg(msgInfo.reverse3)) { //早安语音
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The morning branch sizes through DensityUtil with the item's context, while the
            // other branches use DimensionManager.
            params.width = DensityUtil.dip2px(context,152f);
            params.height = DensityUtil.dip2px(context,40f);
            // Only this branch changes voiceLayout's background. The text path of bindVoiceMessage
            // restores the left one to bg_chat_together_2.
            holder.voiceLayout.setBackgroundResource(R.drawable.morning_bubble_selector);
            holder.voiceLayout.setLayoutParams(params);
            int paddingValue = DimensionManager.getInstance().dip2px(0);
            holder.voiceLayout.setPadding(DensityUtil.dip2px(context,15f), paddingValue, paddingValue, paddingValue);
        } else {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            holder.voiceLayout.setLayoutParams(params);
            int paddingValuev = DimensionManager.getInstance().dip2px(12);
            int paddingValueh = DimensionManager.getInstance().dip2px(15);
            holder.voiceLayout.setPadding(paddingValueh, paddingValuev,
                    paddingValueh, paddingValuev);
        }

        // Layout comes first, then content, so bindMessageText works on a layout that is already
        // sized for this kind of message.
        bindMessageText(holder.richText,messageText,messageHolder,msgInfo,pos);
    }

    /**
     * A voice tag routes to the voice widgets and setVoiceText. Any other text is cut by
     * RichTextUtils.truncate with a limit of 500 when its length is 500 or more, so an
     * 800-character message is truncated before setRichText.
     */
    private void bindMessageText(RichTextWrapper richText, String messageText, ChatMsgItemHolder messageHolder, ImMsgInfo msgInfo, int pos) {
        if (ImVoiceFilter.containsVoice(messageText)) {
            bindVoiceMessage(messageHolder, true, messageText, msgInfo, pos);
            richText.setVoiceText(messageText);
        } else {
            // 过长的文本截断到 500 字符
            if(messageText.length() >= 500) {
                messageText = RichTextUtils.truncate(messageText, 500);
            }
            bindVoiceMessage(messageHolder, false, messageText, msgInfo, pos);
            richText.setRichText(messageText, msgInfo);
        }
    }

    private void bindMessageStub(RichTextWrapper richText, String messageText, ChatMsgItemHolder messageHolder, ImMsgInfo msgInfo, int pos) {
    }

    /**
     * The given URL only decides whether to open anything; the URL actually opened is the linkUrl
     * field. getContext() is cast to Activity, and any exception is logged.
     */
    private void openYyLink(String webUrl) {
        try {
            Matcher matcher = YY_DOMAIN_PATTERN.matcher(webUrl);
            boolean isYywebUrl =  matcher.find();
            if(isYywebUrl) {
                NavigationUtils.toWebView((Activity) getContext(), linkUrl);
            }
        }catch (Exception e) {
            MLog.printStackTrace(this, e);
        }
    }

    /**
     * The visibility is set even when the name is not, so hiding names never shows stale text.
     */
    private void setNickname(TextView nameText, String nickname) {
        setViewVisible(nameText,showName);
        if(showName) {
            nameText.setText(nickname);
        }
    }


    /**
     * A null holder does nothing and a null message hides the status container. sendType 32 shows
     * notSentView and stores the message in its tag for the retry listener. 34 shows sendingView
     * instead, and any other value hides the whole container.
     */
    private void updateSendStatus(ChatHolder holder, ImMsgInfo msgInfo) {
        if(holder != null) {
            if(msgInfo == null) {
                setViewVisible(holder.statusContainer,false);
            } else {
                if (msgInfo.sendType == 32) {
                    holder.notSentView.setTag(msgInfo);
                    setViewVisible(holder.statusContainer,true);
                    setViewVisible(holder.notSentView,true);
                    setViewVisible(holder.sendingView,false);
                } else if(msgInfo.sendType == 34) {
                    setViewVisible(holder.statusContainer,true);
                    setViewVisible(holder.notSentView,false);
                    setViewVisible(holder.sendingView,true);
                } else {
                    setViewVisible(holder.statusContainer,false);
                }
            }
        }
    }

    /**
     * A null view is ignored, which lets callers pass views that one side never assigns. GONE also
     * frees the space the view took.
     */
    private void setViewVisible(View view, boolean visible) {
        if(view != null) {
            view.setVisibility(visible ? View.VISIBLE :View.GONE);
        }
    }

    /**
     * 绑定语音消息
     */
    private void bindVoiceMessage(ChatMsgItemHolder holder, boolean voice,
                                  String messageText, final ImMsgInfo msgInfo,
                                  final int pos) {
        // Both sides' voice widgets are updated whatever the sender, because pickHolderBySide
        // already hid the side that does not apply.
        if (voice) {
            MLog.debug(this, "zs -- msgInfo.readType " + msgInfo.readType);
            // A readType of 18 hides the unread red dot on the left side, and any other value
            // shows it.
            if(msgInfo.readType == 18) {
                holder.leftHolder.redDot.setVisibility(View.GONE);
            }
            else {
                holder.leftHolder.redDot.setVisibility(View.VISIBLE);
            }
            holder.rightHolder.voiceAnimation.setVisibility(View.VISIBLE);
            holder.leftHolder.voiceAnimation.setVisibility(View.VISIBLE);
            holder.leftHolder.voiceTimeText.setVisibility(View.VISIBLE);
            holder.rightHolder.voiceTimeText.setVisibility(View.VISIBLE);

            holder.leftHolder.richText.setVisibility(View.GONE);
            holder.rightHolder.richText.setVisibility(View.GONE);
                // The animated drawable is set again on every bind because the stop branch swaps
                // in a static image. Without the reset, the AnimationDrawable cast for the next
                // bind of this view would fail.
                holder.rightHolder.voiceAnimation.setImageResource(R.drawable.chat_yuying_animated_drawable_formine);
            // A morning message switches the left animation drawable. Other messages also restore
            // the ordinary left bubble background.
            if(msgInfo.isMorningMsg(msgInfo.reverse3)){
                holder.leftHolder.voiceAnimation.setImageResource(R.drawable.chat_morning_yuying_animated_drawable);
            }else {
                holder.leftHolder.voiceLayout.setBackgroundResource(R.drawable.bg_chat_together_2);
                holder.leftHolder.voiceAnimation.setImageResource(R.drawable.chat_yuying_animated_drawable);
            }

            if (msgInfo.isSendByMe((int)AuthCore.getInstance().getUid())) {
                // 我发的语音
                AnimationDrawable myDrawble = (AnimationDrawable) holder.rightHolder.voiceAnimation.getDrawable();
                // Playback state lives in msgInfo.animated. When it is false, the animation is
                // stopped and replaced by the static chat_mine_03 frame.
                if(msgInfo.animated) {
                    myDrawble.start();
                } else {
                    myDrawble.stop();
                    holder.rightHolder.voiceAnimation.setImageResource(R.drawable.chat_mine_03);
                }
                // Returning false leaves the long press unconsumed, so other long-press handling
                // can still run.
                holder.rightHolder.voiceLayout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        return false;
                    }
                });
                // The click closure holds this bind's position and message, and playback is
                // delegated to the callback.
                holder.rightHolder.voiceLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateCallback.onVoiceClick(pos,v, msgInfo,null);
                    }
                });
            } else {
                // 别人发的语音
                AnimationDrawable otherDrawble = (AnimationDrawable) holder.leftHolder.voiceAnimation.getDrawable();
                // While isLoading is set, the animation view is hidden and the rotating loading
                // view is shown. Otherwise rotation stops and the animation follows the animated
                // flag as on the right side.
                if(msgInfo.isLoading) {  //正在下载语音就显示loading
                    holder.leftHolder.voiceAnimation.setVisibility(View.GONE);
                    holder.leftHolder.loadingView.setVisibility(View.VISIBLE);
                    holder.leftHolder.loadingView.startRotate();
                } else {
                    holder.leftHolder.voiceAnimation.setVisibility(View.VISIBLE);
                    holder.leftHolder.loadingView.setVisibility(View.GONE);
                    holder.leftHolder.loadingView.stopRotate();
                    if(msgInfo.animated) {
                        otherDrawble.start();
                    } else {
                        otherDrawble.stop();
                        // The static frame for a stopped animation differs for morning messages.
                        if(msgInfo.isMorningMsg(msgInfo.reverse3)){
                            holder.leftHolder.voiceAnimation.setImageResource(R.drawable.morning_voice_3);
                        }else{
                            holder.leftHolder.voiceAnimation.setImageResource(R.drawable.chat_together_03);
                        }
                    }
                }
                holder.leftHolder.voiceLayout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        return false;
                    }
                });
                // A morning message reports a statistics event for the current uid before the
                // click is forwarded to the callback.
                holder.leftHolder.voiceLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(msgInfo.isMorningMsg(msgInfo.reverse3)){
                            HiidoStatisticCore.getInstance().reportStringValueForUid(AuthCore.getInstance().getUid(),"1203","0001"); //点击播放早安语音
                        }
                        updateCallback.onVoiceClick(pos,v, msgInfo,null);
                    }
                });
            }

            // When parsing succeeds, both sides show the duration in seconds followed by two
            // apostrophes, e.g. 7 becomes 7''. A null parse result leaves whatever text the views
            // already had.
            if (ImVoiceFilter.containsVoice(messageText)) {
                ImVoiceFilter.ImVoiceInfo voiceInfo = ImVoiceFilter.parseVoice(messageText);

                if (voiceInfo != null) {
                    int seconds = voiceInfo.duration;
                    holder.leftHolder.voiceTimeText.setText(seconds + "''");
                    if(msgInfo.isMorningMsg(msgInfo.reverse3)){
                        // Only the left duration color depends on the morning flag; the right
                        // side's color is not set here.
                        holder.leftHolder.voiceTimeText.setTextColor(Color.WHITE);
                    }else{
                        holder.leftHolder.voiceTimeText.setTextColor(Color.parseColor("#999999"));
                    }
                    holder.rightHolder.voiceTimeText.setText(seconds + "''");

                }
            }
            // Voice messages draw their look through voiceLayout, so both outer bubble backgrounds
            // are cleared.
            holder.leftHolder.bubbleBackground.setBackgroundResource(0);
            holder.rightHolder.bubble.setBackgroundResource(0);
        } else {
            // Text messages replace the voice-layout listeners with ones that only log or return
            // false. A recycled row therefore cannot start playback of an earlier voice message.
            holder.leftHolder.redDot.setVisibility(View.GONE);

            holder.leftHolder.voiceLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MLog.info(this, "wangwu left click");
                }
            });
            holder.leftHolder.voiceLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return false;
                }
            });

            holder.rightHolder.voiceLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MLog.info(this, "wangwu right click");
                }
            });
            holder.rightHolder.voiceLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return false;
                }
            });


            // Undoes a morning background that an earlier bind of this recycled row may have left
            // on the left voice layout.
            holder.leftHolder.voiceLayout.setBackgroundResource(R.drawable.bg_chat_together_2);

            // Shows the rich text on both sides and hides the voice animation and duration views.
            holder.leftHolder.richText.setVisibility(View.VISIBLE);
            holder.rightHolder.richText.setVisibility(View.VISIBLE);
            holder.rightHolder.voiceAnimation.setVisibility(View.GONE);
            holder.leftHolder.voiceAnimation.setVisibility(View.GONE);
            holder.leftHolder.voiceTimeText.setVisibility(View.GONE);
            holder.rightHolder.voiceTimeText.setVisibility(View.GONE);
        }
    }
}
