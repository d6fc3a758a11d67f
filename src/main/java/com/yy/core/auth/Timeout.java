package com.yy.core.auth;

public class Timeout {
}
