/*
 * Title row of a game-play module; Gson maps the JSON keys id, name, head and url onto these
 * fields.
 */
package com.garvato.core.social.data;

import com.google.gson.annotations.SerializedName;

/**
 * @Description: 游戏玩法的头部Title类型
 */
public class GamePlayTypeTitle extends GamePlayTypeSuper {
    @SerializedName("id")
    public int titleId;
    @SerializedName("name")
    public String titleName;
    @SerializedName("head")
    public String titleHead;
    @SerializedName("url")
    public String titleUrl;
}
