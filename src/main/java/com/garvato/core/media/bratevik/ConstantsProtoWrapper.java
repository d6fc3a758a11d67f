package com.garvato.core.media.bratevik;

/**
 * Constants of the media engine's protocol.
 */
public class ConstantsProtoWrapper {

    /** The corner a water mark is placed from. */
    public enum WaterMarkOriginWrapper {
    }
}
