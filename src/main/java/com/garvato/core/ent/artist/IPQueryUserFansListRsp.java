/*
 * Constant keys for reading one entry of the fans list answer; any implementing class inherits
 * them.
 */
package com.garvato.core.ent.artist;

/**
 * The keys of an entry of the user fans list answer: the fan's uid, fans count and whether the fan
 * is an anchor.
 */
public interface IPQueryUserFansListRsp {
    String KEY_UID = "uid";
    String KEY_FANS_NUM = "fansNum";
    String KEY_ANCHOR_FLAG = "anchorFlag";
}
