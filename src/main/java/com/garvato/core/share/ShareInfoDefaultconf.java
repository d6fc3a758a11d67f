/*
 * Holds the default share texts for live, song and video content as mutable static strings, each
 * kind in a title mode and a text mode, with title, Weibo title, summary, Weibo summary, alternate
 * summary and hashtag variants. Some templates embed the ${objectTitle}, ${anchorName} and
 * ${shareWord} tokens, which the code here never replaces. The templates are built by
 * concatenation when the class initializes, so they copy the token values at that moment.
 * applyWatermelonDefaults rewrites all 36 template fields in place when the app check passes.
 * Because the fields are static and shared process-wide, it must run before any template is read.
 */
package com.garvato.core.share;

import com.yy.mobile.model.constant.ConstantsAppInfoUtil;

/**
 * 默认分享文案
 */
public class ShareInfoDefaultconf {

    /**
     * 占位符
     */
    public static String objectTitlePlaceholder = "${objectTitle}";

    /**
     * Token used only in the text-mode Weibo summaries of all three content kinds.
     */
    public static String anchorNamePlaceholder = "${anchorName}";

    /**
     * Token ending every Weibo title and Weibo summary; the live and video Weibo titles consist of
     * this token alone.
     */
    public static String shareWordPlaceholder = "${shareWord}";

    /*-------------------------------------------直播-------------------------------------------*/

    /**
     * 默认分享标题 [直播-标题模式]
     */
    public static String liveShareTitle = "YY直播";
    /**
     * 默认微博标题 [直播-标题模式]
     */
    public static String liveWeiboTitle = shareWordPlaceholder;
    /**
     * 默认分享摘要 [直播-标题模式]
     */
    public static String liveShareSummary = "我行我直播，你行你也来！我正在YY直播，快来点赞围观呀";
    /**
     * 默认微博摘要 [直播-标题模式]
     */
    public static String liveWeiboSummary = "我正在YY直播【" + objectTitlePlaceholder + "】" + shareWordPlaceholder;
    /**
     * 默认分享语 [直播-标题模式]
     */
    public static String liveShareSummaryAlt = "我行我直播，你行你也来！";
    /**
     * 默认话题标签 [直播-标题模式]
     */
    public static String liveHashtagTitle = "#YY直播#";


    /**
     * 默认分享标题 [直播-文本模式]
     */
    public static String liveTextTitle = "YY直播";
    /**
     * 默认微博标题 [直播-文本模式]
     */
    public static String liveTextWeiboTitle = shareWordPlaceholder;
    /**
     * 默认分享摘要 [直播-文本模式]
     */
    public static String liveTextSummary = "这个YY直播有点意思！明明有才华，偏要靠颜值！";

    /**
     * 默认微博摘要 [直播-文本模式]
     */
    public static String liveTextWeiboSummary = anchorNamePlaceholder + "带你走进Ta的直播【" + objectTitlePlaceholder + "】" + shareWordPlaceholder;
    /**
     * 默认分享语 [直播-文本模式]
     */
    public static String liveTextSummaryAlt = "明明有才华，偏要靠颜值！";
    /**
     * 默认话题标签 [直播-文本模式]
     */
    public static String liveHashtagTextTitle = "#YY直播#";

    /*-------------------------------------------语音-------------------------------------------*/


    /**
     * 默认分享标题 [语音-标题模式]
     */
    public static String songShareTitle = "YY神曲";
    /**
     * 默认微博标题 [语音-标题模式]
     */
    public static String songWeiboTitle = "《" + objectTitlePlaceholder + "》" + shareWordPlaceholder;
    /**
     * 默认分享摘要 [语音-标题模式]
     */
    public static String songShareSummary = "我的歌声，就是这个世界最动人的情话！YY神曲，最赞的音乐试听盛宴！";
    /**
     * 默认微博摘要 [语音-标题模式]
     */
    public static String songWeiboSummary = "我正在YY唱神曲《" + objectTitlePlaceholder + "》" + shareWordPlaceholder;
    /**
     * 默认分享语 [语音-标题模式]
     */
    public static String songShareSummaryAlt = "YY神曲，最赞的音乐试听盛宴！";
    /**
     * 默认话题标签 [语音-标题模式]
     */
    public static String songHashtagTitle = "#YY神曲#";


    /**
     * 默认分享标题 [语音-文本模式]
     */
    public static String songTextTitle = "YY神曲";
    /**
     * 默认微博标题 [语音-文本模式]
     */
    public static String songTextWeiboTitle = "《" + objectTitlePlaceholder + "》" + shareWordPlaceholder;
    /**
     * 默认分享摘要 [语音-文本模式]
     */
    public static String songTextSummary = "这首YY神曲听得耳朵都要怀孕了！YY神曲，最赞的音乐试听盛宴！";

    /**
     * 默认微博摘要 [语音-文本模式]
     */
    public static String songTextWeiboSummary = anchorNamePlaceholder + "正在唱神曲《" + objectTitlePlaceholder + "》" + shareWordPlaceholder;
    /**
     * 默认分享语 [语音-文本模式]
     */
    public static String songTextSummaryAlt = "YY神曲，最赞的音乐试听盛宴！";
    /**
     * 默认话题标签 [语音-文本模式]
     */
    public static String songHashtagTextTitle = "#YY神曲#";

    /*-------------------------------------------视频-------------------------------------------*/

    /**
     * 默认分享标题 [视频-标题模式]
     */
    public static String videoShareTitle = "YY小视频";
    /**
     * 默认微博标题 [视频-标题模式]
     */
    public static String videoWeiboTitle = shareWordPlaceholder;
    /**
     * 默认分享摘要 [视频-标题模式]
     */
    public static String videoShareSummary = "我在YY发了个小视频！路人一秒转粉，快来帮我点赞！YY直播20秒拍出生活好戏";
    /**
     * 默认微博摘要 [视频-标题模式]
     */
    public static String videoWeiboSummary = "我正在YY小视频【" + objectTitlePlaceholder + "】" + shareWordPlaceholder;
    /**
     * 默认分享语 [视频-标题模式]
     */
    public static String videoShareSummaryAlt = "YY直播20秒拍出生活好戏！";
    /**
     * 默认话题标签 [视频-标题模式]
     */
    public static String videoHashtagTitle = "#手机YY#";


    /**
     * 默认分享标题 [视频-文本模式]
     */
    public static String videoTextTitle = "YY小视频";
    /**
     * 默认微博标题 [视频-文本模式]
     */
    public static String videoTextWeiboTitle = shareWordPlaceholder;
    /**
     * 默认分享摘要 [视频-文本模式]
     */
    public static String videoTextSummary = "这个YY小视频太好玩了！赶紧来围观！YY直播20秒拍出生活好戏！";
    /**
     * 默认微博摘要 [视频-文本模式]
     */
    public static String videoTextWeiboSummary = anchorNamePlaceholder + "正在小视频【" + objectTitlePlaceholder + "】" + shareWordPlaceholder;
    /**
     * 默认分享语 [视频-文本模式]
     */
    public static String videoTextSummaryAlt = "YY小视频20秒拍出生活好戏！";
    /**
     * 默认话题标签 [视频-文本模式]
     */
    public static String videoHashtagTextTitle =
            "#手机YY#";

    /**
     * Switches every template to the alternate branding, but only when
     * ConstantsAppInfoUtil.isWatermelonApp() returns true; otherwise the defaults stay as they
     * are. Each field is assigned a fixed value, so a second call gives the same result. Fields
     * read before the call keep the earlier text.
     */
    public static void applyWatermelonDefaults(){
        if(ConstantsAppInfoUtil.isWatermelonApp()){
            liveShareTitle = "吃瓜小视频";
            // Some assignments repeat the default text, such as this one and the text-mode live
            // Weibo summary. They still rebuild the string from the current placeholder fields, so
            // a placeholder changed after class initialization is picked up here.
            liveWeiboTitle = shareWordPlaceholder;
            liveShareSummary = "我正在直播，快来点赞围观呀！我行我直播，你行你也来！";
            liveWeiboSummary = "我正在直播【" + objectTitlePlaceholder + "】" + shareWordPlaceholder;
            liveShareSummaryAlt = "吃瓜小视频，看跳舞，上吃瓜！";
            liveHashtagTitle = "#吃瓜小视频#";
            liveTextTitle = "吃瓜小视频";
            liveTextWeiboTitle = shareWordPlaceholder;
            liveTextSummary = "这个直播有点意思！吃瓜小视频，看跳舞，上吃瓜!";
            liveTextWeiboSummary = anchorNamePlaceholder + "带你走进Ta的直播【" + objectTitlePlaceholder + "】" + shareWordPlaceholder;
            liveTextSummaryAlt = "吃瓜小视频，看跳舞，上吃瓜！";
            liveHashtagTextTitle = "#吃瓜小视频#";

            // The song templates keep the 《${objectTitle}》 Weibo title format and change only the
            // brand wording in summaries and hashtags.
            songShareTitle = "吃瓜小视频";
            songWeiboTitle = "《" + objectTitlePlaceholder + "》" + shareWordPlaceholder;
            songShareSummary = "我的歌声，就是这个世界最动人的情话！吃瓜小视频，看跳舞，上吃瓜！";
            songWeiboSummary = "我正在唱神曲《" + objectTitlePlaceholder + "》" + shareWordPlaceholder;
            songShareSummaryAlt = "吃瓜小视频，看跳舞，上吃瓜！";
            songHashtagTitle = "#吃瓜小视频#";
            songTextTitle = "吃瓜小视频";
            songTextWeiboTitle =  "《" + objectTitlePlaceholder + "》" + shareWordPlaceholder;
            songTextSummary = "这首神曲听得耳朵都要怀孕了！吃瓜小视频，看跳舞，上吃瓜！";
            songTextWeiboSummary = anchorNamePlaceholder + "正在唱神曲《" + objectTitlePlaceholder + "》" + shareWordPlaceholder;
            songTextSummaryAlt = "吃瓜小视频，看跳舞，上吃瓜！";
            songHashtagTextTitle = "#吃瓜小视频#";

            videoShareTitle = "吃瓜小视频";
            videoWeiboTitle = shareWordPlaceholder;
            videoShareSummary = "我在吃瓜发了个小视频！路人一秒转粉，快来帮我点赞！吃瓜小视频，看跳舞，上吃瓜！";
            // Unlike the default, this video Weibo summary carries no ${objectTitle} token, so any
            // object-title substitution leaves it unchanged.
            videoWeiboSummary = "我的精彩小视频！" + shareWordPlaceholder;
            videoShareSummaryAlt = "吃瓜小视频，看跳舞，上吃瓜！";
            videoHashtagTitle = "#吃瓜小视频#";
            videoTextTitle = "吃瓜小视频";
            videoTextWeiboTitle = shareWordPlaceholder;
            videoTextSummary = "这个吃瓜小视频太好玩了！赶紧来围观！吃瓜小视频，看跳舞，上吃瓜！";
            // The text-mode video Weibo summary also drops ${objectTitle} and keeps only
            // ${anchorName} and ${shareWord}.
            videoTextWeiboSummary = anchorNamePlaceholder + "的精彩小视频！" + shareWordPlaceholder;
            videoTextSummaryAlt = "吃瓜小视频，看跳舞，上吃瓜！";
            videoHashtagTextTitle = "#吃瓜小视频#";

        }
    }

}
