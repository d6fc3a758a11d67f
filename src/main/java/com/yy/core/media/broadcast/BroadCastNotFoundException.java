package com.yy.core.media.broadcast;

public class BroadCastNotFoundException {
}
