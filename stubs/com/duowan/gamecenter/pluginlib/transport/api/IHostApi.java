// Stand-in for the game-centre plug-in library's com.duowan.gamecenter.pluginlib.transport.api.IHostApi: what the game centre asks of the app that hosts it.
package com.duowan.gamecenter.pluginlib.transport.api;

import android.content.Context;

public interface IHostApi {

    boolean isLogin(Context context);

    String getToken(onGetTokenListener tokenListener);

    String getToken();

    long getYYUid(Context context);

    String getLoginActivity();

    String getPluginDir();

    String getUserName();
}
