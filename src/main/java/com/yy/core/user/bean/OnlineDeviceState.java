/*
 * Device kinds a user is online from, with integer codes, plus a greenDAO converter that stores
 * them as Integer columns.
 */
package com.yy.core.user.bean;

import org.greenrobot.greendao.converter.PropertyConverter;

public enum OnlineDeviceState {
    Invalid(-1),
    PC(0),
    Mobile(1),
    PC_Mobile(2);

    OnlineDeviceState(int value) {
        this.value = value;
    }

    private final int value;

    public static class OnlineDeviceConverter implements PropertyConverter<OnlineDeviceState, Integer> {
        @Override
        public OnlineDeviceState convertToEntityProperty(Integer entityProperty) {
            // Null or unknown codes fall back to Invalid. For example, a stored 7 is read as
            // Invalid and is written back as -1, so the original code is lost.
            if (entityProperty != null) {
                for (OnlineDeviceState deviceState : OnlineDeviceState.values()) {
                    if (deviceState.value == entityProperty) {
                        return deviceState;
                    }
                }
                return OnlineDeviceState.Invalid;
            } else {
                return OnlineDeviceState.Invalid;
            }
        }

        @Override
        public Integer convertToDatabaseValue(OnlineDeviceState onlineState) {
            // Null stays null in the column; only a non-null enum is turned into its code.
            return onlineState == null ? null : onlineState.value;
        }
    }
}
