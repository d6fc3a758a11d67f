package com.yy.im;

public interface YYim {
}
