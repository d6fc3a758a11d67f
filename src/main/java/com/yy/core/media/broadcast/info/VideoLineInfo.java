/*
 * Pairs the current line and code-rate state with the list of per-line broadcast groups, and
 * answers lookups against that list. Group lookups compare each group's lineId with
 * videoLineMsg.currentLineId, so that field must be set before findConfigInfo or hasCurrentGroup
 * can find anything. adaptCodeRate runs when the broadcast switches: it takes the code rate's
 * position in the old line's configs and picks the code rate at the same position in the new
 * line's configs, using the orientation flag in videoLineMsg to choose the target list.
 */
package com.yy.core.media.broadcast.info;

import com.yy.core.media.broadcast.BroadCastConfigInfo;
import com.yy.core.media.broadcast.BroadCastGroupInfo;
import com.yy.core.media.broadcast.BroadCastNotFoundException;

import java.util.ArrayList;
import java.util.List;

public class VideoLineInfo {
	/**
	 * 码率和线路信息
	 */
	public VideoLineMsg videoLineMsg = new VideoLineMsg();

	/**
	 * 组信息列表
	 */
	public List<BroadCastGroupInfo> broadCastGroupInfoList = new ArrayList<BroadCastGroupInfo>();

	/**
	 * Only the first group whose lineId equals currentLineId is searched. The exception is thrown
	 * when the list is null or empty or no group matches; a missing code rate inside the matched
	 * group is left to findConfigById.
	 */
	public BroadCastConfigInfo findConfigInfo(int codeRateId) throws BroadCastNotFoundException {
		if (broadCastGroupInfoList != null && broadCastGroupInfoList.size() > 0) {
			for (BroadCastGroupInfo broadCastGroupInfo : broadCastGroupInfoList) {
				if (broadCastGroupInfo.lineId == this.videoLineMsg.currentLineId) {
					return broadCastGroupInfo.findConfigById(codeRateId);
				}
			}
		}
		throw new BroadCastNotFoundException();
	}

	/**
	 * Uses the same match as findConfigInfo, so a true result means findConfigInfo will at least
	 * reach a group.
	 */
	public boolean hasCurrentGroup() {
		if (broadCastGroupInfoList != null && broadCastGroupInfoList.size() > 0) {
			for (BroadCastGroupInfo broadCastGroupInfo : broadCastGroupInfoList) {
				if (broadCastGroupInfo.lineId == this.videoLineMsg.currentLineId) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 广播切换时，返回一个合适的码率ID
	 *
	 * @param fromBroadcastId
	 * @param toBroadcastId
	 * @param currentCodeRate
	 * @return
	 */
	public int adaptCodeRate(int fromBroadcastId, int toBroadcastId, int currentCodeRate) {
		// When both ids are the same, the code rate is returned unchanged.
		if (toBroadcastId != fromBroadcastId) {
			BroadCastGroupInfo fromBroadcast = null;
			BroadCastGroupInfo toBroadcast = null;

			if (broadCastGroupInfoList != null && broadCastGroupInfoList.size() > 0) {
				for (BroadCastGroupInfo broadCastGroupInfo : broadCastGroupInfoList) {
					// If several groups share an id, the last one in the list wins; because of the
					// else-if, a group is only checked against toBroadcastId when it does not
					// match fromBroadcastId.
					if (broadCastGroupInfo.lineId == fromBroadcastId) {
						fromBroadcast = broadCastGroupInfo;
					} else if (broadCastGroupInfo.lineId == toBroadcastId) {
						toBroadcast = broadCastGroupInfo;
					}
				}
			}

			if (fromBroadcast != null && toBroadcast != null) {
				// The target list depends on the current orientation flag, while the old line is
				// searched first in its landscape configs and then in its vertical configs.
				List<BroadCastConfigInfo> landScapeConfigList = toBroadcast.getConfigs(this.videoLineMsg.mCurrentIsLandScape);
				// A config's position in the old list is its rank. For example, with old landscape
				// rates [1200, 800, 500] and a current rate of 800 (i = 1), a target list [2000,
				// 1000] yields 1000.
				for (int i = 0; i < fromBroadcast.landscapeConfigs.size(); i++) {
					if (fromBroadcast.landscapeConfigs.get(i).codeRate == currentCodeRate) {
						if (landScapeConfigList.size() > i) {
							currentCodeRate = landScapeConfigList.get(i).codeRate;
							return currentCodeRate;
						} else if (landScapeConfigList.size() == i && i > 0) {
							currentCodeRate = landScapeConfigList.get(i - 1).codeRate;
							return currentCodeRate;
						} else {
							if (toBroadcast.getDefaultCodeRate(this.videoLineMsg.mCurrentIsLandScape) > 0) {
								currentCodeRate = toBroadcast.getDefaultCodeRate(this.videoLineMsg.mCurrentIsLandScape);
							}
							return currentCodeRate;
						}
					}
				}

				for (int i = 0; i < fromBroadcast.verticalConfigs.size(); i++) {
					if (fromBroadcast.verticalConfigs.get(i).codeRate == currentCodeRate) {
						if (landScapeConfigList.size() > i) {
							currentCodeRate = landScapeConfigList.get(i).codeRate;
							return currentCodeRate;
						} else if (landScapeConfigList.size() == i && i > 0) {
							currentCodeRate = landScapeConfigList.get(i - 1).codeRate;
							return currentCodeRate;
						} else {
							if (toBroadcast.getDefaultCodeRate(this.videoLineMsg.mCurrentIsLandScape) > 0) {
								currentCodeRate = toBroadcast.getDefaultCodeRate(this.videoLineMsg.mCurrentIsLandScape);
							}
							return currentCodeRate;
						}
					}
				}

				// The current rate was found in neither of the old line's lists, so this falls
				// back to the target default.
				if (toBroadcast.getDefaultCodeRate(this.videoLineMsg.mCurrentIsLandScape) > 0) {
					currentCodeRate = toBroadcast.getDefaultCodeRate(this.videoLineMsg.mCurrentIsLandScape);
				}
				return currentCodeRate;
			} else if (toBroadcast != null) {
				if (toBroadcast.getDefaultCodeRate(this.videoLineMsg.mCurrentIsLandScape) > 0) {
					currentCodeRate = toBroadcast.getDefaultCodeRate(this.videoLineMsg.mCurrentIsLandScape);
				}
				return currentCodeRate;
			}
		}
		return currentCodeRate;
	}

	/**
	 * Replaces both objects instead of clearing them. currentLineId goes back to -1 and every list
	 * is emptied, and holders of the old objects keep the old state.
	 */
	public void reset() {
		videoLineMsg = new VideoLineMsg();
		broadCastGroupInfoList = new ArrayList<BroadCastGroupInfo>();
	}

	public String toString() {
		return "VideoLineInfo{" +
				", videoLineMsg=" + videoLineMsg +
				", broadCastGroupInfoList=" + broadCastGroupInfoList +
				'}';
	}

}
