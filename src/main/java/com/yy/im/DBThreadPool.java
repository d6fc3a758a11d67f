package com.yy.im;

public class DBThreadPool {
}
