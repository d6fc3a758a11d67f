/*
 * Records how the app was opened and reports it as statistics event 53301. saveLaunchSource stores
 * a launch type and push id in preferences, but only while the user is outside a channel and the
 * app is in the background. reportBackgroundState reads them back to build the event, and
 * resetLaunchSource writes the defaults again. The methods share state only through those two
 * preference keys, so a report reflects whatever was last saved and not yet reset.
 */
package com.garvato.core.lanch;

import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.util.pref.PreferenceManager2;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.yy.core.channel.ChannelState;
import com.garvato.core.forebackground.IForeBackgroundCore;
import com.garvato.core.statistic.IHiidoStatisticCore;

public class LanchStatistic {
	public static final String FROM_TYPE_KEY = "fromType";
	public static final String PUSH_ID_KEY = "pushId";

	public static final int FROM_TYPE_DEFAULT = 1;
	public static final int FROM_TYPE_PUSH = 2;
	public static final int FROM_TYPE_OTHER = 3;

	public static void reportBackgroundState(boolean from) {
		//读取启动类型
		int fromType = PreferenceManager2.instance().getInt(FROM_TYPE_KEY, FROM_TYPE_DEFAULT);
		Property property = new Property();
		// key1 is "2" when from is true and "1" otherwise.
		property.putString("key1", from ? "2" : "1");
		//启动类型
		property.putString("key2", String.valueOf(fromType));//1-默认  2-推送启动  3-其他
		property.putString("key3", "0");
		// The push id is sent only for push launches (fromType 2); every other launch type sends
		// an empty key4.
		property.putString("key4", fromType == FROM_TYPE_PUSH ? String.valueOf(PreferenceManager2.instance().getLong(PUSH_ID_KEY)) : "");

		CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(),
                "53301", "0001", property);

		Logger2.info("LanchStatistic", "53301:isFromBackground:" + from + "   fromType:" + fromType);
	}

	/**
	 * 保存启动类型和pushId，
	 * 只有当前不在频道内，并且处于后台时，才保存
	 */
	public static void saveLaunchSource(int fromType, long pushId) {
		// 根据是否在频道，来判断打开的场景
		boolean isInChannel = CoreManager.getChannelLinkCore().getChannelState() == ChannelState.In_Channel;
		// 根据是否在台前，来判断打开的场景
		boolean isBackground = CoreManager.getCore(IForeBackgroundCore.class).isBackground();

		// Both conditions must hold: if the user is in a channel, or the app is in the foreground,
		// nothing is written and the previously stored type and id stay in effect.
		if (!isInChannel && isBackground) {
			PreferenceManager2.instance().putInt(FROM_TYPE_KEY, fromType);
			PreferenceManager2.instance().putLong(PUSH_ID_KEY, pushId);
		}
	}

	public static void resetLaunchSource() {
		// Restores type 1 and push id 0, so a later report without a new save counts as a default
		// launch.
		PreferenceManager2.instance().putInt(FROM_TYPE_KEY, FROM_TYPE_DEFAULT);
		PreferenceManager2.instance().putLong(PUSH_ID_KEY, 0L);
	}
}
