package com.yy.common.Image;

public class ImageImpl {
}
