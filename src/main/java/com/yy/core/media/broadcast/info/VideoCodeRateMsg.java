/*
 * Holds the code-rate state for one screen orientation: the list of supported code rates and the
 * one currently in use. VideoLineMsg keeps one instance for vertical mode and one for landscape
 * mode.
 */
package com.yy.core.media.broadcast.info;

import com.yy.core.media.broadcast.BroadCastToCodeRateInfo;

import java.util.ArrayList;
import java.util.List;

public class VideoCodeRateMsg {

	/**
	 * 当前所使用的码率ID
	 */
	public int currentCodeRateIndex = 0;

	/**
	 * 支持的码率列表
	 */
	public List<BroadCastToCodeRateInfo> codeRateList = new ArrayList<BroadCastToCodeRateInfo>();

	@Override
	public String toString() {
		return "VideoCodeRateMsg{" +
				"currentCodeRateIndex=" + currentCodeRateIndex +
				", codeRateList=" + codeRateList +
				'}';
	}

}
