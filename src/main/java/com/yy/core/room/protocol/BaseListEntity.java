package com.yy.core.room.protocol;

public class BaseListEntity {
}
