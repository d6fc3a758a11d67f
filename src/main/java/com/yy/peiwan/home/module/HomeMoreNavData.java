package com.yy.peiwan.home.module;

import java.util.List;

public class HomeMoreNavData {

    public String msg;
    public int result;
    public List<HomeMoreNavTypes> types;

    /**
     * Non-static inner classes: creating them outside this class needs an enclosing
     * HomeMoreNavData.
     */
    public class HomeMoreNavDetail {
        public int id;
        public String categoryName;
        public String categoryPic;
    }

    /**
     * Each type groups its own category entries in details.
     */
    public class HomeMoreNavTypes {
        public int id;
        public String categoryType;
        public List<HomeMoreNavDetail> details;
    }

}
