/*
 * Builds a protocol core for a given service application.
 */
package com.yy.core.yyp.base;

public interface IEntCoreFactory {
    IEntCore createCore(ServiceApp app);
}
