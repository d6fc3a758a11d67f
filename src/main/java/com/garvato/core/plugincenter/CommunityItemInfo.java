package com.garvato.core.plugincenter;

public class CommunityItemInfo {
    public int type;
    public String thumb;
    public String subTitle;
    public String redStar;
    public String redNew;
    public String name;
    public int lineType;
    public long id;
    public String actionUrl;
    public int position;

    public int getPosition() {
        return position;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public long getId() {
        return id;
    }

    public int getLineType() {
        return lineType;
    }

    public String getName() {
        return name;
    }

    public String getRedNew() {
        return redNew;
    }

    public String getRedStar() {
        return redStar;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getThumb() {
        return thumb;
    }

    public int getType() {
        return type;
    }
}
