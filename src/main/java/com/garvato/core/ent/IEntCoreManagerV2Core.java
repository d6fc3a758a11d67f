/*
 * Core-level interface for fetching the protocol core of a ServiceApp, listing all cores, and
 * switching a service's environment by an integer code.
 */
package com.garvato.core.ent;

import android.util.SparseArray;

import com.garvato.core.IBaseCore;
import com.garvato.core.ent.v2.IEntCoreV2;
import com.yy.core.yyp.base.ServiceApp;

public interface IEntCoreManagerV2Core extends IBaseCore {

    IEntCoreV2 getEntCore(ServiceApp app);

    SparseArray<IEntCoreV2> getAllEntCores();

    void configureEntCore(ServiceApp app, int env);
}
