/*
 * Serializable pair of an integer result code and an info text.
 */
package com.yy.core.msgcenter.bean;

import com.yy.common.util.DontProguardClass;

import java.io.Serializable;

@DontProguardClass
public class DealSignResult implements Serializable {

    private static final long serialVersionUID = 5599123548236266712L;

    public int result;

    public String info;
}
