/*
 * Declares three steps for implementers; nothing here enforces the order in which they are called.
 */
package com.yy.mobile.ui.common;

public interface IBaseMethod {

    void stepOne();

    void stepTwo();

    void stepThree();
}
