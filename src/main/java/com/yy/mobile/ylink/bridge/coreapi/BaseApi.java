package com.yy.mobile.ylink.bridge.coreapi;

/**
 * The base of every API one plug-in offers the others through CoreApiManager: an
 * implementation is registered under its abstract API class and looked up by that class.
 */
public abstract class BaseApi {
}
