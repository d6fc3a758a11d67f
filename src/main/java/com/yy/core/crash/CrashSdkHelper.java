package com.yy.core.crash;

public class CrashSdkHelper {
}
