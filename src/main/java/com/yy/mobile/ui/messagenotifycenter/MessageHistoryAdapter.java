/*
 * Turns the message-center history list into list rows, each row's layout chosen by the message's
 * templateId. createView inflates the layout and fills a MessageViewHolder, and getView reuses
 * recycled rows by rebinding them. Rows can be recycled safely because each templateId in 0..19 is
 * its own view type, and other ids share type 1. bindView fills the read state, title, emoticon
 * text, relative time, avatar and template-specific images. It also attaches click handlers that
 * mark the message read, report a statistic and navigate either to the message's own action or to
 * the default detail page.
 */
package com.yy.mobile.ui.messagenotifycenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.image.CircleImageView;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.main.R;
import com.yy.common.richtext.RichTextManager;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.utils.rest.NavRestHandler;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.StringUtils3;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.messagenotifycenter.IMessageNotifyCenterCore;
import com.garvato.core.messagenotifycenter.templetmessage.BaseTemplateMessage;
import com.garvato.core.messagenotifycenter.templetmessage.TemplateMessage;
import com.garvato.core.playtogether.IPlayTogetherApi;
import com.garvato.core.statistic.IHiidoStatisticCore;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心
 * 历史消息列表适配器
 */
public class MessageHistoryAdapter extends MessageBaseAdapter {

    private final String TAG = "MessageHistoryAdapter";

    /**
     * Which fields are set depends on the template's layout; for example, subtitleText is looked
     * up only for templates 2, 3 and 5. images holds the image slots in the order msg_imgs_0,
     * msg_imgs_1 and so on.
     */
    protected class MessageViewHolder {
        CircleImageView avatar;
        RecycleImageView redHotIcon;
        View dividerLine;
        View itemBackground;
        TextView titleText;
        TextView subtitleText;
        TextView timeText;
        TextView contentText;
        List<RecycleImageView> images = new ArrayList<>();
    }

    /**
     * Only emoticons are parsed when message content is turned into rich text.
     */
    private List<RichTextManager.Feature> features = new ArrayList<RichTextManager.Feature>() {
        {
            add(RichTextManager.Feature.EMOTICON);
        }
    };

    public MessageHistoryAdapter() {
        messages = new ArrayList<>();
    }

    private List<BaseTemplateMessage> messages;

    public void setMessages(List<BaseTemplateMessage> messages) {
        this.messages = messages;
    }

    public List<BaseTemplateMessage> getMessages() {
        return messages;
    }

    @Override
    public int getCount() {
        // A null list, possible via setMessages, counts as empty.
        return null == messages ? 0 : messages.size();
    }

    @Override
    public Object getItem(int position) {
        return getMessage(position);
    }

    public BaseTemplateMessage getMessage(int position) {
        return messages.get(position);
    }

    @Override
    public int getViewTypeCount() {
        // getItemViewType maps every templateId into 0..19.
        return 20;
    }

    @Override
    public int getItemViewType(final int position) {
        // Example: templateId 7 gives type 7, while 25 or -1 gives type 1, since those ids fall to
        // the default layout, which is template 1's.
        int templateId = messages.get(position).templateId;
        // Ids outside 0..19 use template 1's layout, so they share its view type.
        return (templateId >= 0 && templateId < getViewTypeCount()) ? templateId : 1;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final BaseTemplateMessage message = messages.get(position);
        MessageViewHolder holder;
        // A new row is inflated and bound in one step by createView, so no separate bind happens
        // here.
        if (null == convertView) {
            Context context = parent.getContext();
            convertView = createView(message, 2, context);
        } else {

            // A recycled view comes from the same view type, which is templateId (or 1 for ids
            // outside 0..19, which share layout 1), so its holder matches this template's layout.
            holder = (MessageViewHolder) convertView.getTag();
            bindView(holder, message, 2, parent.getContext());
        }

        return convertView;
    }

    @Override
    public void handleTemplateMessage(TemplateMessage item){
        if (messages != null && messages.contains(item)) {
            messages.remove(item);
            notifyDataSetChanged();
        }
    }

    /**
     * Always returns a view holding its holder as the tag. An unknown templateId falls to the
     * default branch, so view is never null below.
     */
    public View createView(BaseTemplateMessage message, final int type, final Context context) {
        View view = null;
        MessageViewHolder holder;
        holder = new MessageViewHolder();

        // Templates 1, 10 and any unlisted id share content1. Templates 3 and 5 share content3.
        // Templates 4, 6, 7, 8 and 9 have 1, 2, 3, 3 and 4 image slots.
        switch (message.templateId) {
            case 1:
                view = LayoutInflater.from(context).inflate(R.layout.item_msg_center_content1, null);
                break;
            case 10:
                view = LayoutInflater.from(context).inflate(R.layout.item_msg_center_content1, null);
                break;
            case 2:
                view = LayoutInflater.from(context).inflate(R.layout.item_msg_center_content2, null);
                holder.subtitleText = (TextView) view.findViewById(R.id.msg_content_subtitle);
                break;
            case 3:
            case 5:
                view = LayoutInflater.from(context).inflate(R.layout.m_item_msg_center_content3, null);
                holder.subtitleText = (TextView) view.findViewById(R.id.msg_content_subtitle);
                holder.images.add((RecycleImageView) view.findViewById(R.id.msg_content_img));
                holder.contentText = (TextView) view.findViewById(R.id.msg_content_text);
                break;
            case 4:
                view = LayoutInflater.from(context).inflate(R.layout.item_msg_center_content4, null);
                holder.images.add((RecycleImageView) view.findViewById(R.id.msg_content_img));
                break;
            case 6:
                view = LayoutInflater.from(context).inflate(R.layout.item_msg_center_content6, null);
                holder.images.add((RecycleImageView) view.findViewById(R.id.msg_imgs_0));
                holder.images.add((RecycleImageView) view.findViewById(R.id.msg_imgs_1));
                break;
            case 7:
                view = LayoutInflater.from(context).inflate(R.layout.item_msg_center_content7, null);
                holder.images.add((RecycleImageView) view.findViewById(R.id.msg_imgs_0));
                holder.images.add((RecycleImageView) view.findViewById(R.id.msg_imgs_1));
                holder.images.add((RecycleImageView) view.findViewById(R.id.msg_imgs_2));
                break;
            case 8:
                view = LayoutInflater.from(context).inflate(R.layout.item_msg_center_content8, null);
                holder.images.add((RecycleImageView) view.findViewById(R.id.msg_imgs_0));
                holder.images.add((RecycleImageView) view.findViewById(R.id.msg_imgs_1));
                holder.images.add((RecycleImageView) view.findViewById(R.id.msg_imgs_2));
                break;
            case 9:
                view = LayoutInflater.from(context).inflate(R.layout.item_msg_center_content9, null);
                holder.images.add((RecycleImageView) view.findViewById(R.id.msg_imgs_0));
                holder.images.add((RecycleImageView) view.findViewById(R.id.msg_imgs_1));
                holder.images.add((RecycleImageView) view.findViewById(R.id.msg_imgs_2));
                holder.images.add((RecycleImageView) view.findViewById(R.id.msg_imgs_3));
                break;
            default:
                //其他类型暂都显示模板1格式
                view = LayoutInflater.from(context).inflate(R.layout.item_msg_center_content1, null);
                break;
        }

        // These views are looked up for every template, and bindView uses them without null
        // checks, so every layout inflated here needs these ids.
        holder.avatar = (CircleImageView) view.findViewById(R.id.msg_head_icon);
        holder.redHotIcon = (RecycleImageView) view.findViewById(R.id.msg_redhot_icon);
        holder.dividerLine = view.findViewById(R.id.msg_divide_line);
        holder.titleText = (TextView) view.findViewById(R.id.msg_content_title);
        holder.timeText = (TextView) view.findViewById(R.id.msg_content_time);
        holder.contentText = (TextView) view.findViewById(R.id.msg_content_text);
        holder.itemBackground = view.findViewById(R.id.rl_bg_msg_item);

        // The tag lets getView take the holder back from a recycled row.
        view.setTag(holder);
        bindView(holder, message, type, context);

        return view;
    }

    /**
     * The argument is the message time in milliseconds. The result is how long ago that was,
     * counting a month as 30 days and a year as 360 days.
     */
    private String formatTime(long deltaTime) {
        StringBuilder ret = new StringBuilder();
        // Example: a message 7200 s old falls in the hour band and shows 2小时前. A time in the
        // future gives a negative delta, which shows 刚刚.
        long delta = (System.currentTimeMillis() - deltaTime) / 1000;

        if (delta < 60) {
            ret.append("刚刚");
        } else if (delta < 60 * 60) {
            ret.append(delta / 60).append("分钟前");
        } else if (delta < 60 * 60 * 24) {
            ret.append(delta / 60 / 60).append("小时前");
        } else if (delta < 60 * 60 * 24 * 30) {
            ret.append(delta / 60 / 60 / 24).append("天前");
        } else if (delta < 60 * 60 * 24 * 30 * 12) {
            ret.append(delta / 60 / 60 / 24 / 30).append("月前");
        } else {
            ret.append(delta / 60 / 60 / 24 / 30 / 12).append("年前");
        }

        return ret.toString();
    }

    public void bindView(final MessageViewHolder holder, final BaseTemplateMessage message, int type, final Context context) {
        if (null == message)
            return;
        // Status 1 counts as read. Any other value uses the unread background and hides the
        // divider.
        if (message.messageStatus == 1) {
            holder.itemBackground.setBackgroundResource(com.ixnofen.R.drawable.m_bg_profile_white_btn_slector_read);
            holder.dividerLine.setVisibility(View.VISIBLE);
        } else {
            holder.itemBackground.setBackgroundColor(0xFFFCF2);
            holder.itemBackground.setBackgroundResource(com.ixnofen.R.drawable.m_bg_profile_white_btn_slector_noread);
            holder.dividerLine.setVisibility(View.INVISIBLE);
        }


        // A merged message shows its title field, and any other shows messageTitle.
        if (message.isMerger == 1) { //合并了
            holder.titleText.setText(message.title);
        } else {
            holder.titleText.setText(message.messageTitle);
        }

        // When content is empty, contentText keeps whatever text it already has.
        if (!TextUtils.isEmpty(message.messageContent)) {
            Spannable span = RichTextManager.getInstance().parseFeatures(context, message.messageContent, features);
            holder.contentText.setText(span);
        }

        //时间
        holder.timeText.setText(formatTime(message.messageTime));


        // The handler is set again on every bind so that it captures this row's message, not the
        // one the recycled view showed before.
        holder.itemBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message is marked read both in the core and on the local object. Redrawing
                // right away shows the read style before navigation.
                CoreFactory.getCore(IMessageNotifyCenterCore.class).setMessageRead(message.messageId);
                message.messageStatus = 1;
                notifyDataSetChanged();

                Bundle bundle = new Bundle();
                bundle.putString("content", message.messageContent);
                // The detail action is added only when the content is non-empty.
                // MessageDetailActivity shows its button only if it gets both this action and
                // template 10.
                if (!StringUtils2.isEmpty(message.messageContent)){
                    bundle.putString("messageDetailAction", message.messageDetailAction);
                }
                bundle.putInt("messageTemplateId", message.templateId);
                Property prop = new Property();
                // The statistics property is keyed by the message's classifyId as text, with the
                // value "1".
                prop.putString(String.valueOf(message.classifyId), "1");
                CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "1803", "0007", prop);
                // A message with its own action navigates there with the callback. Otherwise the
                // bundle goes to the default detail page, whose keys match the ones
                // MessageDetailActivity reads.
                if (!StringUtils2.isEmpty(message.messageAction)) {
                    Logger2.info(TAG, "[MessageCenter] messageAction.[uri] = " + message.messageAction, new Object[0]);

                    if (message.classifyId == 6) {
                        bundle.putInt("extra_key_play_from", 15);
                    }
                    NavRestHandler.getInstance().
                            navigateWithCallBack((Activity) context, message.messageAction, bundle, navHandlerCallBack);
                } else {
                    NavRestHandler.getInstance().
                            navigateToPathWithData((Activity) context, "garvato://MessageCenter/MessageDetailPage", bundle);
                    Logger2.info(TAG, "[MessageCenter].[default uri]", new Object[0]);
                }
            }
        });

        // The listener is cleared when there is no icon action, so a recycled avatar does not keep
        // the previous message's action.
        if (TextUtils.isEmpty(message.messageIconAction)) {
            holder.avatar.setOnClickListener(null);
        } else {
            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger2.info(TAG, "[MessageCenter] iconAction.[uri] = " + message.messageIconAction, new Object[0]);
                    NavigationUtils.openRestUrl((Activity) context, message.messageIconAction);
                }
            });
        }

        // The image URL takes priority over the uid. Example: with both set, the URL is loaded and
        // the tag is 0. With neither set, the default icon is shown with tag 0.
        if (TextUtils.isEmpty(message.messageIconUrl) && TextUtils.isEmpty(message.messageIconUid)) {
            holder.avatar.setImageResource(R.drawable.m_message_item_default_icon);
            holder.avatar.setTag(0L);
        } else if (!TextUtils.isEmpty(message.messageIconUrl)) {
            ImageLoader.displayImage(message.messageIconUrl, holder.avatar, ImageOptions.getDefaultOptions(), com.ixnofen.R.drawable.default_portrait);
            holder.avatar.setTag(0L);
        }else if (!TextUtils.isEmpty(message.messageIconUid)){
            // The avatar is tagged with its uid and recorded under that uid. User info is
            // requested only for a uid other than 0.
            long avatarUid = StringUtils3.stringToLong(message.messageIconUid);
            holder.avatar.setTag(avatarUid);
            addAvatarView(avatarUid, holder.avatar);
            if (avatarUid != 0) {
                CoreManager.getUserCore().requestDetailUserInfo(avatarUid, false);
            }
        }

        // Template 3 loads its images from messageSubContentImage, and templates 4 to 9 from
        // messageImage. Templates 1, 10 and unlisted ids need nothing beyond the common fields.
        switch (message.templateId) {
            case 1:
            case 10:
                break;
            case 2:
                holder.subtitleText.setText(message.messageSubContent);
                break;
            case 3:
                loadImages(holder.images, message.messageSubContentImage);
                // The subtitle gets emoticon parsing only for classifyId 6 with non-empty
                // sub-content. Otherwise the plain text is set.
                if (message.classifyId == 6 && message.messageSubContent!=null && message.messageSubContent.length()>0) {
                    Spannable subSpan = RichTextManager.getInstance().parseFeatures(context, message.messageSubContent, features);
                    holder.subtitleText.setText(subSpan);
                }else {
                    holder.subtitleText.setText(message.messageSubContent);
                }

                break;
            case 4:
                loadImages(holder.images, message.messageImage);
                break;
            case 5:
                loadImages(holder.images, message.messageImage);
                break;
            case 6:
                loadImages(holder.images, message.messageImage);
                break;
            case 7:
                loadImages(holder.images, message.messageImage);
                break;
            case 8:
                loadImages(holder.images, message.messageImage);
                break;
            case 9:
                loadImages(holder.images, message.messageImage);
                break;
            case 11:
                // Template 11 rows are hidden when the play-together plugin is not activated. If
                // that API is unavailable, the row's visibility is left as it was.
                if (CoreApiManager.getInstance().getApi(IPlayTogetherApi.class) != null) {
                    holder.itemBackground.setVisibility(CoreApiManager.getInstance().getApi(IPlayTogetherApi.class).isPluginActivated() ? View.VISIBLE : View.GONE);
                }
                break;
        }
    }

    /**
     * Adds the avatar to the viewsByUid list for its uid, creating the list the first time that
     * uid is seen. A null avatar still creates the list but adds nothing.
     */
    private void addAvatarView(final long uid, final CircleImageView avatar) {
        ArrayList<CircleImageView> list = viewsByUid.get(uid);
        if (list == null) {
            list = new ArrayList<>();
            viewsByUid.put(uid, list);
        }
        if (avatar != null) {
            list.add(avatar);
        }
    }

}
