/*
 * Serializable switch state nested in EmbodySwitchModel: an int flag plus a reference URL string,
 * which toString wraps in quotes.
 */
package com.yy.peiwan.accounts.bean;

import com.yy.common.util.DontProguardClass;

import java.io.Serializable;

@DontProguardClass
public class SwitchData implements Serializable {
    public int flag;
    public String refUrl;

    @Override
    public String toString() {
        return "SwitchData{" +
                "flag=" + flag +
                ", refUrl='" + refUrl + '\'' +
                '}';
    }
}
