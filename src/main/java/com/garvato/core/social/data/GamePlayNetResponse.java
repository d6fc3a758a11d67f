package com.garvato.core.social.data;

public class GamePlayNetResponse {
    public int code;

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }
}
