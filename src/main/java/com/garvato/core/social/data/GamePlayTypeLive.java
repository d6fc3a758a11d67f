/*
 * Live row in the game-play list, wrapping the module JSON mapped to HomeListInfo;
 * GamePlayInfoAdapter sets the package-private field.
 */
package com.garvato.core.social.data;

import com.garvato.core.live.livedata.HomeListInfo;

/**
 * @Description: 游戏玩法的直播条目的类型
 */
public class GamePlayTypeLive extends GamePlayTypeSuper {
     HomeListInfo homeListInfo;

    public HomeListInfo getHomeListInfo() {
        return homeListInfo;
    }
}
