/*
 * Single-method contract that takes an app link token and returns a string.
 */
package com.yy.core.ent.peiwan.function;

public interface IPwSvcCore {


    String send(String appLinkToken);

}
