package com.yy.peiwan.home.module;

import java.util.ArrayList;
import java.util.List;

public class HomeMoreNavData {

    public String msg;
    public int result;
    public List<HomeMoreNavTypes> types;

    /**
     * One category entry of a type.
     */
    public static class HomeMoreNavDetail {
        public int id;
        public String categoryName;
        public String categoryPic;
        // the category's marker (0 none) and the picture that shows it
        public int categoryFlag;
        public String categoryFlagPic;
    }

    /**
     * Each type groups its own category entries in details.
     */
    public static class HomeMoreNavTypes {
        public int id;
        public String categoryType;
        public List<HomeMoreNavDetail> details = new ArrayList<>();
        // set on a favourite category kept on the device (HomeMoreCategoryCore)
        public int categoryId;
        public String categoryName;
        public int categoryFlag;
        public String categoryFlagPic;
    }

}
