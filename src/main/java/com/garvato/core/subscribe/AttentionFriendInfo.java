package com.garvato.core.subscribe;

public class AttentionFriendInfo {
    public Uint32 uid;
    public String avatarUrl;
    public List<Object> extendInfo;
    public int iconType;
    public String nickName;
    public String nickname;
    public Uint32 offset;
    public String portraitUrl;
    public int portraitVersion;
    public Uint32 size;
}
