package com.yy.core.auth;

public class NetBroken {
}
