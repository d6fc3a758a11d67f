/*
 * A Runnable that gets its parameter just before run, as RestHandler does.
 */
package com.yy.mobile.ui.utils.rest.base;

/**
 * A task that is handed its parameter just before it runs.
 */
public interface IParamRunnable extends Runnable {

    void setParam(Object param);
}
