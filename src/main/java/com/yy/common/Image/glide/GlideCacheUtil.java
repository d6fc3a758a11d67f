package com.yy.common.Image.glide;

public class GlideCacheUtil {
}
