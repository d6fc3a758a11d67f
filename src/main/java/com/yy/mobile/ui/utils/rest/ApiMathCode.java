/*
 * Shared result code constant, where 0 means success.
 */
package com.yy.mobile.ui.utils.rest;

public interface ApiMathCode {
    public static final int CODE_OK = 0;
}
