/*
 * Describes one row of a module list: an id, a module type, a view type, an untyped payload, and
 * extra type, flag and sort values. Rows are made through the constructors or through
 * LineDataBuilder, whose build() calls the three-argument constructor and then copies the
 * remaining fields. copy() and clone() both return a shallow copy made by Object.clone, so data
 * and contentStyle point to the same objects in both copies.
 */
package com.garvato.core.live.livedata;

import android.util.Log;

/**
 * 单条数据
 */

public class LineData implements Cloneable {
    public int id;
    /**
     * target的数值与模块的viewType存在差异，请不要混淆
     * 判断模块类型，请使用target
     * 对于模块的位置排序，请使用viewType
     */
    public int moduleType;
    public int viewType;
    /**
     * This can hold any object. TagListInfo.Convert, for example, stores its List of HomeTagInfo
     * here, so readers must cast to match what the producer put in.
     */
    public Object data;//eg:HomeItemInfo
    public int extraType;
    public ContentStyleInfo contentStyle;

    //筛选活动模块，1:大活动模块，2:小活动模块，8:1-7推荐位
    public int extraFlag;
    public int sort;

    /**
     * The builder holds the same fields as LineData. Each setter returns the builder, so calls can
     * be chained before build().
     */
    public static class LineDataBuilder {
        public int id;
        /**
         * target的数值与模块的viewType存在差异，请不要混淆<br />
         * 对于模块的位置排序，请使用viewType
         */
        public int moduleType;
        public int viewType;
        public Object data;//eg:HomeItemInfo
        public int extraType;
        public ContentStyleInfo contentStyle;

        //筛选活动模块，1:大活动模块，2:小活动模块，8:1-7推荐位
        public int extraFlag;
        public int sort;

        /**
         * Only the three identifying values are set here. data and contentStyle stay null, and
         * extraType, sort and extraFlag stay 0, until their setters are called.
         */
        public LineDataBuilder(int id, int moduletype, int viewType) {
            this.id = id;
            this.moduleType = moduletype;
            this.viewType = viewType;
        }

        public LineDataBuilder(int id, int moduletype, int viewType, Object data, int extraType, int sort, int extraFlag, ContentStyleInfo contentStyle) {
            this.id = id;
            this.moduleType = moduletype;
            this.viewType = viewType;
            this.data = data;
            this.extraType = extraType;
            this.sort = sort;
            this.extraFlag = extraFlag;
            this.contentStyle = contentStyle;
        }

        public LineDataBuilder setId(int id) {
            this.id = id;
            return this;
        }

        public LineDataBuilder setModuleType(int moduleType) {
            this.moduleType = moduleType;
            return this;
        }

        public LineDataBuilder setViewType(int viewType) {
            this.viewType = viewType;
            return this;
        }

        public LineDataBuilder setData(Object data) {
            this.data = data;
            return this;
        }

        public LineDataBuilder setExtraType(int extraType) {
            this.extraType = extraType;
            return this;
        }

        public LineDataBuilder setSort(int sort) {
            this.sort = sort;
            return this;
        }

        public LineDataBuilder setExtraFlag(int extraFlag) {
            this.extraFlag = extraFlag;
            return this;
        }

        public LineDataBuilder setContentStyle(ContentStyleInfo contentStyle) {
            this.contentStyle = contentStyle;
            return this;
        }

        /**
         * Each call makes a new LineData, so one builder can be changed and built again without
         * affecting rows already built. The payload objects are shared by reference, not copied.
         */
        public LineData build() {
            LineData tmp = new LineData(id, moduleType, viewType);
            tmp.data = data;
            tmp.extraType = extraType;
            tmp.sort = sort;
            tmp.extraFlag = extraFlag;
            tmp.contentStyle = contentStyle;
            return tmp;
        }
    }

    /**
     * @param id
     * @param moduleType 后台控制的模块类型值
     */
    public LineData(int id, int moduleType) {
        /*
        id:直播id
        viewType<->target:用于模块功能区分
         */
        this.id = id;
        // This constructor leaves viewType at 0, as does the no-argument constructor.
        this.moduleType = moduleType;
    }

    public LineData(int id, int moduleType, int viewType) {
        /*
        id:直播id
        viewType<->target:用于模块功能区分
         */
        this.id = id;
        this.moduleType = moduleType;
        this.viewType = viewType;
    }

    public LineData() {
    }

    /**
     * super.clone() here is Object.clone, not the override below, so clone() calling copy() does
     * not loop. Object.clone copies each field value, which means data and contentStyle end up
     * shared.
     */
    public LineData copy() {
        LineData value = null;
        try {
            value = (LineData) super.clone();
        } catch (final CloneNotSupportedException pE) {
            Log.e("AudioRecorder", "printStackTrace", pE);
        }
        return value;
    }

    @Override
    public String toString() {
        // Prints only id, moduleType, viewType and data. extraType, extraFlag, sort and
        // contentStyle are left out.
        return "LineData{" +
                "id=" + id +
                ", moduletype=" + moduleType +
                ", viewType=" + viewType +
                ", data=" + data +
                '}';
    }

    /**
     * This hands off to copy(), so both methods return the same kind of shallow copy.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }
}
