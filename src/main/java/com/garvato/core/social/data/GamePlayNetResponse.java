package com.garvato.core.social.data;

/**
 * The game play page's answer: a code (0 for success) and its data.
 */
public class GamePlayNetResponse {
    private int code;
    private GamePlayInfo data;

    public int getCode() {
        return code;
    }

    public GamePlayInfo getData() {
        return data;
    }
}
