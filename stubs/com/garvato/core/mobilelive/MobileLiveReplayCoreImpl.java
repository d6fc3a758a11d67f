// Stand-in for the live plug-in's IMobileLiveReplayCore, which that plug-in registers once the host has loaded it; the main plug-in only has it made at start-up.
package com.garvato.core.mobilelive;

import com.garvato.core.PluginCoreStandIn;

/** The live plug-in's replay core as this host has it: made, and asked nothing. */
public class MobileLiveReplayCoreImpl extends PluginCoreStandIn implements IMobileLiveReplayCore {
}
