package com.yy.im;

public class ChatMsgHelper {
}
