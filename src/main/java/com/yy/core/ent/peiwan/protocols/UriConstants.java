/*
 * Defines the numeric message codes for one service's requests, responses and broadcasts; the
 * request and response classes below pass one of them to their superclass constructor. Each code
 * is the service id UINFO_SVID ORed with an offset that is a multiple of 0x100, so the low byte
 * carries the service id and the higher bits the message kind. A response sits one 0x100 step
 * above its request; the entries without a partner are broadcasts, the channel enter and exit
 * requests, and the recharge callback response.
 */
package com.yy.core.ent.peiwan.protocols;

public class UriConstants {
     /**
      * Service id that every code below ORs in; 3 only sets bits 0 and 1, and no offset touches
      * the low byte, so the OR acts like an addition. It must stay declared above the other
      * fields, because a static initializer may not name a field declared later. As it is not
      * final, the derived fields are not compile-time constants: they are computed once at class
      * initialization, and reassigning this field afterwards changes none of them.
      */
     public static long UINFO_SVID = 3;

    //well known sub uri
    public static long USER_HEARTBEAT_REQ = (UINFO_SVID | 0x100);
    /**
     * Worked pairing: the heartbeat request is 3 | 0x100 = 0x103 (259), and this response is 3 |
     * 0x200 = 0x203 (515), one 0x100 step higher.
     */
    public static long USER_HEARTBEAT_RESP = (UINFO_SVID | 0x200);    
    
	public static long TIME_ADJUST_REQ = (UINFO_SVID | 0x300);
    public static long TIME_ADJUST_RESP = (UINFO_SVID | 0x400);
    
    public static long USER_ON_MAI_REQ = (UINFO_SVID | 0x500);
    public static long USER_ON_MAI_RESP = (UINFO_SVID | 0x600);
    
    public static long USER_DOWN_MAI_REQ = (UINFO_SVID | 0x700);
    public static long USER_DOWN_MAI_RESP = (UINFO_SVID | 0x800);

    /**
     * No response code follows this request; offset 0xa00 is unused, and the exit request takes
     * 0xb00.
     */
    public static long USER_ENTER_CHANNEL_REQ = (UINFO_SVID | 0x900);

    public static long USER_EXIT_CHANNEL_REQ = (UINFO_SVID | 0xb00);

    public static long SYNC_ONMIC_USERS_REQ = (UINFO_SVID | 0xC00);
    public static long SYNC_ONMIC_USERS_RESP = (UINFO_SVID | 0xD00);    

    public static long GET_ONMIC_USERS_REQ = (UINFO_SVID | 0xE00);
    public static long GET_ONMIC_USERS_RESP = (UINFO_SVID | 0xF00);    
    
    //接待下单
    public static long CREATE_RECEPTION_ORDER_REQ = (UINFO_SVID | 0x6500);
    /**
     * Order codes start at offset 0x6500, so this response is 3 | 0x6600 = 0x6603, and its request
     * is 0x6503.
     */
    public static long CREATE_RECEPTION_ORDER_RESP = (UINFO_SVID | 0x6600);      
    
    //查询余额
    public static long QUERY_ACCT_BALANCE_REQ = (UINFO_SVID | 0x6700);
    public static long QUERY_ACCT_BALANCE_RESP = (UINFO_SVID | 0x6800);     
    
    //取充值支付链接
    public static long GET_RECHARGE_PAY_URL_REQ = (UINFO_SVID | 0x6900);
    public static long GET_RECHARGE_PAY_URL_RESP = (UINFO_SVID | 0x6a00);     
    
    //支付充值回调
    public static long RECHARGE_CALLBACK_RESP = (UINFO_SVID | 0x6c00);    

    //查询订单
    public static long QUERY_ORDER_REQ = (UINFO_SVID | 0x6d00);
    public static long QUERY_ORDER_RESP = (UINFO_SVID | 0x6e00);     

    //支付订单
    public static long PAY_ORDER_REQ = (UINFO_SVID | 0x6f00);
    public static long PAY_ORDER_RESP = (UINFO_SVID | 0x7000);  
    
    //确认订单
    public static long CONFIRM_ORDER_REQ = (UINFO_SVID | 0x7100);
    public static long CONFIRM_ORDER_RESP = (UINFO_SVID | 0x7200);  
    
    //查询供需类目
    public static long QUERY_CATEGORY_REQ = (UINFO_SVID | 0x7300);
    public static long QUERY_CATEGORY_RESP = (UINFO_SVID | 0x7400);  
    
    //创建订单
    public static long CREATE_ORDER_REQ = (UINFO_SVID | 0x7500);
    public static long CREATE_ORDER_RESP = (UINFO_SVID | 0x7600);          
    
    //提交充值
    public static long SUBMIT_RECHARGE_REQ = (UINFO_SVID | 0x7700);
    public static long SUBMIT_RECHARGE_RESP = (UINFO_SVID | 0x7800);     
    //系统订单通知广播
    public static long SYS_ORDER_NOTIFICATION_BROADCAST = (UINFO_SVID | 0x7900);  

    public static long QUERY_USER_STATUS_REQ = (UINFO_SVID | 0xc900);
    public static long QUERY_USER_STATUS_RESP = (UINFO_SVID | 0xca00);

    public static long GET_SHOW_RESOURCE_REQ = (UINFO_SVID | 0xcb00);
    public static long GET_SHOW_RESOURCE_RESP = (UINFO_SVID | 0xcc00);

    public static long GET_CLERK_SEATS_REQ = (UINFO_SVID | 0xcd00);
    public static long GET_CLERK_SEATS_RESP = (UINFO_SVID | 0xce00);

    public static long GET_RANKING_REQ = (UINFO_SVID | 0xcf00);
    public static long GET_RANKING_RESP = (UINFO_SVID | 0xd000);

    public static long GET_AUDITION_SEATS_REQ = (UINFO_SVID | 0xd100);
    public static long GET_AUDITION_SEATS_RESP = (UINFO_SVID | 0xd200);

    public static long QUERY_USER_INFO_REQ = (UINFO_SVID | 0xd300);
    public static long QUERY_USER_INFO_RESP = (UINFO_SVID | 0xd400);

    /**
     * Broadcast code with no request; offset 0xd500 just below it is left unused.
     */
    public static long SYS_NOTIFICATION_BROADCAST = (UINFO_SVID | 0xd600);

    public static long SET_AUDITION_SEATS_REQ = (UINFO_SVID | 0xd700);
    public static long SET_AUDITION_SEATS_RESP = (UINFO_SVID | 0xd800);

    public static long QUERY_AUDITION_STATE_REQ = (UINFO_SVID | 0xd900);
    public static long QUERY_AUDITION_STATE_RESP = (UINFO_SVID | 0xda00);

    public static long QUERY_CHANNEL_REQ = (UINFO_SVID | 0xdb00);
    public static long QUERY_CHANNEL_RESP = (UINFO_SVID | 0xdc00);

    public static long SET_BOSS_REQ = (UINFO_SVID | 0xdd00);
    public static long SET_BOSS_RESP = (UINFO_SVID | 0xde00);

    public static long QUERY_WISHED_ORDER_STATUS_REQ = (UINFO_SVID | 0xdf00);
    public static long QUERY_WISHED_ORDER_STATUS_RESP = (UINFO_SVID | 0xe000);

    public static long AUDITION_USER_STATUS_BROADCAST = (UINFO_SVID | 0xe100);
    public static long AUDITION_SEATS_BROADCAST = (UINFO_SVID | 0xe200);

    public static long GET_WAITING_AUDITION_REQ = (UINFO_SVID | 0xe300);
    public static long GET_WAITING_AUDITION_RESP = (UINFO_SVID | 0xe400);
    
    //查询陪练类目
    public static long QUERY_CATEGORY_LIST_REQ = (UINFO_SVID | 0x7d00);
    /**
     * The offsets drop back to 0x7d00 after 0xe400 above, so the list is not in numeric order and
     * its last line does not show the next free offset. Every offset in the list is distinct, and
     * a new code must take an unused one, or two messages would carry the same value.
     */
    public static long QUERY_CATEGORY_LIST_RESP = (UINFO_SVID | 0x7e00);
    
    //查询某个分类下的陪练信息
    public static long QUERY_PEIPEI_INFO_BY_CATEGORYID_REQ = (UINFO_SVID | 0x7f00);
    public static long QUERY_PEIPEI_INFO_BY_CATEGORYID_RESP = (UINFO_SVID | 0x8000);

    public static long QUERY_MAIN_PAGE_REQ = (UINFO_SVID | 0x8100);
    public static long QUERY_MAIN_PAGE_RESP = (UINFO_SVID | 0x8200);
    
    //根据用户查询陪练分类信息
    public static final long QUERY_PEIPEI_CATEGORY_BY_UID_REQ = (UINFO_SVID | 0x8300);
    public static final long QUERY_PEIPEI_CATEGORY_BY_UID_RESP = (UINFO_SVID | 0x8400);

    public static final long QUERY_PEIPEI_BY_KEYWORD_REQ = (UINFO_SVID | 0x8500);
    public static final long QUERY_PEIPEI_BY_KEYWORD_RESP = (UINFO_SVID | 0x8600);

    public static final long GET_PEIPEI_INFO_BY_UID_REQ = (UINFO_SVID | 0x8700);
    public static final long GET_PEIPEI_INFO_BY_UID_RESP = (UINFO_SVID | 0x8800);
    
    public static final long GET_USER_TYPE_BY_UIDS_REQ = (UINFO_SVID | 0x8900);
    public static final long GET_USER_TYPE_BY_UIDS_RESP = (UINFO_SVID | 0x8a00);

    public static final long QUERY_PEIPEI_TRANSACTIONS_REQ = (UINFO_SVID | 0x8b00);
    public static final long QUERY_PEIPEI_TRANSACTIONS_RESP = (UINFO_SVID | 0x8c00);
    
    public static final long SET_PEIPEI_CATEGORY_INFO_REQ = (UINFO_SVID | 0x8d00);
    public static final long SET_PEIPEI_CATEGORY_INFO_RESP = (UINFO_SVID | 0x8e00);

    /**
     * These offsets go past 16 bits: 3 | 0x12d00 = 0x12d03, so the codes do not fit in a 16-bit
     * value.
     */
    public static long GET_BS2_TOKENMSG_REQ = (UINFO_SVID | 0x12d00);
    public static long GET_BS2_TOKENMSG_RESP = (UINFO_SVID | 0x12e00);

    public static long GET_BIGBS2_TOKENMSG_REQ = (UINFO_SVID | 0x12f00);
    public static long GET_BIGBS2_TOKENMSG_RESP = (UINFO_SVID | 0x13000);

    public static long GET_MIC_LIST_USER_INFO_REQ = (UINFO_SVID | 0xf500);
    public static long GET_MIC_LIST_USER_INFO_RESP = (UINFO_SVID | 0xf600);

    /**
     * Broadcast that follows the mic-list pair at the next offset, 0xf700, and has no response.
     */
    public static long MIC_LIST_USER_INFO_BROADCAST = (UINFO_SVID | 0xf700);
    //get version of each vice service
    public static long GET_SERVICE_VERSION_REQ = (UINFO_SVID | 0x9300);
    public static long GET_SERVICE_VERSION_RESP = (UINFO_SVID | 0x9400);

    //boss waiting list
    public static long QUERY_WAITING_BOSS_LIST_REQ = (UINFO_SVID | 0xe700);
    public static long QUERY_WAITING_BOSS_LIST_RESP = (UINFO_SVID | 0xe800);

    public static long BOSS_WAITING_HEART_BEAT_REQ = (UINFO_SVID | 0xf300);
    public static long BOSS_WAITING_HEART_BEAT_RESP = (UINFO_SVID | 0xf400);

    public static long REMOVE_BOSS_FROM_WAITING_LIST_REQ = (UINFO_SVID | 0xef00);
    public static long REMOVE_BOSS_FROM_WAITING_LIST_RESP = (UINFO_SVID | 0xf000);

    /**
     * Waiting-list broadcast at 0xe500; offset 0xe600 is left unused.
     */
    public static long BOSS_WAITING_LIST_CHANGE_BROADCAST = (UINFO_SVID | 0xe500);

    public static long ADD_BOSS_TO_WAITING_LIST_REQ = (UINFO_SVID | 0xed00);
    public static long ADD_BOSS_TO_WAITING_LIST_RESP = (UINFO_SVID | 0xee00);

}
