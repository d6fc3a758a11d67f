/*
 * Holds a pair of live items, left and right; the constructor creates both as empty objects, so
 * neither starts out null.
 */
package com.garvato.core.social.data;

/**
 * 双人视图数据
 *
 * @Description: 双人视图数据
 *
 */
public class DoubleLiveInfo {
    public LiveItemInfo leftLive;
    public LiveItemInfo rightLive;

    public DoubleLiveInfo() {
        leftLive = new LiveItemInfo();
        rightLive = new LiveItemInfo();
    }
}
