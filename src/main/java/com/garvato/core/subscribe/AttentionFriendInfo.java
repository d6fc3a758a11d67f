package com.garvato.core.subscribe;

import java.util.List;
import com.yy.mobile.yyprotocol.core.Uint32;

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
