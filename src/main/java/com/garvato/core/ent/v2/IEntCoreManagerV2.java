/*
 * getCore returns the core for one service app, and getCores returns all of them keyed by app id.
 */
package com.garvato.core.ent.v2;

import android.util.SparseArray;

import com.yy.core.yyp.base.ServiceApp;

/**
 * Keeps one ent protocol core per service app, keyed by the app id of its current environment.
 */
public interface IEntCoreManagerV2 {

    IEntCoreV2 getCore(ServiceApp app);

    SparseArray<IEntCoreV2> getCores();
}
