// Stand-in for the live plug-in's ITrueLoveCore (the fan bonds between users and anchors), which that plug-in registers once the host has loaded it: it holds no bonds and no fans, so an anchor's fan count is answered as none through ITrueLoveClient.
package com.garvato.core.truelove;

import com.garvato.core.PluginCoreStandIn;
import com.yy.mobile.yyprotocol.core.Uint32;

import java.util.HashMap;

/** Fan bonds as this host has them: none, and no renew prompt was seen. */
public class TrueLoveCoreImpl extends PluginCoreStandIn implements ITrueLoveCore {

    @Override
    public boolean hasTrueLoveRecord() {
        return false;
    }

    @Override
    public void queryAnchorFansNum(long anchorUid) {
        answer(ITrueLoveClient.class, "onAnchorFansNum", Uint32.toUInt(0), anchorUid, 0L, new HashMap<String, String>());
    }

    @Override
    public void queryTrueLoveAnchor(long uid) {
    }

    @Override
    public void queryTrueLoveAnchors(long uid) {
    }

    @Override
    public void resetTrueLoveState() {
    }
}
