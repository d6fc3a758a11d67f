/*
 * Plain data for one community entry, exposed both through public fields and through matching
 * getters.
 */
package com.garvato.core.plugincenter;

/**
 * An entry of the community (discovery) page offered by a plug-in: its name, pictures and link,
 * its red marks and where it goes on the page.
 */
public class CommunityItemInfo {
    /**
     * type, lineType and position are plain ints that callers read to place the entry; nothing
     * here checks their ranges.
     */
    public int type;
    public String thumb;
    public String subTitle;
    public int redStar;
    public int redNew;
    public String name;
    public int lineType;
    public int id;
    /**
     * The fields are public, so a getter returns whatever was last written directly; nothing here
     * validates the values.
     */
    public String actionUrl;
    public int position;

    public int getPosition() {
        return position;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public int getId() {
        return id;
    }

    public int getLineType() {
        return lineType;
    }

    public String getName() {
        return name;
    }

    public int getRedNew() {
        return redNew;
    }

    public int getRedStar() {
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
