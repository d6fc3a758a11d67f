/*
 * One pushed order change: the order id, uid and nickname for boss, pp and clerk, a status code, a
 * batch-pay flag and a uid list.
 */
package com.yy.core.centerorder;

import com.yy.common.util.DontProguardClass;

@DontProguardClass
public class OrderChannelBCContent {
    public long orderId;
    public long bossUid;
    public String bossNick;
    public long ppUid;
    public String ppNick;
    public long clerkUid;
    public String clerkNick;
    // 1：同意  2：上麦 3：下麦 4：拒绝
    public int status;
    //是否预约1是0否
    public int isBatchPay;

    public long[] ppUidList;//申请陪聊时发这个

}
