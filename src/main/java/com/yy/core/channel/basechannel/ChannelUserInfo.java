package com.yy.core.channel.basechannel;

public class ChannelUserInfo {
}
