package com.yy.core.im.core;

public class ImChatWarnTipsManager {
}
