/*
 * Turns raw channel records into a tree of ChannelInfo objects and keeps a caller's current
 * ChannelInfo in step with it. editTopChannels fills a list with top-level channels, then
 * editSubChannels hangs each remaining record under its parent in that same list, so the two must
 * run in that order. parseChannelInfo later rewrites matching entries and the current channel from
 * richer records, and fillChannelInfo copies name, password flag and mode from the tree into the
 * current channel. The sort, sparse-array and unsigned helpers stand apart from this flow.
 */
package com.yy.core.utils;

import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;

import com.yy.core.channel.ChannelInfo;
import com.yy.core.room.ChannelInfoParseParam;
import com.yy.mobile.bizmodel.channel.ChannelRecord;
import com.yy.mobile.util.BitmapUtil2;
import com.yy.mobile.util.CollectionUtils;
import com.yy.mobile.util.log.LogUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChannelInfoUtils {

    /**
     * Each record's fields are read by numeric key and decoded into strings with the platform
     * default charset. A record with an empty sub id is skipped, and one whose parent id is "0" or
     * the top sid gets a new ChannelInfo that inherits the top ids. Nothing is cleared from
     * top_ch_list, so calling this twice appends the channels twice.
     */
    public static void editTopChannels(List<ChannelRecord> itemList, ChannelInfo channelInfo, List<ChannelInfo> top_ch_list) {
        for (ChannelRecord item : itemList) {
            String sub_sid = new String(item.getBytes(257));
            String name = new String(item.getBytes(256));
            String logoUrl = new String(item.getBytes(292));
            String style = new String(item.getBytes(275));
            String isHasPasswd = new String(item.getBytes(274));
            String pid = new String(item.getBytes(262));
            if (sub_sid.equals(""))
                continue;
            if (pid.equals("0") || pid.equals(String.valueOf(channelInfo.topSid))) {
                ChannelInfo info = new ChannelInfo();
                info.topASid = channelInfo.topASid;
                info.topSid = channelInfo.topSid;
                info.channelName = TextUtils.isEmpty(name) ? info.channelTopName : name;
                info.subSid = !TextUtils.isEmpty(sub_sid) ? BitmapUtil2.parseLong(sub_sid) : info.subSid;
                info.hasPassWord = !isHasPasswd.equals("0");
                // Style "0" gives free mode, "1" admin mode, and any other text, including an
                // empty field, mic-queue mode; for example "2" becomes MicQueue_Mode.
                if (style.equals("0")) {
                    info.channelMode = ChannelInfo.ChannelMode.Free_Mode;
                } else if (style.equals("1")) {
                    info.channelMode = ChannelInfo.ChannelMode.ADMIN_Mode;
                } else {
                    info.channelMode = ChannelInfo.ChannelMode.MicQueue_Mode;
                }
                // When the record is the top channel itself, its non-empty name and logo also
                // update the caller's channelInfo, so the caller gets the top title without
                // searching the list.
                if (info.subSid == channelInfo.topSid) {
                    channelInfo.channelTopName = TextUtils.isEmpty(name) ? channelInfo.channelTopName : name;
                    channelInfo.channelLogo = TextUtils.isEmpty(logoUrl) ? channelInfo.channelLogo : logoUrl;
                    info.channelTopName = TextUtils.isEmpty(name) ? info.channelTopName : name;
                    info.channelLogo = TextUtils.isEmpty(logoUrl) ? info.channelLogo : logoUrl;
                }
                LogUtil.debug("ChannelInfoUtils", "editTopChInfo " + info.toString());
                // With a null list, the channelInfo name and logo update above still happens; only
                // the collecting step is skipped.
                if (top_ch_list != null) {
                    top_ch_list.add(info);
                }
            }
        }
    }

    /**
     * Handles exactly the records editTopChannels skips: those whose parent id is neither "0" nor
     * the top sid. Each one is attached to the first top_ch_list entry whose subSid equals its
     * parent id. Only the top level of the list is searched, so a record whose parent is itself a
     * sub channel, or is absent, is dropped.
     */
    public static void editSubChannels(List<ChannelRecord> itemList, ChannelInfo channelInfo, List<ChannelInfo> top_ch_list) {
        for (ChannelRecord item : itemList) {
            String sub_sid = new String(item.getBytes(257));
            String name = new String(item.getBytes(256));
            String logoUrl = new String(item.getBytes(292));
            String style = new String(item.getBytes(275));
            String isHasPasswd = new String(item.getBytes(274));
            String pid = new String(item.getBytes(262));
            String order = new String(item.getBytes(290));
            if (sub_sid.equals(""))
                continue;
            if (!pid.equals("0") && !pid.equals(String.valueOf(channelInfo.topSid))) {
                ChannelInfo info = new ChannelInfo();
                info.topASid = channelInfo.topASid;
                info.topSid = channelInfo.topSid;
                info.channelName = TextUtils.isEmpty(name) ? info.channelTopName : name;
                info.subSid = !TextUtils.isEmpty(sub_sid) ? BitmapUtil2.parseLong(sub_sid) : info.subSid;
                info.parentSid = !TextUtils.isEmpty(pid) ? BitmapUtil2.parseLong(pid) : info.parentSid;
                info.hasPassWord = !isHasPasswd.equals("0");
                if (style.equals("0")) {
                    info.channelMode = ChannelInfo.ChannelMode.Free_Mode;
                } else if (style.equals("1")) {
                    info.channelMode = ChannelInfo.ChannelMode.ADMIN_Mode;
                } else {
                    info.channelMode = ChannelInfo.ChannelMode.MicQueue_Mode;
                }
                if (info.subSid == channelInfo.topSid) {
                    channelInfo.channelTopName = TextUtils.isEmpty(name) ? channelInfo.channelTopName : name;
                    channelInfo.channelLogo = TextUtils.isEmpty(logoUrl) ? channelInfo.channelLogo : logoUrl;
                    info.channelTopName = TextUtils.isEmpty(name) ? info.channelTopName : name;
                    info.channelLogo = TextUtils.isEmpty(logoUrl) ? info.channelLogo : logoUrl;
                }

                LogUtil.debug("ChannelInfoUtils", "editSubChInfo " + info.toString());
                if (top_ch_list != null) {
                    for (ChannelInfo top : top_ch_list) {
                        if (top.subSid == info.parentSid) {
                            // The child list is created only when the first child arrives; as a
                            // CopyOnWriteArrayList, its iterators walk a snapshot, so children
                            // added later don't disturb a loop already running over it.
                            if (top.subChannelList == null) {
                                top.subChannelList = new CopyOnWriteArrayList<ChannelInfo>();
                            }
                            top.subChannelList.add(info);
                            // Stopping at the first matching parent means a parent listed twice
                            // receives the child only once.
                            break;
                        }
                    }
                }
            }
        }
    }

    // 降序
    public static void sortChannelsByOrder(List<ChannelInfo> subChannelInfos) {
        // Sorts in place from highest to lowest order: comparing orders 2 and 7 returns 7 - 2 = 5,
        // so 7 comes first. Equal orders return 0, and because Collections.sort is stable, those
        // channels keep their input order.
        Collections.sort(subChannelInfos, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                return compareOrderDesc((ChannelInfo) lhs, (ChannelInfo) rhs);
            }

            public int compareOrderDesc(ChannelInfo lhs, ChannelInfo rhs) {
                if (lhs.order != rhs.order) {
                    return rhs.order - lhs.order;
                }
                return 0;
            }
        });
    }

    /**
     * Being static synchronized, this locks on the ChannelInfoUtils class, so two sorts through
     * this method never run at once; a null list is ignored.
     */
    public static synchronized void sortChannelList(List<ChannelInfo> channelInfos) {
        if (channelInfos != null) {
            ChannelInfoUtils.sortChannelsByOrder(channelInfos);
        }
    }

    /**
     * Searches for currentChannelInfo.subSid first in each top channel and then in its children,
     * copies name, password flag and mode from the first match, and stops at once through the
     * labelled break. With no match, the same object comes back unchanged. A null top_ch_list
     * throws NullPointerException in the for-each loop.
     */
    public static ChannelInfo fillChannelInfo(List<ChannelInfo> top_ch_list, ChannelInfo currentChannelInfo) {
        outer:
        for (ChannelInfo top : top_ch_list) {
            if (top.subSid == currentChannelInfo.subSid) {
                currentChannelInfo.channelName = top.channelName;
                currentChannelInfo.hasPassWord = top.hasPassWord;
                currentChannelInfo.channelMode = top.channelMode;
                LogUtil.debug("ChannelInfoUtils", "editThisChInfo " + currentChannelInfo.toString());
                break;
            } else {
                if (top.subChannelList == null) {
                    continue;
                }
                for (ChannelInfo sub : top.subChannelList) {
                    if (sub.subSid == currentChannelInfo.subSid) {
                        currentChannelInfo.channelName = sub.channelName;
                        currentChannelInfo.hasPassWord = sub.hasPassWord;
                        currentChannelInfo.channelMode = sub.channelMode;
                        LogUtil.debug("ChannelInfoUtils", "editThisChInfo " + currentChannelInfo.toString());
                        break outer;
                    }
                }
            }
        }
        return currentChannelInfo;
    }

    /**
     * Reads a wider set of fields from each record and logs them. It uses them to update the tree
     * built by the edit methods, and also channelInfo itself when the record's sid equals
     * channelInfo.subSid. Records are handled in list order, so a later record for the same sid
     * overwrites the non-empty values of an earlier one.
     */
    public static void parseChannelInfo(List<ChannelRecord> mChannelRecordList, ChannelInfo channelInfo, List<ChannelInfo> topChannelInfo) {
        for (ChannelRecord item : mChannelRecordList) {
            String sid = new String(item.getBytes(257));
            String name = new String(item.getBytes(256));
            String logoUrl = new String(item.getBytes(292));
            String style = new String(item.getBytes(275));
            String isHasPasswd = new String(item.getBytes(274));
            String pid = new String(item.getBytes(262));
            String templateid = new String(item.getBytes(8196));
            String order = new String(item.getBytes(290));
            String waitingTime = new String(item.getBytes(294));
            String maxLength = new String(item.getBytes(295));
            String bindMobile = new String(item.getBytes(323));
            String guestUrl = new String(item.getBytes(308));
            String memberUrl = new String(item.getBytes(318));
            String forbidGuestVoiceStr = new String(item.getBytes(306));
            String guestChannelMicLength = new String(item.getBytes(297));
            String guestChannelMicOption = new String(item.getBytes(296));
            String sendImageLimit = new String(item.getBytes(288));
            String txtLimitTime = new String(item.getBytes(289));
            String guestTxtLimit = new String(item.getBytes(304));
            String guestAccessLimit = new String(item.getBytes(387));

            LogUtil.info("ChannelInfoUtils", " parseChannelInfo sid = " + sid + " name = " + name + " pid = " + pid + " logo = " + logoUrl
                    + " style = " + style + " haspasswd = " + isHasPasswd + " templateid = " + templateid + " order = " + order + " waitingTime = " + waitingTime + " maxLength = " + maxLength
                    + " bindMobile = " + bindMobile + " forbidGuestUrl = " + guestUrl + " forbidMemberUrl = " + memberUrl + "; forbidGuestVoice = " + forbidGuestVoiceStr +
                    "; guestLimit = " + guestChannelMicLength + " guestJoinMaixu = " + guestChannelMicOption + "isTxtLimit = " + sendImageLimit + ", txtLimitTime = " + txtLimitTime +
                    ", guestTxtLimit = " + guestTxtLimit + ",guestAccessLimit = " + guestAccessLimit);

            // The top name and logo are refreshed from any record with a non-empty sid whose
            // parent id is "0" or whose sid is the top sid. An empty name or logo keeps the
            // previous value.
            if (!TextUtils.isEmpty(sid) && (pid.equals("0") || sid.equals(String.valueOf(channelInfo.topSid)))) {
                channelInfo.channelTopName = TextUtils.isEmpty(name) ? channelInfo.channelTopName : name;
                channelInfo.channelLogo = TextUtils.isEmpty(logoUrl) ? channelInfo.channelLogo : logoUrl;
            }
            ChannelInfoParseParam param = new ChannelInfoParseParam(name, style, isHasPasswd, pid, templateid, order, waitingTime,
                    maxLength, bindMobile, guestUrl, memberUrl, forbidGuestVoiceStr, guestChannelMicLength, guestChannelMicOption,
                    sendImageLimit, txtLimitTime, guestTxtLimit, guestAccessLimit);
            // Both branches update the matching list entry. The first branch also updates
            // channelInfo, because it may not be an element of the list.
            if (!TextUtils.isEmpty(sid) && sid.equals(String.valueOf(channelInfo.subSid))) {
                applyParseParam(channelInfo, param);
                applyParamToMatchingChannel(topChannelInfo, sid, param);
            } else {
                applyParamToMatchingChannel(topChannelInfo, sid, param);
            }
            LogUtil.info("ChannelInfoUtils", " parseChannelInfo " + channelInfo.toString());
        }
    }

    /**
     * Checks each top channel and then its direct children, applies param to the first channel
     * whose subSid matches the sid, and returns. An empty list, an empty sid or no match changes
     * nothing, and deeper descendants are never searched.
     */
    private static void applyParamToMatchingChannel(List<ChannelInfo> topChannelInfo, String sid, ChannelInfoParseParam param) {
        if (CollectionUtils.isEmpty(topChannelInfo) || BitmapUtil2.isEmpty(sid)) {
            return;
        }
        for (ChannelInfo currentChannelInfo : topChannelInfo) {
            if (sid.equals(String.valueOf(currentChannelInfo.subSid))) {
                applyParseParam(currentChannelInfo, param);
                return;
            } else if (!CollectionUtils.isEmpty(currentChannelInfo.subChannelList)) {
                for (ChannelInfo subChannel : currentChannelInfo.subChannelList) {
                    if (sid.equals(String.valueOf(subChannel.subSid))) {
                        applyParseParam(subChannel, param);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Each part is applied only when it is non-empty, so a record missing a field keeps the
     * channel's current value. The style part is trimmed, so " 1 " still means admin mode. A
     * password part of "0" clears hasPassWord, and any other non-empty text sets it.
     */
    private static void applyParseParam(ChannelInfo channelInfo, ChannelInfoParseParam param) {
        channelInfo.channelName = TextUtils.isEmpty(param.getInfoPart1()) ? channelInfo.channelName : param.getInfoPart1();
        channelInfo.parentSid = !TextUtils.isEmpty(param.getInfoPart4()) ? BitmapUtil2.parseLong(param.getInfoPart4()) : channelInfo.parentSid;
        channelInfo.order = !TextUtils.isEmpty(param.getInfoPart6()) ? BitmapUtil2.parseInt(param.getInfoPart6()) : channelInfo.order;
        if (!TextUtils.isEmpty(param.getInfoPart3())) {
            channelInfo.hasPassWord = !param.getInfoPart3().equals("0");
        }
        if (!TextUtils.isEmpty(param.getInfoPart2())) {
            if (param.getInfoPart2().trim().equals("0")) {
                channelInfo.channelMode = ChannelInfo.ChannelMode.Free_Mode;
            } else if (param.getInfoPart2().trim().equals("1")) {
                channelInfo.channelMode = ChannelInfo.ChannelMode.ADMIN_Mode;
            } else {
                channelInfo.channelMode = ChannelInfo.ChannelMode.MicQueue_Mode;
            }
        }
    }

    /**
     * Copies every TreeMap entry in ascending key order, replacing any value already stored under
     * the same key. A null array is replaced by a new one, so a null or empty map returns the
     * given array, or a new empty one.
     */
    public static LongSparseArray toLongSparseArray(LongSparseArray longSparseArray, TreeMap<Long, Integer> map) {
        if (longSparseArray == null) {
            longSparseArray = new LongSparseArray();
        }
        if (map == null || map.size() == 0) {
            return longSparseArray;
        }
        Iterator<Map.Entry<Long, Integer>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Long, Integer> entry = iterator.next();
            longSparseArray.put(entry.getKey(), entry.getValue());
        }
        return longSparseArray;
    }

    /**
     * Reads the int's 32 bits as unsigned. Positive values and zero come back as they are, and
     * negatives are masked to their low 32 bits: -1 becomes 4294967295 and Integer.MIN_VALUE
     * becomes 2147483648.
     */
    public static long toUnsignedLong(int num) {
        return num > 0 ? num : ((long) num) & 0xFFFFFFFFL;
    }
}
