/*
 * Groups the landscape and vertical stream configs of one line and chooses which one to use for a
 * given orientation. getConfigs and getDefaultBroadCastId apply the same fallback: the requested
 * orientation's list if it is non-empty, otherwise the other list. getDefaultCodeRate combines the
 * two, and pickBroadCastId prefers the second entry on Wi-Fi. findConfigById searches both lists
 * regardless of orientation.
 */
package com.yy.core.media.broadcast;

import com.yy.common.util.NetworkUtils;
import com.yy.common.util.AppContextHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 
 * 对应行信息
 */
public class BroadCastGroupInfo {
    public int lineId;
    public List<BroadCastConfigInfo> landscapeConfigs = new ArrayList<BroadCastConfigInfo>();
    public List<BroadCastConfigInfo> verticalConfigs = new ArrayList<BroadCastConfigInfo>();

    /**
     * Landscape entries are checked first, so an id present in both lists returns the landscape
     * config; when nothing matches it throws BroadCastNotFoundException rather than returning
     * null.
     */
    public BroadCastConfigInfo findConfigById(int broadCastId) throws BroadCastNotFoundException {
        if (landscapeConfigs != null && landscapeConfigs.size() > 0)
            for (BroadCastConfigInfo config : landscapeConfigs) {
                if (config.broadCastId == broadCastId) {
                    return config;
                }
            }
        if (verticalConfigs != null && verticalConfigs.size() > 0)
            for (BroadCastConfigInfo config : verticalConfigs) {
                if (config.broadCastId == broadCastId) {
                    return config;
                }
            }

        throw new BroadCastNotFoundException();
    }

    /** The code rate of the default broadcast of the orientation; 0 when it has none. */
    public int getDefaultCodeRate(boolean isLandscape) {
        // The id and the list use the same orientation fallback, so a picked id is found in the
        // returned list; when both lists are empty the id is 0 and the loop over the empty list
        // ends with 0.
        int id = getDefaultBroadCastId(isLandscape);
        for (BroadCastConfigInfo config : getConfigs(isLandscape)) {
            if (config.broadCastId == id) {
                return config.codeRate;
            }
        }
        return 0;
    }

    // 获取默认的broadCastId
    public int getDefaultBroadCastId(boolean isLandscape) {
        if (isLandscape) {
            if (landscapeConfigs.size() > 0) {
                return pickBroadCastId(landscapeConfigs);
            } else if (verticalConfigs.size() > 0) {
                return pickBroadCastId(verticalConfigs);
            }
        } else {
            if (verticalConfigs.size() > 0) {
                return pickBroadCastId(verticalConfigs);
            } else if (landscapeConfigs.size() > 0) {
                return pickBroadCastId(landscapeConfigs);
            }
        }
        // Reached only when both lists are empty; pickBroadCastId also returns 0 for an empty
        // list.
        return 0;
    }

    public List<BroadCastConfigInfo> getConfigs(boolean isLandscape) {
        if (isLandscape) {
            if (landscapeConfigs.size() > 0) {
                return landscapeConfigs;
            } else if (verticalConfigs.size() > 0) {
                return verticalConfigs;
            }
        } else {
            if (verticalConfigs.size() > 0) {
                return verticalConfigs;
            } else if (landscapeConfigs.size() > 0) {
                return landscapeConfigs;
            }
        }
        // Both lists are empty here, so the requested orientation's empty list is returned instead
        // of null.
        return isLandscape ? landscapeConfigs : verticalConfigs;
    }

    public int pickBroadCastId(List<BroadCastConfigInfo> configs) {
        // On Wi-Fi with two or more configs the second is taken, otherwise the first; for example,
        // ids [10, 20] give 20 on Wi-Fi and 10 off it, and [10] gives 10 either way.
        if (configs.size() >= 2 && NetworkUtils.isWifiActive(AppContextHolder.getInstance().getAppContext())) {
            return configs.get(1).broadCastId;
        } else if (configs.size() > 0) {
            return configs.get(0).broadCastId;
        }
        return 0;
    }

    public String toString() {
        return "BroadCastGroupInfo{" +
                "lineId=" + lineId +
                ", landscapeConfigs=" + landscapeConfigs +
                ", verticalConfigs=" + verticalConfigs +
                "}";
    }

}
