/*
 * List adapter for one-to-one chat messages that draws each message on the left (addressed to the
 * current user) or the right (sent by them) of a row holding both sides. getView builds or
 * recycles the row, picks the visible side with selectSide, writes labels and rich text into both
 * sides, shows a safety notice for incoming text the sensitive-words core flags as
 * finance-related, and passes taps on either side to the SendUid listener. The text width limit is
 * computed in initLeftChat and stored in a field that initRightChat then reads.
 */
package com.yy.mobile.ui.channel.adapter;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.plugin.main.R;
import com.yy.common.richtext.RichTextManager;
import com.yy.mobile.richtext.EmoticonData;
import com.yy.mobile.richtext.media.MediaMessageFilter;
import com.yy.mobile.richtext.media.VoiceMessageFilter;
import com.yy.common.richtext.wrap.RichTextWrapper;
import com.yy.mobile.util.DensityUtils;
import com.yy.mobile.util.ScreenUtil;
import com.yy.mobile.util.StringUtils3;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.CoreManager;
import com.garvato.core.channel.ChannelOneChat0neMessage;
import com.garvato.core.sensitivewords.ISensitiveWordsCore;

import java.util.ArrayList;
import java.util.List;

public class PrivateChatAdapter extends BaseAdapter {
    /**
     * Owned by the adapter: setMessages copies into it, so the caller's list isn't kept.
     */
    private List<ChannelOneChat0neMessage> messages = new ArrayList<>();
    public Activity activity;
    private SendUid listener;
    private int maxTextWidth;



    private List<RichTextManager.Feature> features;

    public PrivateChatAdapter(Activity activity) {
        features = new ArrayList();
        this.activity = activity;
        features.add(RichTextManager.Feature.CHANNELAIRTICKET);
        features.add(RichTextManager.Feature.EMOTICON);
        features.add(RichTextManager.Feature.GROUPTICKET);
    }

    public void setMessages(List<ChannelOneChat0neMessage> data) {
        // A null list is ignored and keeps the current messages; an empty one clears them.
        if (data != null) {
            if(!Logger2.debug()){
                Logger2.debug(this, "zs--- data" + data);
            }
            messages.clear();
            messages.addAll(data);
            notifyDataSetChanged();
        }
    }

    public void setListener(SendUid listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        if (messages == null || messages.size() <= 0) {
            return 0;
        }
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return getMessage(position);
    }

    public ChannelOneChat0neMessage getMessage(int position) {
        // Out-of-range positions, including negative ones, return null instead of throwing.
        if (messages == null || messages.size() <= position || position < 0) {
            return null;
        }
        return messages.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            holder.leftHolder = new ChatHolder();
            holder.rightHolder = new ChatHolder();
            // Inflated without a parent, so the layout's own root params are dropped and the list
            // supplies default ones.
            convertView = LayoutInflater.from(activity).inflate(R.layout.fragment_private_chat_adapter, null);
            holder.safeNotice = (TextView) convertView.findViewById(R.id.tv_safe_notice);
            // initLeftChat must run first: it sets the maxTextWidth field that initRightChat
            // passes to the right message view.
            initLeftChat(holder, convertView);
            initRightChat(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ChannelOneChat0neMessage message = getMessage(position);
        if (!Logger2.debug()) {
            Logger2.debug(this, "zs --- chat0neMessage " + message);
        }
        // A message to the current user goes left and one from them goes right; if they are
        // neither sender nor recipient, selectSide isn't called and the recycled row keeps its
        // previous side.
        if(message.toUid == LoginUtil.getCurrentUserId()){
            selectSide(holder,false);
        }else{
            if(message.formUid == LoginUtil.getCurrentUserId()) {
                selectSide(holder,true);
            }
        }

        // Both labels are set whichever side shows; the left one carries a URLSpan over the
        // nickname characters only, from index 0 to the nickname length.
        if (message.formUid == LoginUtil.getCurrentUserId()) {
            String left = message.toNickname + "对我说：";
            SpannableString ss1 = new SpannableString(left);
            ss1.setSpan(new URLSpan(""),0,message.toNickname.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.leftHolder.portrait.setText(ss1);
            holder.rightHolder.portrait.setText("我对" + message.toNickname + "说:");
        } else if(message.toUid == LoginUtil.getCurrentUserId()) {
            String left = message.formNickname + "对我说：";
            SpannableString ss1 = new SpannableString(left);
            ss1.setSpan(new URLSpan(""), 0, message.formNickname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.leftHolder.portrait.setText(ss1);
            holder.rightHolder.portrait.setText("我对" + message.formNickname + "说:");
        }
        // The filtered text goes to both sides so either can be shown without rebinding.
        bindText(holder.leftHolder.messageView, StringUtils3.filterText(message.text));
        bindText(holder.rightHolder.messageView, StringUtils3.filterText(message.text));
        // The notice is only for incoming messages; the check uses the unfiltered text, and the
        // else branch clears a notice left on a recycled row.
        if(message.formUid != LoginUtil.getCurrentUserId() && CoreManager.getCore(ISensitiveWordsCore.class).containFinanceSensitiveWord(message.text)){
            holder.safeNotice.setVisibility(View.VISIBLE);
        }else {
            holder.safeNotice.setVisibility(View.GONE);
        }
        // Listeners are replaced on every bind so a recycled row reports its current position and
        // message.
        holder.leftHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onMessageClick(v,position,message);
                }
            }
        });

        holder.rightHolder.container.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onMessageClick(v,position,message);
                }
            }
        });

        return convertView;
    }



    private void initLeftChat(ViewHolder holder, View convertView) {
        holder.leftHolder.container = (ViewGroup) convertView.findViewById(R.id.left_container);
        if (holder.leftHolder.container.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            // Example: on a 1080px screen where 55dp is 165px, the limit is 1080 - 3 * 165 - 10 =
            // 575px. The local maxTextWidth shadows the field only inside this block;
            // setMaxTextWidth stores the result, and the line after the block reads the field.
            int marginSmallScreen = DensityUtils.dip2px(activity, 55.0F);
            int maxTextWidth = ScreenUtil.getScreenWidth(activity);
            setMaxTextWidth(maxTextWidth - marginSmallScreen * 3 - 10);
        }
        holder.leftHolder.portrait = (TextView) convertView.findViewById(R.id.left_portrait);
        holder.leftHolder.messageView = new RichTextWrapper((TextView) convertView.findViewById(R.id.left_message));
        holder.leftHolder.messageView.setMaxTextWidth(maxTextWidth);
    }

    private void initRightChat(ViewHolder holder, View convertView) {
        holder.rightHolder.container = (ViewGroup) convertView.findViewById(R.id.right_container);
        holder.rightHolder.portrait = (TextView) convertView.findViewById(R.id.right_portrait);
        holder.rightHolder.messageView = new RichTextWrapper((TextView) convertView.findViewById(R.id.right_message));
        holder.rightHolder.messageView.setMaxTextWidth(maxTextWidth);
    }

    private void setPlaceholderText(TextView placeholder, String text) {
    }



    private void setVisibleIf(View v, boolean condition) {
        if (v != null) {
            v.setVisibility(condition ? View.VISIBLE : View.GONE);
        }
    }

    private void setMaxTextWidth(int maxTextWidth) {
        this.maxTextWidth = maxTextWidth ;
    }

    /**
     * reversed true means the current user's own message, so only the right container shows.
     */
    private ChatHolder selectSide(ViewHolder holder, boolean reversed) {
        if (reversed) {//自己
            holder.leftHolder.container.setVisibility(View.GONE);
            holder.rightHolder.container.setVisibility(View.VISIBLE);
            return holder.rightHolder;
        } else {
            holder.leftHolder.container.setVisibility(View.VISIBLE);
            holder.rightHolder.container.setVisibility(View.GONE);
            return holder.leftHolder;
        }
    }

    private void bindText(RichTextWrapper messageView, String text) {
        // Voice messages are replaced by a tip string before the media check, so that check then
        // sees the tip, not the original text.
        if (VoiceMessageFilter.isVoiceMessage(text)) {
            text = activity.getString(com.ixnofen.R.string.str_tips_voice_message);
        }
        // Media messages get no horizontal padding and other text gets 20px on each side, reset on
        // each bind because views are recycled.
        if (MediaMessageFilter.isMediaMessage(text)) {
            messageView.getTextView().setPadding(0, 0, 0, 0);
        } else {
            messageView.getTextView().setPadding(20, 0, 20, 0);
        }
        // Texts of 500 characters or more go through EmoticonData.truncate with a limit of 500.
        if (text.length() >= 500)
            text = EmoticonData.truncate(text, 500);
        messageView.setText(text);

    }

    /**
     * Callback for taps on a message container, given the tapped view, the row position and its
     * message.
     */
    public interface SendUid{
        void onMessageClick(View view, int position, ChannelOneChat0neMessage message);
    }

    /**
     * Per-row cache stored in the view's tag; each row holds both sides and the notice.
     */
    class ViewHolder{
        public ChatHolder leftHolder;
        public ChatHolder rightHolder;
        public TextView safeNotice;

    }

    class ChatHolder{
        public ViewGroup container;
        public TextView portrait;
        public RichTextWrapper messageView;

    }
}
