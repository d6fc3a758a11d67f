package com.yy.im.chat.impl;

public class MsgSequence {
}
