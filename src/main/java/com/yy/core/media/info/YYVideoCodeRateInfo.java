/*
 * Tracks an app's current code rate, a pending target rate, the state of a switch between them and
 * the list of offered rates.
 */
package com.yy.core.media.info;

import java.util.List;

/**
 * 码率信息
 */

public class YYVideoCodeRateInfo {

    public static enum State {
        Default,
        Changing,
        ChangeSuccess,
        ChangeFail,
        StreamArrive,
        StreamStart,
    }

    public int appId;
    public int codeRate;
    public int changingCodeRate = -1;
    public State codeRateChangeState = State.Default;
    public List<Integer> codeRateList;

    public boolean isMultiCodeRate() {
        return codeRateList != null && codeRateList.size() > 1;
    }

    /**
     * Position of codeRate in the list, or -1 when the list has fewer than two entries or lacks
     * the value; with [800, 1200, 2000] and codeRate 1200 it returns 1.
     */
    public int getCodeRateIndex() {
        return isMultiCodeRate() ? codeRateList.indexOf(codeRate) : -1;
    }

    public int getChangingCodeRateIndex() {
        return isMultiCodeRate() ? codeRateList.indexOf(changingCodeRate) : -1;
    }

    @Override
    public String toString() {
        return "YYVideoCodeRateInfo{" +
                "appId=" + appId +
                ", codeRate=" + codeRate +
                ", changingCodeRate=" + changingCodeRate +
                ", codeRateChangeState=" + codeRateChangeState +
                ", codeRateList=" + codeRateList +
                '}';
    }
}
