// Stand-in for the Small plug-in host's com.yy.android.small.plugin.PluginManager: keeps the running plug-ins and the services registered for them.
package com.yy.android.small.plugin;

import com.yy.android.small.pluginbase.IPluginManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public enum PluginManager implements IPluginManager {

    INSTANCE;

    private final List<Plugin> runningPlugins = new CopyOnWriteArrayList<>();
    private final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    /** Registers the implementation that plug-ins get for the given service interface. */
    public <T> void register(Class<T> service, T impl) {
        if (impl == null) {
            services.remove(service);
        } else {
            services.put(service, impl);
        }
    }

    /** Called by the host when it has loaded a plug-in. */
    public void addRunningPlugin(Plugin plugin) {
        runningPlugins.add(plugin);
    }

    public List<Plugin> getRunningPluginList() {
        return new ArrayList<>(runningPlugins);
    }

    public boolean isPluginActive(String id) {
        for (Plugin plugin : runningPlugins) {
            if (plugin.id() != null && plugin.id().equals(id)) {
                return true;
            }
        }
        return false;
    }
}
