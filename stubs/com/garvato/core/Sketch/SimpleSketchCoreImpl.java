// Stand-in for the short-video plug-in's ISimpleSketchCore (the user's unpublished drafts), which that plug-in registers once the host has loaded it: nothing is recorded here, so it holds no draft.
package com.garvato.core.Sketch;

import com.garvato.core.PluginCoreStandIn;

import java.util.ArrayList;
import java.util.List;

/** The user's drafts as this host has them: none. */
public class SimpleSketchCoreImpl extends PluginCoreStandIn implements ISimpleSketchCore {

    @Override
    public List<SimpleSketchInfo> getSketchList() {
        return new ArrayList<>();
    }

    @Override
    public SimpleSketchInfo getSketch() {
        return null;
    }

    @Override
    public void clearCache() {
    }
}
