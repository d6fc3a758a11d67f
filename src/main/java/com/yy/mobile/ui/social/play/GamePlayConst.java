/*
 * Shared constants for the game-play screens. They hold the item type codes that
 * GamePlayLiveAdapter's click handler switches on, the game-type keys the adapters compare against
 * their gameType string, and the source key passed when joining a channel from payone.
 */
package com.yy.mobile.ui.social.play;

public class GamePlayConst {

    public static final int TYPE_ONE = 1;
    public static final int TYPE_THREE = 3;
    public static final int TYPE_FOUR = 4;
    public static final int TYPE_ELEVEN = 11;

    public static final String KEY_PAYONE = "payone";
    public static final String KEY_BALL = "ball";
    public static final String KEY_PK = "pk";
    public static final String KEY_CRANE = "crane";
    public static final String KEY_STAR = "star";

    public static final String KEY_FROM_PAYONE = "fromPayOne";
}
