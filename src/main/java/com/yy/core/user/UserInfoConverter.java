/*
 * Static mapping between this core's bean types and the main core's. convert copies a profile
 * field by field, and the enum helpers pair constants by name, so two enums stay in step only
 * while their constant names match.
 */
package com.yy.core.user;

import com.yy.core.user.bean.GenderState;
import com.yy.core.user.bean.OnlineState;
import com.yy.core.user.bean.UserInfo;

/**
 * Turns the second app's user data into the shared (main core's) forms the host and the main
 * plug-in read, and back: profiles and online states.
 */
public final class UserInfoConverter {

    private UserInfoConverter() {
    }

    /** The profile as the main core's UserInfo; null gives null. */
    public static com.garvato.core.user.UserInfo convert(UserInfo info) {
        if (info == null) {
            return null;
        }
        com.garvato.core.user.UserInfo out = new com.garvato.core.user.UserInfo();
        // A null userId becomes 0 rather than null.
        out.userId = info.userId == null ? 0 : info.userId;
        out.yyId = info.yyId;
        out.nickName = info.nickName;
        out.signature = info.signature;
        out.description = info.description;
        // Gender is matched by name; a GenderState with no counterpart gives a null gender.
        out.gender = toGender(info.gender);
        out.iconIndex = info.iconIndex;
        out.iconUrl = info.iconUrl;
        out.iconUrl_100_100 = info.iconUrl_100_100;
        out.iconUrl_144_144 = info.iconUrl_144_144;
        out.iconUrl_640_640 = info.iconUrl_640_640;
        out.credits = info.credits;
        out.flowerNum = info.flowerNum;
        out.birthday = info.birthday;
        out.area = info.area;
        out.province = info.province;
        out.city = info.city;
        out.updateTime = info.updateTime;
        // Only reserve1 is carried over; role, onlineDevice, onlineState and reserve2 to reserve4
        // keep the new object's defaults.
        out.reserve1 = info.reserve1;
        return out;
    }

    private static com.garvato.core.user.Gender toGender(GenderState gender) {
        if (gender == null) {
            return null;
        }
        for (com.garvato.core.user.Gender g : com.garvato.core.user.Gender.values()) {
            // Unlike the online-state helpers, this match ignores case, so constant names that
            // differ only in case still pair up.
            if (g.name().equalsIgnoreCase(gender.name())) {
                return g;
            }
        }
        return null;
    }

    /** The same state in the account's (main core's) form, matched by name; null when it has none. */
    public static com.garvato.core.user.UserInfo.OnlineState toAccountOnlineState(OnlineState state) {
        if (state == null) {
            return null;
        }
        for (com.garvato.core.user.UserInfo.OnlineState s : com.garvato.core.user.UserInfo.OnlineState.values()) {
            if (s.name().equals(state.name())) {
                return s;
            }
        }
        return null;
    }

    /**
     * Same result as toAccountOnlineState. A bare null literal passed to toOnlineState does not
     * compile, because both overloads accept it; cast the null to choose one.
     */
    public static com.garvato.core.user.UserInfo.OnlineState toOnlineState(OnlineState state) {
        return toAccountOnlineState(state);
    }

    /** The account's state in this core's form, matched by name; Invalid when it has none. */
    public static OnlineState toOnlineState(com.garvato.core.user.UserInfo.OnlineState state) {
        if (state != null) {
            for (OnlineState s : OnlineState.values()) {
                if (s.name().equals(state.name())) {
                    return s;
                }
            }
        }
        // A null argument also lands here, so this direction never returns null.
        return OnlineState.Invalid;
    }
}
