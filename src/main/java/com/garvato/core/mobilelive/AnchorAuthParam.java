package com.garvato.core.mobilelive;

public class AnchorAuthParam {
    public boolean enableLocation;
    public String locationInfo;
}
