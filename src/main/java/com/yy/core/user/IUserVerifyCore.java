package com.yy.core.user;

public interface IUserVerifyCore {
}
