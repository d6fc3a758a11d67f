/*
 * A source of apis that RestHandler registers in one call.
 */
package com.yy.mobile.ui.utils.rest.base;

import java.util.List;

/**
 * A group of rest apis that is registered at once.
 */
public interface IRestApiList {

    List<IRestApiEx> getRestApis();
}
