/*
 * Message send and read states, each tied to a fixed int that greenDAO stores through Converter.
 */
package com.yy.core.im;

import org.greenrobot.greendao.converter.PropertyConverter;

public enum ImMsgState {
    Invalid(-1),


    NotSend(0),
    Sending(1),
    Sent(2),
    SendFailed(3),

    NotRead(4),
    Read(5),
    ;

    public static class Converter implements PropertyConverter<ImMsgState, Integer> {
        @Override
        public ImMsgState convertToEntityProperty(Integer value) {
            // Scans values() in order, and value is unboxed for the int comparison. Null or an
            // unmatched number such as 9 becomes Invalid, while 3 gives SendFailed.
            if (value != null) {
                for (ImMsgState state : values()) {
                    if (state.value == value) {
                        return state;
                    }
                }

                return Invalid;
            }

            return Invalid;
        }

        @Override
        public Integer convertToDatabaseValue(ImMsgState value) {
            // A null state is stored as a null column, and reading it back yields Invalid.
            return value == null ? null : value.value;
        }
    }

    private final int value;

    ImMsgState(int value) {
        this.value = value;
    }
}
