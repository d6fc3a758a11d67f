/*
 * Plain holder for a stream's frame rate, bit rate and dimensions.
 */
package com.yy.core.media.info;

public class LiveStatInfo {

    public int fps;
    public int bitRate;
    public int width;
    public int height;

}
