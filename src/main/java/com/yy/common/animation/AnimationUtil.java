package com.yy.common.animation;

public class AnimationUtil {
}
