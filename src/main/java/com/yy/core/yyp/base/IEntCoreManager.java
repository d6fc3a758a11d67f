/*
 * Looks up protocol cores per service app and exposes all cached cores.
 */
package com.yy.core.yyp.base;

import android.util.SparseArray;

public interface IEntCoreManager {
    IEntCore getCore(ServiceApp app);

    SparseArray<IEntCore> getCores();
}
