/*
 * A title row that reuses the channel bean so it can sit in the same list, adding only the title
 * text shown.
 */
package com.garvato.core.profile;

/**
 * A title row of the channel list (created or administered channels): only its title is shown.
 */
public class MyChannelTitltInfo extends MyChannelInfo {
    private String showTitle;

    public String getShowTitle() {
        return showTitle;
    }

    public void setShowTitle(String showTitle) {
        this.showTitle = showTitle;
    }
}
