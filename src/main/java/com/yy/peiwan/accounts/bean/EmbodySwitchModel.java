/*
 * Serializable wrapper around one SwitchData, the body type that AccountsHttpApi.getEmbodySwitch
 * yields.
 */
package com.yy.peiwan.accounts.bean;

import com.yy.common.util.DontProguardClass;

import java.io.Serializable;

@DontProguardClass
public class EmbodySwitchModel implements Serializable{
    public SwitchData date;

    @Override
    public String toString() {
        return "EmbodySwitchModel{" +
                "data=" + date +
                '}';
    }
}
