/*
 * Switch query answer decoded by MsgQuerySwitchRsp.getResult: string-keyed integer flags, a result
 * code and a message.
 */
package com.yy.core.msgcenter.bean;

import com.yy.common.util.DontProguardClass;

import java.io.Serializable;
import java.util.Map;

@DontProguardClass
public class MsgCenterSwitchInfo implements Serializable {

    private static final long serialVersionUID = -1624424517427664294L;

    public Map<String,Integer> moduleAndflags;

    public int result;

    public String msg;

}
