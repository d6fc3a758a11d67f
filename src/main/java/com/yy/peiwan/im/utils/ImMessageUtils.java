/*
 * Turns a raw chat message string into the short preview text shown in a conversation list. At
 * most one special form is replaced, checked in this order: voice, channel ticket, image tag,
 * channel ticket link, then an order-finished protocol. Emoticons are replaced last on whatever
 * text results.
 */
package com.yy.peiwan.im.utils;

import android.content.Context;

import com.yy.common.richtext.media.GvpProtocolFilter;
import com.yy.common.richtext.media.ImVoiceFilter;
import com.yy.common.richtext.media.ImageFilter;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.richtext.ChannelTicketFilter;
import com.yy.mobile.richtext.EmoticonFilter;
import com.yy.mobile.richtext.ChannelTicketLinkFilter;
import com.yy.peiwan.im.gvpprotocol.base.GvpProtocolFactory;
import com.yy.peiwan.im.gvpprotocol.base.Method;

public class ImMessageUtils {


    /**
     * 会话列表最近消息（带某些特殊协议）接口
     *
     * @param content 内容
     */
    public static String getDisplayText(Context context, String content) {


        // A voice message replaces the whole content rather than a substring, so none of the
        // original voice payload reaches the preview.
        if (ImVoiceFilter.containsVoice(content)) {
            content = context.getResources().getString(R.string.msg_voice);
        } else if (ChannelTicketFilter.containsChannelTicket(content)) {
            content = ChannelTicketFilter.replaceChannelTicket(content, context.getResources().getString(R.string.msg_channel_ticket));
        } else if (ImageFilter.containsImageTag(content)) {
            content = ImageFilter.replaceImageTags(content, context.getResources().getString(R.string.msg_image));
        } else if (ChannelTicketLinkFilter.containsChannelTicketLink(content)) {
            content = ChannelTicketLinkFilter.replaceChannelTicketLink(content, context.getResources().getString(R.string.msg_channel_ticket));
        } else {

            // Only reached when none of the four tag checks matched. A null parse result, or a
            // method with any other name, leaves the content unchanged.
            Method method = GvpProtocolFactory.parseMethod(content);

            if (method != null
                    && "orderFinished".equals(method.getName())) {
                content = GvpProtocolFilter.replaceProtocol(content, context.getResources().getString(R.string.msg_order_finished));
            }
        }
        // Runs on every path, including after the voice label, so emoticon markup left in any
        // content is still converted.
        return EmoticonFilter.replaceEmoticons(content, context.getResources().getString(R.string.msg_emoticon));
    }


}
