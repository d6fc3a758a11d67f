package com.yy.im.chat;

public interface GroupChat {
}
