/*
 * Gson target for the star-impression reply: result and msg, plus one entry per star value with
 * its comment text and selectable impressions.
 */
package com.yy.core.appraise.bean;

import com.yy.common.util.DontProguardClass;

import java.util.List;

/**
 * 标签
 */
@DontProguardClass
public class StarImpressBeanRes {

    public List<StarImpress> data;
    public int result;
    public String msg;

    @DontProguardClass
    public class StarImpressBean{
        public long impressId;
        public String impress;
    }

    @DontProguardClass
    public class StarImpress {
        public int star;
        public String starComment;
        public List<StarImpressBean> impressions;
    }
}
