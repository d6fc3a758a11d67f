/*
 * Holds one user's artist-name data. The fields start as empty text or defaults. setArtistNameInfo
 * overlays only the properties that a key-value update names, so a partial update changes just
 * those fields.
 */
package com.garvato.core.artistname;

import com.yy.mobile.yyprotocol.core.Uint32;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * A user's artist name and style, as queried (IArtistNameCore.getArtistNameInfo) and kept per
 * uid.
 */
public class ArtistNameInfo implements Serializable {
    public long uid;
    public String artistName = "";
    /** When the artist name was set. */
    public Uint32 artistNameDate = new Uint32(0);
    /** The index of the chosen style in styleList, as decimal text. */
    public String artistStyle = "";
    public String guild = "";
    public List<String> styleList = new Vector<String>();
    public boolean bArtistStyleEditable = true;

    /**
     * Takes the properties that an update carries: artistName, artistStyle, guild and
     * bArtistStyleEditable ("0" editable, "1" not). Absent keys leave their field as it is.
     */
    public void setArtistNameInfo(Map<String, String> extendInfo) {
        // A null map changes nothing.
        if (extendInfo == null) {
            return;
        }
        // The check is containsKey, not the value, so a key present with a null value does set the
        // field to null.
        if (extendInfo.containsKey("artistName")) {
            artistName = extendInfo.get("artistName");
        }
        if (extendInfo.containsKey("artistStyle")) {
            artistStyle = extendInfo.get("artistStyle");
        }
        if (extendInfo.containsKey("guild")) {
            guild = extendInfo.get("guild");
        }
        // Only the exact texts "0" and "1" change the flag; any other text, such as "true", leaves
        // it as it was.
        String editable = extendInfo.get("bArtistStyleEditable");
        if ("0".equals(editable)) {
            bArtistStyleEditable = true;
        } else if ("1".equals(editable)) {
            bArtistStyleEditable = false;
        }
    }

    @Override
    public String toString() {
        // Leaves out artistNameDate and bArtistStyleEditable.
        return "ArtistNameInfo{uid=" + uid + ", artistName=" + artistName + ", artistStyle=" + artistStyle
                + ", guild=" + guild + ", styleList=" + styleList + '}';
    }
}
