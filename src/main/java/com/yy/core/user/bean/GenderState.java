/*
 * Gender values with integer codes, plus a greenDAO converter that stores them as Integer columns.
 */
package com.yy.core.user.bean;

import org.greenrobot.greendao.converter.PropertyConverter;

public enum GenderState {
    Female(0),
    Male(1),
    Unknown(-1);

    GenderState(int value) {
        this.value = value;
    }

    private final int value;

    public static class GenderConverter implements PropertyConverter<GenderState, Integer> {
        @Override
        public GenderState convertToEntityProperty(Integer entityProperty) {
            if (entityProperty != null) {
                for (GenderState genderState : GenderState.values()) {
                    if (genderState.value == entityProperty) {
                        return genderState;
                    }
                }
                return GenderState.Unknown;
            } else {
                return GenderState.Unknown;
            }
        }

        @Override
        public Integer convertToDatabaseValue(GenderState genderState) {
            // A null enum is stored as a null column rather than as Unknown's -1.
            return genderState == null ? null : genderState.value;
        }
    }
}
