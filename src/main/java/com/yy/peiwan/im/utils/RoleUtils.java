/*
 * Maps the server's role bit flags to a single local role constant; the value-1 bit takes priority
 * over the value-8 bit.
 */
package com.yy.peiwan.im.utils;

public class RoleUtils {

    /**身份类型:无*/
    public static final int ROLE_NONE = 0;
    /**身份类型:服务端标志位 1*/
    public static final int ROLE_PRIMARY = 1;
    /**身份类型:服务端标志位 8*/
    public static final int ROLE_SECONDARY = 2;

    /**
     * 身份类型转换
     *
     * @param role 服务器身份标志位
     * @return 本地身份类型
     */
    public static int resolveRoleType(int role) {
        // Example: role 9 (binary 1001) has the value-1 bit set, so it resolves to ROLE_PRIMARY
        // even though the value-8 bit is also set.
        if ((role & 1) > 0) {
            return ROLE_PRIMARY;
        } else if ((role & ( 1 << 3)) > 0) { // 8
            return ROLE_SECONDARY;
        }
        return ROLE_NONE;
    }
}
