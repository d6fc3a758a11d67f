// Stand-in for the short-video plug-in's IMediaVideoCropCore, which that plug-in registers once the host has loaded it; the main plug-in only has it made at start-up.
package com.garvato.core.media;

import com.garvato.core.PluginCoreStandIn;

/** The short-video plug-in's crop core as this host has it: made, and asked nothing. */
public class MediaVideoCropCoreImpl extends PluginCoreStandIn implements IMediaVideoCropCore {
}
