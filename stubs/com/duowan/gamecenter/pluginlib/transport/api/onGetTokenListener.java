// Stand-in for the game-centre plug-in library's com.duowan.gamecenter.pluginlib.transport.api.onGetTokenListener: told of a token fetched for the game centre.
package com.duowan.gamecenter.pluginlib.transport.api;

public interface onGetTokenListener {
}
