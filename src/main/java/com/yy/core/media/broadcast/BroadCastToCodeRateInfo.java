package com.yy.core.media.broadcast;

/**
 * One code rate a video line offers.
 */
public class BroadCastToCodeRateInfo {
}
