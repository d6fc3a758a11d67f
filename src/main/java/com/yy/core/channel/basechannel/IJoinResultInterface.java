package com.yy.core.channel.basechannel;

/**
 * Callback handed to the room core with a join request.
 */
public interface IJoinResultInterface {
}
