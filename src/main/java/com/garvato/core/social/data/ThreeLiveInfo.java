/*
 * Groups three live entries as one unit, with no logic.
 */
package com.garvato.core.social.data;

/**
 * 3个直播数据模型
 */
public class ThreeLiveInfo {

    public LiveItemInfo firstLive;
    public LiveItemInfo secondLive;
    public LiveItemInfo thirdLive;

}
