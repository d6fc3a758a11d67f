/*
 * Empty marker interface; it declares no methods for implementers to provide.
 */
package com.yy.peiwan.im.gvpprotocol.base;

import com.yy.common.util.DontProguardClass;

@DontProguardClass
public interface Payload {
    
}
