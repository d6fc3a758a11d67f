package com.garvato.core.live.gson;

/**
 * What the live service says of an anchor's channel, handed on to the clients as parsed; an empty
 * one when it says nothing.
 */
public class AnchorLiveInfo {
}
