package com.garvato.core.social.data;

public class NearByNetResponse {
    public int code;

    public int getCode() {
        return code;
    }

    public LiveListInfo getData() {
        return data;
    }
}
