package com.yy.core.room;

public class ChannelCore {
}
