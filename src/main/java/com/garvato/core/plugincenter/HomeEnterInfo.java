/*
 * Groups one plug-in's home-list entries for a tab. Each entry carries a hadInsert flag so the
 * list builder places it only once. resetInsertFlags clears every flag so the next list places all
 * entries again.
 */
package com.garvato.core.plugincenter;

import java.util.ArrayList;
import java.util.List;

/**
 * The entries a plug-in puts into a tab of the home list (posted by the home core): the tab
 * (navBiz, subNavBiz), an id, and the items, each placed once at its position.
 */
public class HomeEnterInfo {
    public String id;
    public String navBiz;
    public String subNavBiz;
    /**
     * The list is public and can be reassigned, so it may become null; resetInsertFlags checks for
     * that.
     */
    public List<HomeEnterItemInfo> itemInfos = new ArrayList<>();

    /** Marks every item as not placed yet, so the next list places them again. */
    public void resetInsertFlags() {
        if (itemInfos == null) {
            return;
        }
        for (HomeEnterItemInfo item : itemInfos) {
            if (item != null) {
                // Null items are skipped, so one of them does not stop the reset of the others.
                item.hadInsert = false;
            }
        }
    }

    /** One entry: where it goes (1-based sort, the module and line type), what it shows and opens. */
    public static class HomeEnterItemInfo {
        public int sort;
        public int type;
        public int subType;
        public int moduleId;
        public String name;
        public String thumb;
        public String url;
        /**
         * Starts false and is meant to turn true once the entry has been placed in a list.
         */
        public boolean hadInsert;
    }
}
