package com.garvato.core.plugincenter;

public class PluginCenterApiExtend {
    public boolean giftPkEnabled;

    public boolean isGiftPkEnabled() {
        return giftPkEnabled;
    }
}
