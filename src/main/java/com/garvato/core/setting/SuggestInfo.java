package com.garvato.core.setting;

public class SuggestInfo {
    public String description;
    public String title;
}
