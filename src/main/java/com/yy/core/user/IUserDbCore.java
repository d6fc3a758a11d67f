package com.yy.core.user;

public interface IUserDbCore {
}
