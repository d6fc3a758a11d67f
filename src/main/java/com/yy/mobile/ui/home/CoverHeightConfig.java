/*
 * Lazily creates one shared set of pixel sizes for home list covers, all derived from the screen
 * width when getInstance is first called and afterwards only read through the getters.
 */
package com.yy.mobile.ui.home;

import com.yy.mobile.util.DisplayUtils;

/**
 * 封面高度配置
 * <p>
 *     基于用户blog头视图的配置设定每个item的高度
 *     便于与设计统一，以及之后样式调整所做的结构调整
 * </p>
 */
public class CoverHeightConfig {

    private int headerHeight;
    private int tabHeight;
    private int itemWidth;
    private int coverHeight;
    private int smallItemWidth;
    private int itemHeight;


    private CoverHeightConfig() {
        calculateSizes();
    }

    /**
     * The nested holder defers construction, and so the screen-width read, until the first
     * getInstance call.
     */
    private static class CoverHeightConfigHolder {
        private static CoverHeightConfig instance = new CoverHeightConfig();
    }

    public static CoverHeightConfig getInstance() {
        return CoverHeightConfigHolder.instance;
    }

    private void calculateSizes() {
        int totalWidth = DisplayUtils.getInstance().getScreenWidth();

        // Sizes are proportions of the width, e.g. a 750px-wide screen gives header 250, tab 110
        // and cover 421, integer division truncating 421.875.
        headerHeight = totalWidth * 250 / 750;
        tabHeight = totalWidth * 110 / 750;

        coverHeight = totalWidth * 9 / 16;

        // Half the width after a 2dp gap; item width is 10/11 of it and item height a 16:9 share
        // of it.
        int tempWidth = (totalWidth  - DisplayUtils.getInstance().dipToPx(2)) / 2;
        itemWidth = tempWidth * 10 / 11;
        itemHeight = tempWidth * 9 / 16;

        smallItemWidth = (totalWidth - DisplayUtils.getInstance().dipToPx(2)  - DisplayUtils.getInstance().dipToPx(2)) / 3  * 10 / 11;
    }


    /* 获取预定义的各项尺寸 */
    public int getHeaderHeight() {
        return headerHeight;
    }

    public int getTabHeight() {
        return tabHeight;
    }

    public int getItemWidth() {
        return itemWidth;
    }

    public int getCoverHeight() {
        return coverHeight;
    }

    public int getSmallItemWidth() {
        return smallItemWidth;
    }

    public int getItemHeight() {
        return itemHeight;
    }
}
