package com.garvato.core.live.livedata;

/**
 * 两列的item
 */
public class DoubleItemInfo {
    public int index;//第几列

    public int columns = 2;//总的有几列

    public HomeItemInfo leftItem = new HomeItemInfo();//左边的

    public HomeItemInfo rightItem = new HomeItemInfo();//右边的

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
