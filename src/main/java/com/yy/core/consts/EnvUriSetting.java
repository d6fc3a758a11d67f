/*
 * Lists the three environments: development, production and test.
 */
package com.yy.core.consts;

public enum EnvUriSetting {

    /**
     * 开发环境
     */
    Dev,

    /**
     * 正式环境
     */
    Product,

    /**
     * 测试环境
     */
    Test
}
