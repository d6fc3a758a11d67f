package com.garvato.core.media;

/**
 * A view the media engine draws a video stream into.
 */
public interface IYYVideoView {
}
