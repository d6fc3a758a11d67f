package com.yy.im.chat;

public class GroupChatEvent {
}
