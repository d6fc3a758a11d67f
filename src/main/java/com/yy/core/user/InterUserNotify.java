package com.yy.core.user;

public class InterUserNotify {
}
