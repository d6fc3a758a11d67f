// Stand-in for the game-centre plug-in library's com.duowan.gamecenter.pluginlib.transport.ServerFacade: the game-centre plug-in is not part of this build, so starting it only records the request.
package com.duowan.gamecenter.pluginlib.transport;

import android.app.Activity;
import android.util.Log;

import com.duowan.gamecenter.pluginlib.transport.api.IHostApi;

import java.io.File;
import java.util.Map;

public final class ServerFacade {

    private static final ServerFacade INSTANCE = new ServerFacade();

    private ServerFacade() {
    }

    public static ServerFacade getInstance() {
        return INSTANCE;
    }

    /** Returns false: no game-centre plug-in is installed in pluginDir. */
    public boolean startPlugin(Activity activity, IHostApi hostApi, String pluginDir, Map<String, String> extras) {
        Log.i("ServerFacade", "game centre plug-in not installed in " + new File(pluginDir).getAbsolutePath()
                + ", extras " + extras);
        return false;
    }
}
