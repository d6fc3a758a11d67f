package com.garvato.core.live.livedata;

/**
 * 两列的item
 */
public class DoubleItemInfo {
    public int index;//第几列

    public int columns = 2;//总的有几列

    public HomeItemInfo leftItem = new HomeItemInfo();//左边的

    public HomeItemInfo rightItem = new HomeItemInfo();//右边的

    /** The row's place among its module's rows, for the statistics. */
    public int position;

    /** The type of the module the row came from. */
    public int fromType;

    /** How the items show their extra marks (passed on to each item's view). */
    public int showFlag;

    /** The module's style; null when it has none. */
    public StyleInfo styleInfo;

    /** A module's background colour and content style. */
    public static class StyleInfo {
        public String bgColor;
        public ContentStyleInfo contentStyleInfo;
    }

    /**
     * Equality compares only the two items; index and columns are ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DoubleItemInfo that = (DoubleItemInfo) o;
        return this.leftItem.equals(that.leftItem) && this.rightItem.equals(that.rightItem);
    }
}
