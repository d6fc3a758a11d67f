package com.yy.im;

public class ImProfileInfo {
}
