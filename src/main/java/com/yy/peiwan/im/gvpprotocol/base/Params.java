package com.yy.peiwan.im.gvpprotocol.base;

import com.yy.common.util.DontProguardClass;

/**
 * method对应的参数基类
 */
@DontProguardClass
public interface Params {
    
}
