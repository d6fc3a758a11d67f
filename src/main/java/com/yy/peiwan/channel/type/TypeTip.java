/*
 * Lists the tip kinds shown to users, each paired with an int code from 0 to 2 in mType.
 */
package com.yy.peiwan.channel.type;

import com.yy.common.util.DontProguardClass;

/**
 * Description 提示用户的通道类型，如请等待付款等提示，以及提交完成等提示
 */
@DontProguardClass
public enum TypeTip {
	Type_Unknown(0),
	Type_Wait_Pay(1), //待支付
	Type_Submit(2);//通道完成,或者其他情况下的提交

	public int mType;

	TypeTip(int type) {
		mType = type;
	}
}
