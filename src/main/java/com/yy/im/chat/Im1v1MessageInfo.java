package com.yy.im.chat;

public class Im1v1MessageInfo {
}
