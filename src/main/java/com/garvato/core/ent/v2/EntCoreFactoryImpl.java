/*
 * Factory that makes EntCoreManagerV2 create EntCoreV2Impl instances.
 */
package com.garvato.core.ent.v2;

import com.yy.core.yyp.base.ServiceApp;

public class EntCoreFactoryImpl implements IEntCoreFactory {
    @Override
    public IEntCoreV2 createEntCoreV2(ServiceApp app) {
        return new EntCoreV2Impl(app);
    }
}
