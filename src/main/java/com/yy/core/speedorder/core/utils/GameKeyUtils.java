/*
 * Builds storage keys by joining name, game id and option id with underscores; for example
 * "chess", 12 and 3 give "chess_12_3".
 */
package com.yy.core.speedorder.core.utils;

/**
 * Keys of the values saved for a speed order game's options.
 */
public final class GameKeyUtils {

    private GameKeyUtils() {
    }

    /** One key per game and option: "name_gameId_optionId". */
    public static String buildKey(String gameName, long gameId, long optionId) {
        return gameName + "_" + gameId + "_" + optionId;
    }
}
