package com.yy.core.utils;

public class CpuUtils {
}
