package com.yy.peiwan.im.gvpprotocol.handle;

/**
 * IM自定义GVP处理器
 */
public interface GvpHandler {

}
