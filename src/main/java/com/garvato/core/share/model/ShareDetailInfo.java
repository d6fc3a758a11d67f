/*
 * Holds the text settings used when sharing: a topic, title and description formats with their
 * defaults, an initial description and a list of share words, all as public fields set by the
 * caller.
 */
package com.garvato.core.share.model;

import com.yy.common.util.DontProguardClass;

/**
 * 分享详细信息
 */
@DontProguardClass
public class ShareDetailInfo {

	public String weiboTopic;
	public String titleFormat;
	public String defaultTitle;// 分享默认标题
	public String descFormat;
	public String defaultDesc;// 分享默认描述
	public String initDesc;//初始化描述

	/**
	 * Nothing here fills this array, so it stays null until the caller sets it.
	 */
	public String[] shareWords;

	@Override
	public String toString() {
		return "ShareDetailInfo{" +
				"weiboTopic='" + weiboTopic + '\'' +
				", titleFormat='" + titleFormat + '\'' +
				", defaultTitle='" + defaultTitle + '\'' +
				", descFormat='" + descFormat + '\'' +
				", defaultDesc='" + defaultDesc + '\'' +
				", initDesc='" + initDesc + '\'' +
				", shareWords=" + shareWords +
				'}';
	}
}
