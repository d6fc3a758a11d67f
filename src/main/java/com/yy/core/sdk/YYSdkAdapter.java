package com.yy.core.sdk;

public class YYSdkAdapter {
}
