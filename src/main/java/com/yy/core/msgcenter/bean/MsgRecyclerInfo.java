/*
 * Recycle notice decoded by MsgReclcyer.getResult. It names an entry by pushId and module, and
 * also carries a data string.
 */
package com.yy.core.msgcenter.bean;

import com.yy.common.util.DontProguardClass;

import java.io.Serializable;

@DontProguardClass
public class MsgRecyclerInfo implements Serializable{

    private static final long serialVersionUID = -7146818922207513946L;

    public long pushId;
    public int module;
    public String data;

    /**
     * Prints pushId and module only; data is left out.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("MsgRecyclerInfo{");
        sb.append(" pushId:").append(pushId);
        sb.append(" module:").append(module);
        sb.append('}');
        return sb.toString();
    }
}
