/*
 * Models a paged response whose data part holds a category id, a message, a result code, an end
 * flag, a unit and a list of SubImgData picture items. Both toString methods print every field,
 * and the inner toString includes the list.
 */
package com.yy.peiwan.home.module;

import com.yy.common.util.DontProguardClass;

import java.util.List;

@DontProguardClass
public class TypePageResult {
    public TypePageData data;

    @Override
    public String toString() {
        return "TypePageResult{" +
                "data=" + data +
                '}';
    }

    /**
     * As a non-static inner class, each TypePageData is tied to an enclosing TypePageResult and
     * can only be created through one.
     */
    public class TypePageData{
        public long categoryId;
        public String msg;

        public int result;
        public int endFlag;
        public String unit;

        public List<SubImgData.SubImgItemData> babys;

        @Override
        public String toString() {
            return "TypePageData{" +
                    "categoryId=" + categoryId +
                    ", msg='" + msg + '\'' +
                    ", result=" + result +
                    ", endFlag=" + endFlag +
                    ", unit='" + unit + '\'' +
                    ", babys=" + babys +
                    '}';
        }
    }
}
