/*
 * Holds which line and broadcast are in use, whether several lines are supported, and separate
 * code-rate state for vertical and landscape modes. Landscape is the default orientation.
 * currentLineId stays -1 until a line is chosen, and VideoLineInfo matches group lineIds against
 * it.
 */
package com.yy.core.media.broadcast.info;

import com.yy.core.media.broadcast.BroadCastToCodeRateInfo;

import java.util.ArrayList;
import java.util.List;

public class VideoLineMsg {
	/**
	 * 横屏模式时设为true，否则为false
	 */
	public boolean mCurrentIsLandScape = true;

	/**
	 * 支持的线路配置ID
	 */
	public List<Integer> configIdList = new ArrayList<Integer>();

	/**
	 * 是否使用支持多线路
	 */
	public boolean isMultiLine = false;

	/**
	 * 当前使用的线路id
	 */
	public int currentLineId = -1;

	/**
	 * 当前使用视频线路应用id
	 */
	public int currentAppId = 0;

	/**
	 * 当前使用线路的广播id
	 */
	public int currentBroadCastId = 0;

	/**
	 * 当前使用频道线路应用id
	 */
	public int currentVideoLineAppId = 0;

	/**
	 * 当前使用频道线路sub sid
	 */
	public long currentVideoLineSubSid = 0;

	/**
	 * 线路ID列表
	 */
	public List<Integer> lineIdList = new ArrayList<Integer>();

	/**
	 * 竖屏模式码率信息
	 */
	public VideoCodeRateMsg verticalCodeRateMsg = new VideoCodeRateMsg();
	/**
	 * 横屏模式码率信息
	 */
	public VideoCodeRateMsg landScapeCodeRateMsg = new VideoCodeRateMsg();

	/**
	 * Returns the vertical list only when the view is not landscape and that list has entries.
	 * Otherwise, including vertical mode with an empty vertical list, the landscape list is
	 * returned. The list itself is returned, not a copy.
	 */
	public List<BroadCastToCodeRateInfo> getCodeRateList() {
		if (this.verticalCodeRateMsg.codeRateList.size() > 0 && !mCurrentIsLandScape) {
			return this.verticalCodeRateMsg.codeRateList;
		} else {
			return this.landScapeCodeRateMsg.codeRateList;
		}
	}

	/**
	 * configIdList is not included in the output.
	 */
	public String toString() {
		return "VideoLineMsg{" +
				"isMultiLine=" + isMultiLine +
				", currentLineId=" + currentLineId +
				", currentAppId=" + currentAppId +
				", currentBroadCastId=" + currentBroadCastId +
				", lineIdList=" + lineIdList +
				", verticalCodeRateMsg=" + verticalCodeRateMsg +
				", landScapeCodeRateMsg=" + landScapeCodeRateMsg +
				", mCurrentIsLandScape=" + mCurrentIsLandScape +
				", currentVideoLineAppId=" + currentVideoLineAppId +
				", currentVideoLineSubSid=" + currentVideoLineSubSid +
				'}';
	}

}
