package com.yy.common.platform;

public class Optional<T> {
}
