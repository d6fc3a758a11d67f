/*
 * Builds Hiido statistic properties from live-navigation and home-item data and reports them
 * through IHiidoStatisticCore under the current user's id. Several methods derive a label from the
 * nav biz codes: a sub item whose biz is "idx" uses the parent biz alone, any other sub biz gives
 * "parent_sub", and a null sub biz gives an empty label. Values go into properties named key1 to
 * key10 in a fixed order for each event. reportHomeItems reads the buffered DoubleItemInfo list
 * for one position, schedules a report for each entry on the main thread through
 * reportEventStatistic, then clears that buffer.
 */
package com.yy.mobile.ui.home.utils;

import android.net.Uri;

import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.util.taskexecutor.MainThreadExecutor;
import com.garvato.core.CoreFactory;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.live.IHomeCore;
import com.garvato.core.live.LiveCore.ILiveCore;
import com.garvato.core.live.livedata.DoubleItemInfo;
import com.garvato.core.live.livedata.HomeItemInfo;
import com.garvato.core.live.livenav.LabelNavInfo;
import com.garvato.core.live.livenav.LiveNavInfo;
import com.garvato.core.live.livenav.SubLiveNavItem;
import com.garvato.core.statistic.IHiidoStatisticCore;

import java.util.List;

public class LivingStatisticUtils {

    /**
     * Tag passed to Logger2 by the log calls in reportNavTitleClick and
     * reportFragmentSubPageClick.
     */
    private static final Object logTag="LivingStatisticUtils";
    
    /**
     * 上报直播页一级tab, 二级tab点击事件
     * @param firstNavInfo  一级tab
     * @param secondNavItem  二级tab
     * @param firstHierarchy 第一层级(为 1114 时同时上报 key6)
     * @param secondHierarchy 第二层级
     * @param subtitle 次级标题(二级标题)
     * @param customPageIndex 自定义页面Page Index, -1 时上报空串
     * @param oldSubId 旧子栏目ID
     * @param newSubId 新子栏目ID
     * @param properties1 附加属性, 上报为 key9
     * @param properties2 附加属性, 上报为 key10
    */
    @SuppressWarnings("deprecation")
	public static void reportNavItemClick(LiveNavInfo firstNavInfo, SubLiveNavItem secondNavItem,
			int firstHierarchy, int secondHierarchy, String subtitle, int customPageIndex, long oldSubId, long newSubId,String properties1,String properties2) {
        if (null == firstNavInfo || null == secondNavItem) {
        	return ;
        }
        
        // Example: parent biz "game" with sub biz "idx" gives "game", sub biz "lol" gives
        // "game_lol", and a null sub biz leaves the label empty.
        String firstLevel = ""; 
        if (null != secondNavItem.biz) {
			if (secondNavItem.biz.equals("idx")) {
				firstLevel = firstNavInfo.biz;
			} else {
				firstLevel = firstNavInfo.biz +"_"+ secondNavItem.biz;
			}
		}
        String secondLevel = "";
        // A customPageIndex of -1 is reported as an empty key5.
        if (customPageIndex != -1) {
        	secondLevel = String.valueOf(customPageIndex);
		}
        String thirdLevel = "";
        // Example: firstHierarchy 1114, firstLevel "game_lol" and secondHierarchy 3 give key6
        // "game_lol_3"; any other firstHierarchy leaves key6 empty.
        if (firstHierarchy == 1114) {
        	thirdLevel = firstLevel +"_"+ secondHierarchy;
		}
        // A zero id is sent as an empty string instead of "0".
        String oldSubIdStr = (oldSubId == 0) ? "" : String.valueOf(oldSubId);
        String newSubIdStr = (newSubId == 0)? "" : String.valueOf(newSubId);
    	
        Property property = new Property();
        property.putString("key1", firstLevel);
        property.putString("key2", String.valueOf(firstHierarchy));
        property.putString("key3", String.valueOf(secondHierarchy));
        property.putString("key4", subtitle);
        property.putString("key5", secondLevel);
        property.putString("key6", thirdLevel);
        property.putString("key7", oldSubIdStr);
        property.putString("key8", newSubIdStr);
        property.putString("key9", properties1);
        property.putString("key10", properties2);
        // Every report in this class passes the current user id, an event id and a sub-event id,
        // followed by the property.
        CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "50002", "0001", property);
    }
    
    
    /**
     * 直播导航栏模块点击事件
     * @param firstNavInfo  一级tab
     * @param secondNavItem  二级tab
     * @param firstHierarchy 第一层级
     * @param secondHierarchy 第二层级
     * @param subtitle 次级标题, URL 编码后上报
    */
    @SuppressWarnings("deprecation")
    public static void reportNavTitleClick(LiveNavInfo firstNavInfo, SubLiveNavItem secondNavItem,
                                           int firstHierarchy, int secondHierarchy, String subtitle) {
        if (null == firstNavInfo || null == secondNavItem) {
            return ;
        }

        // Same label rule as reportNavItemClick.
        String firstLevel = "";
        if (null != secondNavItem.biz) {
            if (secondNavItem.biz.equals("idx")) {
                firstLevel = firstNavInfo.biz;
            } else {
                firstLevel = firstNavInfo.biz + "_" + secondNavItem.biz;
            }
        }

        Property property = new Property();
        property.putString("key1", firstLevel);
        property.putString("key2", String.valueOf(firstHierarchy));
        property.putString("key3", String.valueOf(secondHierarchy));
        // The subtitle is URL-encoded with Uri.encode, both in the property and in the log line.
        property.putString("key4", Uri.encode(subtitle));
        Logger2.info(logTag,"[sendStatisticForTitle] key1 = " + firstLevel + ", key2 = " + String.valueOf(firstHierarchy) + ", key3 = " + String.valueOf(secondHierarchy) + ", key4 = " + Uri.encode(subtitle),new Object[0]);
        CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "50002", "0002", property);
    }

    /**
     * 直播导航栏模块点击事件
     * @param firstNavInfo  一级tab(代表当前所在一级tab)
     * @param secondNavItem  二级sub(代表当前所在二级tab)
     * @param firstHierarchy 一级事件Id
     * @param secondHierarchy 二级事件Id
     * @param statisticEventId Hiido后台事件Id
    */
    public static void reportNavEvent(LiveNavInfo firstNavInfo, SubLiveNavItem secondNavItem,
                                      int firstHierarchy, int secondHierarchy, String statisticEventId) {
        // Same null guard and label rule as the other nav reports; the caller chooses the
        // sub-event id through statisticEventId.
        if (null == firstNavInfo || null == secondNavItem) {
            return ;
        }

        String firstLevel = "";
        if (null != secondNavItem.biz) {
            if (secondNavItem.biz.equals("idx")) {
                firstLevel = firstNavInfo.biz;
            } else {
                firstLevel = firstNavInfo.biz + "_" + secondNavItem.biz;
            }
        }


        Property property = new Property();
        property.putString("key1", firstLevel);
        property.putString("key2", String.valueOf(firstHierarchy));
        property.putString("key3", String.valueOf(secondHierarchy));
        CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "50002", statisticEventId, property);
    }

    /**
     * 上报直播 Label 模块进入信息
     * @param isForeground 为 true 时上报进入事件
     * @param waitTime 非 0 时随 key2 上报
     */
    public static void reportEntryStatistic(String entryLabel, boolean isForeground, int waitTime) {
        // A null label becomes "" so that key1 is never null. The two reports are independent:
        // both, one or neither may be sent in one call.
        if (entryLabel == null) {
            entryLabel = "";
        }
        if (isForeground) {
            Property property = new Property();
            property.putString("key1", entryLabel);
            CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "50011", "0001", property);
        }
        if (waitTime != 0) {
            Property property = new Property();
            property.putString("key1", entryLabel);
            property.putString("key2", String.valueOf(waitTime));
            CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "50011", "0002", property);
        }
    }

    /**
     * 上报Label页面数据信息
     * @param fromType 来源类型
     * @param oldSubId 旧二级sub频道Id
     * @param newSubId 新二级sub频道Id
     */
    public static void reportLabelStatistic(int fromType, long oldSubId, long newSubId) {
        // Nothing is reported when ILiveCore has no label nav info. The label is URL-encoded, and
        // zero sub ids become empty strings.
        LabelNavInfo labelNavItem = CoreFactory.getCore(ILiveCore.class).getLabelNavInfo();
        if (labelNavItem != null) {
            String oldSubIdStr = (oldSubId == 0) ? "" : String.valueOf(oldSubId);
            String newSubIdStr = (newSubId == 0)? "" : String.valueOf(newSubId);
            Property property = new Property();
            property.putString("key1", Uri.encode(labelNavItem.label));
            property.putString("key2", labelNavItem.from);
            property.putString("key3", String.valueOf(fromType));
            property.putString("key4", oldSubIdStr);
            property.putString("key5", newSubIdStr);
            CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "52201", "0002", property);
        }
    }

    public static void reportHomeItems(final int pos, LiveNavInfo parentNav, SubLiveNavItem navInfo) {
        // A null list skips reporting, but the buffer for pos is cleared in either case. Each
        // scheduled runnable keeps its own DoubleItemInfo reference, so clearing the buffer
        // afterwards does not take entries away from reports still queued.
        List<DoubleItemInfo> items = ICoreManagerBase.getCore(IHomeCore.class).getDoubleItems(pos);
        if (items != null) {
            for(DoubleItemInfo item: items) {
                reportEventStatistic(item, parentNav, navInfo);
            }
        }

        ICoreManagerBase.getCore(IHomeCore.class).clearDoubleItems(pos);
    }

    /**
     * 上报一组条目的展示数据
     */
    public static void reportEventStatistic(final DoubleItemInfo doubleItem, final LiveNavInfo parentNav,final SubLiveNavItem navInfo) {
        // The property is built inside the runnable, so the nav biz values are read when it runs
        // on the main thread, not when it is scheduled.
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // key4 is the left item's moduleId, or 0 when there is no left item.
                int firstId = doubleItem.leftItem != null ? doubleItem.leftItem.moduleId : 0;
                int position = doubleItem.position;
                String label = "";
                if (null != navInfo.biz) {
                    if (navInfo.biz.equals("idx")) {
                        label = parentNav.biz;
                    } else {
                        label = parentNav.biz +"_"+ navInfo.biz;
                    }
                }
                // Example: a left item with uid 10, sid 20, pos 1 and a null token, plus a right
                // item with 11, 21, 2 and token "t", give "10_20_1_#11_21_2_t#".
                StringBuilder sb = new StringBuilder();
                if (doubleItem.leftItem != null) {
                    appendItemInfo(sb, doubleItem.leftItem);
                }
                if (doubleItem.rightItem != null) {
                    appendItemInfo(sb, doubleItem.rightItem);
                }

                Property property = new Property();
                property.putString("key1", label.toString());
                property.putString("key2", sb.toString());
                property.putString("key3", String.valueOf(position));
                property.putString("key4", String.valueOf(firstId));

                // The argument list is only built when logging is enabled.
                if (!Logger2.isLogDisabled()) {
                    Logger2.info("LivingStatisticUtils", "sendEventStatistic,50001,0002 key1=%s, key2=%s, key3=%s, key4=%s", String.valueOf(label), sb.toString(), String.valueOf(position), String.valueOf(firstId));
                }

                ICoreManagerBase.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "50001", "0002", property);
            }
        });

    }

    /**
     * Writes uid_sid_pos_token followed by '#', with a null token written as empty, so several
     * items concatenate into one string.
     */
    private static void appendItemInfo(StringBuilder sb, HomeItemInfo homeItemInfo) {
        sb.append(homeItemInfo.uid);
        sb.append("_");
        sb.append(homeItemInfo.sid);
        sb.append("_");
        sb.append(homeItemInfo.pos);
        sb.append("_");
        sb.append(homeItemInfo.token != null ? homeItemInfo.token : "");
        sb.append("#");
    }

    /**
     * The three reportKind methods send an empty property and differ only in the sub-event id.
     */
    public static void reportKind0001() {
        Property property = new Property();
        CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "50017", "0001", property);
    }

    public static void reportKind0003() {
        Property property = new Property();
        CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "50017", "0003", property);
    }

    public static void reportKind0002() {
        Property property = new Property();
        CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "50017", "0002", property);
    }

    /**
     * Unlike the other nav reports, this one always joins both biz codes with no "idx" case and no
     * null checks. The label is passed as the sub-event id, and the property is empty.
     */
    public static void reportFragmentSubPageClick(LiveNavInfo parent, SubLiveNavItem navInfo) {
        String label = parent.biz +"_"+ navInfo.biz;
        Property property = new Property();
        if (!Logger2.isLogDisabled()) {
            Logger2.info(logTag, "fragmentSubPage[click ID] = 50001, [label ID] =" + label,new Object[0]);
        }
        CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "50001", label, property);
    }
}
