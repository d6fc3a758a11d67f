/*
 * Factory interface that creates an IEntCoreV2 for a given ServiceApp.
 */
package com.garvato.core.ent.v2;

import com.yy.core.yyp.base.ServiceApp;

/**
 * description: 产生及获取IEntCoreV2的工厂
 */
public interface IEntCoreFactory {
    IEntCoreV2 createEntCoreV2(ServiceApp app);
}
