/*
 * Declares one search call that takes a keyword and an int type.
 */
package com.garvato.core.search;

import com.garvato.core.IBaseCore;

public interface IBaseSearchCore extends IBaseCore {

    void startSearch(String keyword, int type);
}
