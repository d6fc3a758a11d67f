package com.garvato.core.social.data;

/**
 * The nearby live list's answer: a code and the page of lives.
 */
public class NearByNetResponse {
    private int code;
    private LiveListInfo data;

    public int getCode() {
        return code;
    }

    public LiveListInfo getData() {
        return data;
    }
}
