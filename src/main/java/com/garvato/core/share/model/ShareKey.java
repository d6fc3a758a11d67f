/*
 * Value key that combines an integer share type, source and scene, so it can be used in hash maps
 * and sets; two keys are equal exactly when all three numbers match.
 */
package com.garvato.core.share.model;

public class ShareKey {
    private int shareType; // 分享类型
    private int shareSource; // 分享来源
    private int shareScene; // 分享场景

    public ShareKey(int shareType, int shareSource, int shareScene) {
        this.shareType = shareType;
        this.shareSource = shareSource;
        this.shareScene = shareScene;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o instanceof ShareKey) {
            ShareKey shareKey = (ShareKey) o;
            return this.shareType == shareKey.shareType
                    && this.shareSource == shareKey.shareSource
                    && this.shareScene == shareKey.shareScene;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Only the type is weighted by 31, while source and scene are simply added, so (1,2,3) and
        // (1,3,2) both hash to 31+2+3 = 36; equals still tells them apart.
        return shareType * 31 + shareSource + shareScene;
    }
}
