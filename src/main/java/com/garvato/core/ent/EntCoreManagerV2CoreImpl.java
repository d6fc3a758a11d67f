/*
 * Exposes the EntCoreManagerV2 singleton through the IEntCoreManagerV2Core interface, passing each
 * lookup and environment switch straight to it.
 */
package com.garvato.core.ent;

import android.util.SparseArray;

import com.garvato.core.AbstractBaseCore;
import com.garvato.core.ent.v2.EntCoreManagerV2;
import com.garvato.core.ent.v2.IEntCoreV2;
import com.yy.core.yyp.base.ServiceApp;

public class EntCoreManagerV2CoreImpl extends AbstractBaseCore implements IEntCoreManagerV2Core {

    @Override
    public IEntCoreV2 getEntCore(ServiceApp who) {
        return EntCoreManagerV2.getInstance().getCore(who);
    }

    @Override
    public SparseArray<IEntCoreV2> getAllEntCores() {
        return EntCoreManagerV2.getInstance().getCores();
    }

    /**
     * env is passed as-is to switchEnvironment, which decides which values it accepts.
     */
    @Override
    public void configureEntCore(ServiceApp who, int env) {
        EntCoreManagerV2.getInstance().switchEnvironment(who, env);
    }

}
