package com.garvato.core.moment.msgParser;

public class PublishMomentInfo {
    public String data;
}
