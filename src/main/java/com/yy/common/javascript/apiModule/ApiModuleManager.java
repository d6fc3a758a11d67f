/*
 * Keeps registered modules in a HashMap keyed by each module's own name, and calls release on
 * modules as they are removed.
 */
package com.yy.common.javascript.apiModule;

import com.yy.common.mLog.MLog;

import java.util.HashMap;
import java.util.Map;

public class ApiModuleManager implements IApiModuleManager{

    private Map<String, IApiModule> modules = new HashMap<>();

    @Override
    public void addModule(IApiModule module) {
        // Null or empty names are skipped with a warning; a repeated name replaces the earlier
        // entry.
        if(module.getName() != null && module.getName().length() > 0) {
            modules.put(module.getName(), module);
        }else{
            MLog.warn(this, "invalid module name, skip mapping.");
        }
    }

    @Override
    public void removeModule(IApiModule module) {
        // Drops the mapping by the module's name, then calls release on the given object.
        modules.remove(module.getName());
        module.release();
    }

    @Override
    public void removeModule(String name) {
        IApiModule module = modules.get(name);
        if (module != null) {
            removeModule(module);
        }
    }

    @Override
    public IApiModule getModule(String name) {
        return modules.get(name);
    }

    public void removeAll(){
        // Releases each module first, then clears the map so no released module can be looked up
        // again.
        for (Map.Entry<String, IApiModule> moduleEntry : modules.entrySet()) {
            IApiModule apiModule = moduleEntry.getValue();
            apiModule.release();
        }
        modules.clear();
    }
}
