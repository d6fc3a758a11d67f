/*
 * Forwards startSearch's keyword and type unchanged to the ISearchCore from CoreFactory, holding
 * no state.
 */
package com.garvato.core.search;

import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreFactory;

/**
 * 简单搜索实现类
 */

public class BaseSearchCoreImpl extends AbstractBaseCore implements IBaseSearchCore {

    @Override
    public void startSearch(String keyword, int type) {
        CoreFactory.getCore(ISearchCore.class).searchKeyword(keyword,type);
    }
}
