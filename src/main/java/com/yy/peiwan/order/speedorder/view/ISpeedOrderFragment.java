/*
 * View contract that receives a game list, a game id and a selected GameContent to show.
 */
package com.yy.peiwan.order.speedorder.view;

import com.yy.core.speedorder.bean.GameContent;
import com.yy.peiwan.baseui.mvp.PresenterView;

import java.util.List;

public interface ISpeedOrderFragment extends PresenterView {
    void showGameList(List<GameContent> gameList);
    void showGameId(long id);
    void showSelectedGame(GameContent gameContent);
}
