package com.yy.core.media.broadcast;

public class BroadCastToCodeRateInfo {
}
