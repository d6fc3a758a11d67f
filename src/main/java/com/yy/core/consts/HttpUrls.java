package com.yy.core.consts;

public class HttpUrls {
}
