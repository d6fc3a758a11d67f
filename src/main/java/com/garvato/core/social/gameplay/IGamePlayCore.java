/*
 * Core contract for starting a game-play request for a given id.
 */
package com.garvato.core.social.gameplay;

import com.garvato.core.IBaseCore;

public interface IGamePlayCore extends IBaseCore {

    void requestGamePlayPoly(String id);
}
