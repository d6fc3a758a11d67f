package com.yy.im;

public class YYIMHandler {
}
