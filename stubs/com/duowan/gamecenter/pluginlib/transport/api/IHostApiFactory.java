// Stand-in for the game-centre plug-in library's com.duowan.gamecenter.pluginlib.transport.api.IHostApiFactory: hands the game centre its IHostApi.
package com.duowan.gamecenter.pluginlib.transport.api;

public interface IHostApiFactory {

    IHostApi getHostApi();
}
