package com.yy.core.channel.basechannel;

public interface IJoinResultInterface {
}
