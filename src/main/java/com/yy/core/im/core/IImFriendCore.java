package com.yy.core.im.core;

public interface IImFriendCore {
}
