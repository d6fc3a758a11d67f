package com.yy.im;

public class BaseEvent {
}
