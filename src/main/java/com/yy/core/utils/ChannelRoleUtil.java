/*
 * Maps numeric channel role codes both to the client's role enum and to Chinese display names, and
 * the two mappings cover different sets of codes.
 */
package com.yy.core.utils;

import com.yy.core.room.MobileChannelRole;

//角色转换出
public class ChannelRoleUtil {
    /**
     * Chair for 0xFF; Admin for 0xC8 and 0xE6; Member for 100 (0x64), 0x96 and 0xAF. JustVisitor
     * covers every other code, including 0x42, 0x58 and 0x190, which roleNameFromCode does give
     * labels.
     */
    public static MobileChannelRole roleFromCode(int roleCode) {
        if (roleCode == 0xFF) {
            return MobileChannelRole.Chair;
        } else if (roleCode == 0xC8) {
            return MobileChannelRole.Admin;
        } else if (roleCode == 0xE6) { // 频道总管理视同管理员
            return MobileChannelRole.Admin;
        } else if (roleCode == 100) {
            return MobileChannelRole.Member;
        } else if (roleCode == 0x96) { // 150 普通子频道管理员
            return MobileChannelRole.Member ;
        } else if (roleCode == 0xAF) { // 175 1级子频道管理员
            return MobileChannelRole.Member ;
        } else {
            return MobileChannelRole.JustVisitor;
        }
    }

    /**
     * Returns one label per listed code, so 0xC8 gives "全频道管理". Unlisted codes fall to the default
     * "游客", so the initial empty string is always replaced.
     */
    public static String roleNameFromCode(int roleCode) {
        String roleName = "";
        switch (roleCode) {
            case 0xFF:
                roleName = "频道会长";
                break;
            case 0xC8:
                roleName = "全频道管理";
                break;
            case 0xE6:
                roleName = "频道总管理";
                break;
            case 0x64:
                roleName = "频道会员";
                break;
            case 0x42:
                roleName = "临时嘉宾";
                break;
            case 0x58:
                roleName = "嘉宾";
                break;
            case 0x96:
                roleName = "子频道管理员";
                break;
            case 0xAF :
                roleName = "1级子频道管理员" ;
                break;
            case 0x190:
                roleName = "网警";
                break;
            default:
                roleName = "游客";
        }
        return roleName;
    }

}
