package com.yy.core.beardb.bean;

/**
 * The numbers in the comments are the ordinals; inserting or reordering constants shifts them.
 */
public enum MineMsgType {
    FriendMsg,    // 0  --->   好友动态消息
    GroupMsg,    // 1  --->   群组动态消息
    SysMsg,        // 2  --->   系统动态消息 
    AddFriend,    // 3  --->   对应发出请求，接受请求，拒绝请求的消息 (通知自己)
    AddGroup,    // 4  --->   对应发出请求，接受请求，拒绝请求的消息 (通知自己）
    YYNotice,    // 5  --->   YY通知 
    AddReceiveGroup,    // 6  --->    OA收到入群申请 
    // 不在上面的范围
    None,//7
    PrivateMsg,//8
    JOIN_SOCIATY,//9

}
