/*
 * Response wrapper whose only field, data, holds a HomeMoreNavData; toString prints it for
 * logging.
 */
package com.yy.peiwan.home.module;

public class HomeMoreNavConfig {

    public HomeMoreNavData data;

    @Override
    public String toString() {
        return "HomeMoreNavConfig{" +
                "data=" + data +
                '}';
    }
}
