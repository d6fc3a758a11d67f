/*
 * Default factory that returns a new EntCoreImpl on each call, with no caching of its own.
 */
package com.yy.core.yyp.impl;

import com.yy.core.yyp.base.IEntCore;
import com.yy.core.yyp.base.IEntCoreFactory;
import com.yy.core.yyp.base.ServiceApp;

public class EntCoreFactoryImpl implements IEntCoreFactory {
    @Override
    public IEntCore createCore(ServiceApp app) {
        return new EntCoreImpl(app);
    }
}
