// Stand-in for the live plug-in's ILivePluginProxy (commands and queries sent to that plug-in by name), which that plug-in provides once the host has loaded it: no plug-in is there to take them, so commands are only logged and queries have no answer.
package com.garvato.core.Proxy;

import com.garvato.core.PluginCoreStandIn;
import com.yy.mobile.util.log.Logger2;

/** The live plug-in's command line as this host has it: nobody at the other end. */
public class LivePluginProxyImpl extends PluginCoreStandIn implements ILivePluginProxy {

    @Override
    public void sendCommand(String command, Object... args) {
        Logger2.info("LivePluginProxyImpl", "no live plug-in for command " + command);
    }

    @Override
    public String queryLivePlugin(String command, Object... args) {
        return null;
    }
}
