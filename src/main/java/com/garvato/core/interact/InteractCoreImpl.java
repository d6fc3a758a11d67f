/*
 * Builds a fixed module description for the interact section, and forwards red-dot visibility
 * changes to every registered discovery red-dot client.
 */
package com.garvato.core.interact;

import com.garvato.core.AbstractBaseCore;
import com.garvato.core.community.IDiscoveryRedDotClient;
import com.garvato.core.community.entity.Modules;

public class InteractCoreImpl extends AbstractBaseCore implements IInteractCore {

    @Override
    public Modules getInteractModules() {
        Modules modules = new Modules();
        modules.setType(0);
        // Type and line type are fixed values, so each call returns a new object with the same
        // fields.
        modules.setLineType(18);
        return modules;
    }

    @Override
    public void setRedDotVisible(boolean isVisible){
        // Clients are reached by the method name string, so renaming notifyShowRedDot on the
        // client interface breaks this call.
        notifyClients(IDiscoveryRedDotClient.class,"notifyShowRedDot", isVisible);
    }

}
