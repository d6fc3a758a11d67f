/*
 * Online presence states with integer codes, plus a greenDAO converter that stores them as Integer
 * columns.
 */
package com.yy.core.user.bean;

import org.greenrobot.greendao.converter.PropertyConverter;

public enum OnlineState {
    Invalid(-1),
    Offline(0),
    Invisible(1),
    /**
     * Codes jump from 1 to 3, so a stored 2 matches no constant and the converter reads it as
     * Invalid.
     */
    Left(3),
    InGame(4),
    Busy(5),
    Online(6);

    OnlineState(int value) {
        this.value = value;
    }

    private final int value;

    public static class OnlineConverter implements PropertyConverter<OnlineState, Integer> {
        @Override
        public OnlineState convertToEntityProperty(Integer entityProperty) {
            // Both a null column and an unmatched code give Invalid; saving that result writes -1,
            // not the original code.
            if (entityProperty != null) {
                for (OnlineState onlineState : OnlineState.values()) {
                    if (onlineState.value == entityProperty) {
                        return onlineState;
                    }
                }
                return OnlineState.Invalid;
            } else {
                return OnlineState.Invalid;
            }
        }

        @Override
        public Integer convertToDatabaseValue(OnlineState onlineState) {
            // A null state is stored as null, keeping it distinct from Invalid's -1.
            return onlineState == null ? null : onlineState.value;
        }
    }
}
