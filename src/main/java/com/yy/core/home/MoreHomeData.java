/*
 * Response body of the "more" request, holding one NewHomeConfig.HomeComponent in data.
 */
package com.yy.core.home;

import com.yy.common.util.DontProguardClass;

/**
 *  "更多" 模块的请求返回
 */
@DontProguardClass
public class MoreHomeData{
    @Override
    public String toString() {
        return "MoreHomeData{" +
                "data=" + data +
                '}';
    }

    public NewHomeConfig.HomeComponent data;
}
