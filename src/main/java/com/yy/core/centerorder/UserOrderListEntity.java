package com.yy.core.centerorder;

import com.yy.common.util.DontProguardClass;

import java.util.List;
import java.util.Map;

/**
 * 获取当前订单数据
 */
@DontProguardClass
public class UserOrderListEntity {
    public int result;
    public long uid;

    /**
     * String:不定期参数
     * key
     * orderId      订单ID
     * serviceType  订单状态|int型
     * applyNum     陪练申请人数
     * orderTime    下单时间|int型
     * gameName     游戏名称
     * timePrice    时间单价
     * pairNum      需要陪练人数
     * pairTime     陪练时间
     * ResultPairPrice 陪练价格
     * pairUid      陪练师uid
     * pairNickname 陪练昵称
     * pairAvthUrl  陪练头像
     * pairSex      陪练性别
     * bossUid      老板uid
     * bossNickname 老板昵称
     * timePrice    实际单价，若是统一价格返回-1
     * minPrice     单人最小单价，若是统一价格返回0
     * userCall     玩家呼声
     * payNum       已支付
     * gameNick     玩家昵称
     * avatarUrl    玩家头像
     * isProtect     0是不需要保护1是需要保护
     * isSpread      成交方式1是推单2是主播自销
     * del_status    预约单的终止状态，0是可操作，1是不可操作
     */
    public List<Map<String, String>> orders;
    /**
     * Every orders value is held as a String, so int-typed keys such as serviceType need parsing.
     * hasMore stays 0 when the JSON omits it.
     */
    public int hasMore;
}
