package com.yy.im;

public interface IEventRegister {
}
