/*
 * Collects the string keys used for channel and room parameters: the template id, top and sub
 * channel ids, entry source, background keys, IM, transfer and owner flags, user type and the
 * pending-payment order filter. All of them are public static final constants with no other code.
 */
package com.yy.peiwan.channel;

public class ChannelConstant {

    public static final String TEMPLE_ID  = "temple_id";

    // channel sid
    public static final String CHANNEL_SID = "channel_sid";

    // channel ssid
    public static final String CHANNEL_SSID = "channel_ssid";

    // 到频道的来源
    public static final String FROM = "from";

    public static final String CHAT_ROOM_BACKGROUND_KEY = "chat_room_background_key";

    public static final String EXTRA_IS_NEED_IM = "extra_is_need_im";

    public static final String CHAT_BOSS_ROOM_BACKGROUND_KEY = "chat_boss_room_background_key";

    public static final String EXTRA_TRANSFER_TYPE = "extra_transfer_type";

    public static final String EXTRA_IS_ROOM_OWNER = "extra_is_room_owner";

    public static final String EXTRA_ONLY_SHOW_WAIT_PAY_ORDER_STATE = "extra_only_show_wait_pay_order_state";

    /**
     * 进入老板房来源
     */
    public static final String EXTRA_BOSS_ROOM_FROM = "extra_boss_room_from";

    public static final String EXTRA_USER_TYPE = "extra_user_type";

    public static final String EXTRA_CHANNEL_FROM = "extra_channel_from";
}
