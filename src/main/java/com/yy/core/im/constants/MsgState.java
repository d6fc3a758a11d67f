package com.yy.core.im.constants;

/**
 * <p>
 *     消息状态
 * </p>
 */
public enum MsgState {
    /**
     * Ordinals follow declaration order, so reordering the constants changes each one's ordinal.
     */
    Not_Read,
    Readed,
    Not_Send,
    Sended,
    Send_Failed;//发送失败

}
