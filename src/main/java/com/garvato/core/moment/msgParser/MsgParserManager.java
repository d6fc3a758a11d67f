/*
 * Turns moment JSON into lists of typed Msg objects. Each element of a "msgs" array goes to a
 * parser chosen by that element's "type" string. The static parserMap is filled once at class load
 * and is only read afterwards. parseMsgArray takes a bare array. parseMomentMsgs and parseMsgs
 * first read the "msgs" array from a JSON object, and send a "share" element's nested "msgs"
 * through parseMsgArray. An exception from one parser is logged and that element is skipped. Any
 * other failure, such as an element with no "type" key, makes the whole call return null.
 */
package com.garvato.core.moment.msgParser;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.util.valid.ValidUtils;
import com.garvato.core.moment.MomentInfo;
import com.garvato.core.moment.msgParser.msg.ActionMsg;
import com.garvato.core.moment.msgParser.msg.AtMsg;
import com.garvato.core.moment.msgParser.msg.ImgMsg;
import com.garvato.core.moment.msgParser.msg.LiveMsg;
import com.garvato.core.moment.msgParser.msg.LivingMsg;
import com.garvato.core.moment.msgParser.msg.Msg;
import com.garvato.core.moment.msgParser.msg.ReplyMsg;
import com.garvato.core.moment.msgParser.msg.ShareMsg;
import com.garvato.core.moment.msgParser.msg.TxtMsg;
import com.garvato.core.moment.msgParser.msg.VideoMsg;
import com.garvato.core.moment.msgParser.parser.ActionMsgParser;
import com.garvato.core.moment.msgParser.parser.AtMsgParser;
import com.garvato.core.moment.msgParser.parser.ImgMsgParser;
import com.garvato.core.moment.msgParser.parser.LiveMsgParser;
import com.garvato.core.moment.msgParser.parser.LivingMsgParser;
import com.garvato.core.moment.msgParser.parser.MsgParser;
import com.garvato.core.moment.msgParser.parser.ReplayMsgParser;
import com.garvato.core.moment.msgParser.parser.ShareMsgParser;
import com.garvato.core.moment.msgParser.parser.TxtMsgParser;
import com.garvato.core.moment.msgParser.parser.VideoMsgParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MsgParserManager {

    /**
     * Created lazily by getInstance. The class has no instance fields, so every instance behaves
     * the same.
     */
    private static MsgParserManager instance;
    /**
     * Keys come from throwaway Msg instances, so each key matches that subclass's getType(). Every
     * parse method skips elements whose type has no entry here.
     */
    private static Map<String, MsgParser> parserMap;

    static {
        parserMap = new HashMap<>();
        parserMap.put(new TxtMsg().getType(), new TxtMsgParser());
        parserMap.put(new AtMsg().getType(), new AtMsgParser());
        parserMap.put(new ImgMsg().getType(), new ImgMsgParser());
        parserMap.put(new LiveMsg().getType(), new LiveMsgParser());
        parserMap.put(new VideoMsg().getType(), new VideoMsgParser());
        parserMap.put(new ReplyMsg().getType(), new ReplayMsgParser());
        parserMap.put(new ActionMsg().getType(), new ActionMsgParser());
        parserMap.put(new LivingMsg().getType(), new LivingMsgParser());
        parserMap.put(new ShareMsg().getType(), new ShareMsgParser());
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized MsgParserManager getInstance() {
        if (instance == null) {
            instance = new MsgParserManager();
        }
        return instance;
    }

    /**
     * Returns null if the input is null, as judged by ValidUtils.isNull, or if an unexpected error
     * occurs. Otherwise it returns a possibly empty list of every non-null message a registered
     * parser produced, in array order.
     */
    public List<Msg> parseMsgArray(JsonArray dataObj) {
        List<Msg> msgList = null;
        if (ValidUtils.isNull(dataObj)) return msgList;

        if (!Logger2.isLogDisabled()) {
            Logger2.debug(this, " share dataObj=" + dataObj);
        }

        try {
            msgList = new ArrayList<>();
            for (int i = 0; i < dataObj.size(); i++) {
                // A non-object element makes getAsJsonObject throw. The outer catch handles it, so
                // the whole call returns null instead of skipping that element.
                JsonObject msgObj = dataObj.get(i).getAsJsonObject();
                if (msgObj == null) continue;
                // If the "type" key is missing, get returns null and this line throws, which again
                // lands in the outer handler.
                String type = msgObj.get("type").getAsString();
                MsgParser parser = parserMap.get(type);
                if (parser == null) continue;

                // Parser exceptions stay confined to this element: it is logged and skipped, and
                // the loop goes on to the next one.
                try {
                    // Each parser gets the element serialized back to a JSON string, not the
                    // JsonObject itself.
                    Msg info = parser.parse(msgObj.toString());
                    if (info != null) {
                        msgList.add(info);
                    }
                } catch (Exception e) {
                    Logger2.warn(this, " parseAll exception occurs ,e = " + e);
                }
            }
            if (!Logger2.isLogDisabled()) {
                Logger2.debug(this, "msgList=" + msgList);
            }
        } catch (Throwable e) {
            Logger2.error(this, e);
            // Throws away any partly filled list, so callers get null rather than an incomplete
            // result.
            msgList = null;
        }
        return msgList;
    }

    /**
     * Parses the "msgs" array of a moment and also writes into momentInfo: a share element fills
     * referMsgList and may set referUid and referName. Returns null if momentInfo or json is null,
     * if json is empty, if the array is missing or empty, or if parsing fails.
     */
    public List<Msg> parseMomentMsgs(String json, MomentInfo momentInfo) {
        List<Msg> momentMsgs = null;
        if (momentInfo != null && json != null && json.length() > 0) {
            if (!Logger2.isLogDisabled()) {
                Logger2.debug(this, " json=" + json);
            }

            try {
                JsonParser parser = new JsonParser();
                JsonElement el = parser.parse(json);
                JsonObject jo = el.getAsJsonObject();
                JsonArray data = jo.getAsJsonArray("msgs");
                if (data != null && data.size() > 0) {
                    momentMsgs = new ArrayList<>();
                    for (int i = 0; i < data.size(); i++) {
                        JsonObject msgObj = data.get(i).getAsJsonObject();
                        if (msgObj == null) continue;
                        String type = msgObj.get("type").getAsString();
                        // 解析原文
                        if ("share".equals(type)) {
                            List<Msg> msgList = parseMsgArray(msgObj.getAsJsonArray("msgs"));
                            if (!ValidUtils.isEmpty(msgList)) {
                                Iterator<Msg> msgItr = msgList.iterator();
                                // Only the first nested message is checked. If it is an AtMsg and
                                // momentInfo has no referrer yet (empty referName and referUid 0),
                                // its uid becomes referUid and its text without the leading "@"
                                // becomes referName; for example, "@abc" gives "abc". The AtMsg is
                                // then removed so it does not show up among the quoted messages.
                                Msg msg = msgItr.next();
                                if (msg instanceof AtMsg && ValidUtils.isNullOrEmpty(momentInfo.referName) && momentInfo.referUid == 0) {
                                    momentInfo.referUid = ((AtMsg) msg).uid;
                                    if (!ValidUtils.isNullOrEmpty(((AtMsg) msg).txt) && ((AtMsg) msg).txt.startsWith("@")) {
                                        momentInfo.referName = ((AtMsg) msg).txt.substring(1);
                                    }
                                    msgItr.remove();
                                }
                                // The list is created on first use and then appended to, so
                                // several share elements collect into one list.
                                if (momentInfo.referMsgList == null) {
                                    momentInfo.referMsgList = new ArrayList<>();
                                }
                                momentInfo.referMsgList.addAll(msgList);
                                continue;
                            }
                        }
                        MsgParser parser1 = parserMap.get(type);
                        if (parser1 == null) continue;
                        try {
                            Msg info = parser1.parse(msgObj.toString());
                            if (!Logger2.isLogDisabled()) {
                                Logger2.debug(this, "info=" + info);
                            }
                            // 过滤掉share对象
                            if (!(info instanceof ShareMsg)) {
                                momentMsgs.add(info);
                            }
                        } catch (Exception e) {
                            Logger2.warn(this, " parseAll exception occurs ,e = " + e);
                        }
                    }
                    if (!Logger2.isLogDisabled()) {
                        Logger2.debug(this, "msgList=" + momentMsgs);
                    }
                }
            } catch (Throwable e) {
                Logger2.error(this, e);
                momentMsgs = null;
            }
        }
        return momentMsgs;
    }

    /**
     * Works like parseMomentMsgs but takes no MomentInfo: a share element's nested messages
     * replace the result instead of going to a separate list. The null and failure cases are the
     * same.
     */
    public List<Msg> parseMsgs(String json) {
        List<Msg> momentMsgs = null;
        if (json != null && json.length() > 0) {
            if (!Logger2.isLogDisabled()) {
                Logger2.debug(this, " json=" + json);
            }

            try {
                JsonParser parser = new JsonParser();
                JsonElement el = parser.parse(json);
                JsonObject jo = el.getAsJsonObject();
                JsonArray data = jo.getAsJsonArray("msgs");
                if (data != null && data.size() > 0) {
                    momentMsgs = new ArrayList<>();

                    for (int i = 0; i < data.size(); i++) {
                        JsonObject msgObj = data.get(i).getAsJsonObject();
                        if (msgObj == null) continue;
                        String type = msgObj.get("type").getAsString();
                        // 判断是否是转发
                        if ("share".equals(type)) {
                            List<Msg> msgList = parseMsgArray(msgObj.getAsJsonArray("msgs"));
                            if (!ValidUtils.isEmpty(msgList)) {
                                // 移除转发内容的@ 前缀
                                msgList.remove(0);

                                // Clearing first throws away messages parsed from earlier
                                // elements. The result keeps only the nested share content plus
                                // whatever comes after it; for example, [Txt1, share(At, Img),
                                // Txt2] yields [Img, Txt2].
                                momentMsgs.clear();
                                momentMsgs.addAll(msgList);
                                continue;
                            }

                        }

                        MsgParser parser1 = parserMap.get(type);
                        if (parser1 == null) continue;
                        try {
                            Msg info = parser1.parse(msgObj.toString());
                            if (!Logger2.isLogDisabled()) {
                                Logger2.debug(this, "info=" + info);
                            }
                            // Null parser results are skipped here. A ShareMsg parsed from a share
                            // element with no nested messages is kept.
                            if (info != null) {
                                momentMsgs.add(info);
                            }
                        } catch (Exception e) {
                            Logger2.warn(this, " parseAll exception occurs ,e = " + e);
                        }
                    }
                    if (!Logger2.isLogDisabled()) {
                        Logger2.debug(this, "msgList=" + momentMsgs);
                    }
                }
            } catch (Throwable e) {
                Logger2.error(this, e);
                momentMsgs = null;
            }

        }
        return momentMsgs;
    }
}
