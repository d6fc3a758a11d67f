/*
 * Holds the title-bar request as nested objects that have only getters, so their private fields
 * are set from outside the class. Any part the request leaves out stays null, and callers must
 * check each getter before use.
 */
package com.yy.common.javascript.jsbean;

import com.yy.common.util.DontProguardClass;

/**
 * How a web page asks the app to show the title bar above it: its style, title, left (back) and
 * right buttons, and which id the Android back key reports (0: the default back).
 */
@DontProguardClass
public class NavigationBarInfo {

    private StyleBean style;
    private TitleBean title;
    private LeftItemBean leftItem;
    private RightItemBean rightItem;
    private AndroidBackBtnBean androidBackBtn;

    public StyleBean getStyle() {
        return style;
    }

    public TitleBean getTitle() {
        return title;
    }

    public LeftItemBean getLeftItem() {
        return leftItem;
    }

    public RightItemBean getRightItem() {
        return rightItem;
    }

    public AndroidBackBtnBean getAndroidBackBtn() {
        return androidBackBtn;
    }

    @DontProguardClass
    public static class StyleBean {
        private int theme;
        /**
         * Kept as the text of the request; turning it into a color is left to the caller.
         */
        private String backgroundColor;

        public int getTheme() {
            return theme;
        }

        public String getBackgroundColor() {
            return backgroundColor;
        }
    }

    @DontProguardClass
    public static class TitleBean {
        private String title;

        public String getTitle() {
            return title;
        }
    }

    @DontProguardClass
    public static class LeftItemBean {
        private int id;
        /**
         * Starts true, with hidden false, so an item whose request omits these flags shows as an
         * enabled, visible button as long as the field initializers ran.
         */
        private boolean enabled = true;
        private boolean hidden;

        public int getId() {
            return id;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public boolean isHidden() {
            return hidden;
        }
    }

    @DontProguardClass
    public static class RightItemBean {
        private int id;
        private String title;
        /**
         * Both title and img may be null; nothing in this class picks one over the other.
         */
        private String img;
        private boolean enabled = true;
        private boolean hidden;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImg() {
            return img;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public boolean isHidden() {
            return hidden;
        }
    }

    @DontProguardClass
    public static class AndroidBackBtnBean {
        /**
         * A primitive, so an id the request leaves out reads as 0 rather than null.
         */
        private int id;

        public int getId() {
            return id;
        }
    }
}
