/*
 * Bean that MsgRsp.getResult decodes: a result code plus contents, a map from string keys to lists
 * of MsgCenterInfo entries.
 */
package com.yy.core.msgcenter.bean;

import com.yy.common.util.DontProguardClass;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

@DontProguardClass
public class MsgCenterListBean implements Serializable {

    private static final long serialVersionUID = 815133515011997777L;


    public Map<String,List<MsgCenterInfo>> contents;
    public int result;

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("MsgCenterListBean{");
        sb.append(" result = ").append(result);
        sb.append(" contents =").append(contents);
        sb.append('}');
        return sb.toString();
    }
}
