/*
 * Holds order constants: type and status codes, string keys and game category ids. The helper
 * methods choose between production and test category ids by comparing Env's URI setting with
 * Env.UriSetting.Test. As a result, the same id can be accepted in one environment and rejected in
 * the other. getBtnShowText is the exception: it uses one voice-category list in every
 * environment.
 */
package com.yy.core.speedorder;

import com.yy.core.consts.Env;
import com.yy.common.util.DontProguardClass;

/**
 * <p> 订单常量
 */

@DontProguardClass
public class SoConstants {

    //下单类型 0：速配,1：开黑
    public static final String PTYPE = "type";
    public static final int TYPE_SPEED = 0;//速配
    public static final int TYPE_COMMON = 1;//开黑

    //速配订单可接ATYPE
    public static final int ATYPE = 0;//速配
    /**
     * ATYPE and BTYPE share the values 0 and 1 with TYPE_SPEED and TYPE_COMMON.
     */
    public static final int BTYPE = 1;//开黑

    //配置中心配置的游戏id
    public static final String GAME_ID = "key_game_id";

    public static final String IS_DIALOG = "isDialog";

    public static final String CUR_GAME_OPTIONS = "cur_game_options";

    public static final String PEIPEI_UID = "PEIPEI_UID";

    public static final String CUR_GAME = "cur_game";
    public static final String PLAY_UID = "play_uid";

    //接单状态
    public static final int STATUS200 = 200;//开黑，待接单
    public static final int STATUS203 = 203;//开黑，已接单
    public static final int STATUS204 = 204;//开黑，暂停服务
    public static final int STATUS205 = 205;//开黑，开始服务

    public static final int STATUS301 = 301;//服务中
    public static final int STATUS302 = 302;//待确认结案
    public static final int STATUS303 = 303;//申请Q币,等审核
    public static final int STATUS304 = 304;//Q币已打/孤注
    public static final int STATUS305 = 305;//用户评价
    public static final int STATUS306 = 306;//交易结束 = 订单完成
    public static final int STATUS307 = 307;//主动取消
    public static final int STATUS308 = 308;//B主动取消
    public static final int STATUS309 = 309;//系统取消
    public static final int STATUS100 = 100;//已支付
    public static final int STATUS101 = 101;//已下单
    public static final int STATUS102 = 102;//已接单
    public static final int STATUS103 = 103;//服务中
    public static final int BSTATUS1500 = 1500;//服务中
    public static final int BSTATUS1501 = 1501;//取消服务中

    // 本地缓存当前游戏名key
    public static final String A_CUR_GAME_NAME = "a_cur_game_name";
    public static final String A_CUR_GAME_id = "a_cur_game_id";

    public static final String B_CUR_GAME_NAME = "b_cur_game_name";
    public static final String B_CUR_GAME_id = "b_cur_game_id";
    /** 是否不再自动广播 */
    public static final String CANCEL_AUTO_BROADCAST = "cancel_auto_broadcast";

    public static final String CUR_WAIT_ORDER = "cur_game_wait_order";

    public static final String UID = "UID";
    public static final String ORDER_ID = "ORDER_ID";

    public static final String KEY_ORDER_LIST = "key_order_list";
    public static final String KEY_CUR_ORDER = "key_cur_order";
    public static final String KEY_IS_REQ_CAN_ACCEPT = "key_is_req_can_accept";

    public static final int ORDER_TYPE_SPEED = 100;//速配订单类型
    public static final int ORDER_TYPE_COMMON = 200;//开黑订单类型
    public static final int ORDER_TYPE_CHAT = 104;//咨询订单类型
    /**
     * These codes equal the staus values of OrderType below; for example, ORDERTYPE202 and
     * fastConsume are both 202.
     */
    public static final int ORDERTYPE101 = 101;//充值账户
    public static final int ORDERTYPE102 = 102;//普通下单打手收入
    public static final int ORDERTYPE103 = 103;//快速下单打手收入
    public static final int ORDERTYPE201 = 201;//普通下单用户消费
    public static final int ORDERTYPE202 = 202;//快速下单用户消费

    public  static final String ROUND = "round";// 轮数

    public static final int CATEGORY_MORNING_ANDROID_PRODUCT = 371;//空V基础类目 优币
    public static final int CATEGORY_MORNING_ANDROID_TEST = 385;

    public static final int CATEGORY_MORNING_IOS_PRODUCT = 375;//空V基础类目 蜜币
    public static final int CATEGORY_MORNING_IOS_TEST = 374;
    public static final int CATEGORY_WZRY = 384;//王者荣耀

    public static final int CATEGORY_HYXD = 385;//英雄联盟手游  --测试版：英雄联盟手游
    public static final int CATEGORY_CJZC = 386;//超级战舰      --测试版：超级战舰
    public static final int CATEGORY_QJCJ = 387;//全军出击      --测试版：全军出击
    public static final int CATEGORY_JDQS = 382;//绝地求生      --测试版：绝地大逃杀
    public static final int CATEGORY_QGJL = 390;//球球聚乐部
    public static final int CATEGORY_JX = 348;//揪友
    public static final int CATEGORY_JDQS_TEST = 388;//绝地大逃杀
    /**
     * CATEGORY_YXLM is declared further down, so it is named through the class. A simple-name
     * forward reference in a static initializer does not compile. Because it is a compile-time
     * constant, it still contributes 383 here.
     */
    private static final int[] officialCategory = {CATEGORY_WZRY,
            CATEGORY_HYXD, CATEGORY_QJCJ, CATEGORY_CJZC,
            CATEGORY_QGJL, CATEGORY_JDQS, SoConstants.CATEGORY_YXLM,
            CATEGORY_JDQS_TEST};
    public static final int CATEGORY_TLGS_TEST = 312;//水墨王座线上测试 -》统领八方
    public static final int CATEGORY_TLGS = 388;//水墨王座线上测试 -》统领八方


    public static final int CATEGORY_YXLM_TEST = 310;//工单测试专区 -》英雄联盟
    public static final int CATEGORY_YXLM = 383;//英雄联盟
    /**
     * Replaces officialCategory when the URI setting is Test.
     */
    private static final int[] officialTestCategory = {CATEGORY_TLGS, CATEGORY_YXLM_TEST, CATEGORY_TLGS_TEST};


    public static boolean getIsMorningMsgByCategory(int cateId) {
        // Example: under Test, 385 or 374 return true; under any other setting, only 371 or 375
        // do.
        if (Env.getInstance().getUriSetting() == Env.UriSetting.Test) {
            return CATEGORY_MORNING_ANDROID_TEST == cateId || CATEGORY_MORNING_IOS_TEST == cateId;
        }
        return CATEGORY_MORNING_ANDROID_PRODUCT == cateId
                || CATEGORY_MORNING_IOS_PRODUCT == cateId;
    }


    /**
     * 是否自营类目，测试环境使用测试类目列表
     */
    public static boolean isOfficialCategory(long cateId) {
        boolean isInList = false;
        int[] categoryList = officialCategory;
        if (Env.getInstance().getUriSetting() == Env.UriSetting.Test) {
            categoryList =  officialTestCategory;
        }
        // Linear scan, with the int entries widened to long for comparison. Example: 384 is found
        // in production but not under Test, where only 388, 310 and 312 match.
        for (int category: categoryList) {
            if (category == cateId) {
                isInList = true;
                break;
            }
        }
        return isInList;
    }

    /**
     * 是否绝地求生类目
     */
    public static boolean isCategoryJDQS(long cateId) {
        // Under Test this matches 388; under any other setting it matches 382.
        if (Env.getInstance().getUriSetting() == Env.UriSetting.Test) {
            return cateId == CATEGORY_JDQS_TEST;
        }
        return cateId == CATEGORY_JDQS;
    }


    public static String getBtnShowText(long cateId) {
        // Starts with the default label and swaps in the second one only for voice categories,
        // such as 348 or 390.
        String result = "\u4e00\u8d77\u5f00\u9ed1";
        if (isVoiceCategory(cateId)) {
            result = "\u64a9\u64a9TA";
        }
        return result;
    }

    /**
     * Uses the same list in every environment, unlike the official lists.
     */
    private static final int[] voiceCategory = {CATEGORY_QGJL, CATEGORY_JDQS_TEST, CATEGORY_JX};
    private static boolean isVoiceCategory(long cateId) {
        boolean isInList = false;
        // Stops at the first match; no match gives false.
        for (int category: voiceCategory) {
            if (category == cateId) {
                isInList = true;
                break;
            }
        }
        return isInList;
    }

    public enum OrderType {
        /**
         * Each constant pairs a numeric code with a label, and all five use the two-argument
         * constructor, so every msg here is set.
         */
        fastConsume(202, "快速下单消费"), fastIncome(103, "快速下单收入"), normalConsume(201, "普通下单消费"), normalIncome(102, "普通下单收入"), recharge(101, "充值订单");

        public int staus;
        public String msg;

        OrderType(int staus) {
            this.staus = staus;
        }

        OrderType(int staus, String msg) {

            this.staus = staus;
            this.msg = msg;
        }
    }

}
