package com.yy.common.Image;

public class FastBlur {
}
