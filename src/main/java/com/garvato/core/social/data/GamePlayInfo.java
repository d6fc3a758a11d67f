/*
 * Top-level result of game-play parsing: the tips, action and name text, plus the ordered display
 * rows that GamePlayInfoAdapter builds.
 */
package com.garvato.core.social.data;

import com.google.gson.annotations.JsonAdapter;

import java.util.List;

/**
 * @Description: 游戏玩法的全部数据
 */
@JsonAdapter(GamePlayInfoAdapter.class)
public class GamePlayInfo {
    public String playTips;  //当前的玩法说明
    public String action;
    public String name;  //当前的玩法的名称
    public List<GamePlayTypeSuper> typeList;
}
