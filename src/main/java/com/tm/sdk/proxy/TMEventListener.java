package com.tm.sdk.proxy;

/**
 * The app's listener of proxy events; the SDK only holds it.
 */
public interface TMEventListener {
}
