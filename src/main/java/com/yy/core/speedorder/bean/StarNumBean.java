/*
 * Wraps one Data holder that has a message, a result flag and an average star rating.
 */
package com.yy.core.speedorder.bean;

import com.yy.common.util.DontProguardClass;

@DontProguardClass
public class StarNumBean {
    @DontProguardClass
    public class Data {
        public String msg;
        // 0:失败  1:成功
        public int result;
        public float average_star;
    }

    public Data data;
}
