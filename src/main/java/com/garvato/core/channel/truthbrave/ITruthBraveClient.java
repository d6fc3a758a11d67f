package com.garvato.core.channel.truthbrave;

import com.garvato.core.ICoreClient;

/**
 * 视频直播间心动真心话
 */
public interface ITruthBraveClient extends ICoreClient {


    /**
     * @MethodInfo onQueryTruthBraveInfo
     */
    static  final String ON_QUERY_TRUTH_BRAVE_INFO = "onQueryTruthBraveInfo";


    /**
     * @MethodInfo onReqVoteWish
     */
    static  final String ON_REQ_VOTE_WISH = "onReqVoteWish";


    /**
     * @MethodInfo onReqChooseOption
     */
    static  final String ON_REQ_CHOOSE_OPTION = "onReqChooseOption";


    /**
     * @MethodInfo onNotifyGameOver
     */
    static  final String ON_NOTIFY_GAME_OVER = "onNotifyGameOver";


    /**
     * @MethodInfo onNotifyGameStart
     */
    static  final String ON_NOTIFY_GAME_START = "onNotifyGameStart";

    /**
     * @MethodInfo onIsLivingRoom
     */
    static  final String ON_IS_LIVING_ROOM = "onIsLivingRoom";
}
