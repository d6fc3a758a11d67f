package com.yy.common.javascript.jsbean;

public class NavigationBarInfo {
}
