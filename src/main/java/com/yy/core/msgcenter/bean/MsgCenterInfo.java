/*
 * One message-centre entry as decoded from server JSON. Its identity comes from module, pushId and
 * createTimeMs together, while compareTo orders it against a bare pushId value.
 */
package com.yy.core.msgcenter.bean;

import android.support.annotation.NonNull;

import com.yy.common.util.DontProguardClass;

import java.io.Serializable;

@DontProguardClass
public class MsgCenterInfo implements Serializable, Comparable<Long> {

    private static final long serialVersionUID = -1157876349353291439L;

    // 订单通知消息
    public static final int TYPE_ORDER_MSG = 1;

    // 系统消息
    public static final int TYPE_SYS_MSG = 2;

    /**
     * The TYPE_ constants are distinct single bits (1, 2, 4, 8, 16), so each one occupies its own
     * bit of an int.
     */
    public static final int TYPE_PAI_MSG = 4;

    // 抢订单消息
    public static final int TYPE_QIANG_MSG = 8;

    // 抢单消息
    public static final int TYPE_GRAB_ORDER = 16;


    /**
     * Left out of equals and hashCode, so marking an entry invalid does not change how it matches
     * in sets or maps.
     */
    public boolean isInvalid = false;

    public long pushId;
    public int module;
    public String link;
    public String title;
    public String desc;
    public String backgroundImg;
    public long createTimeMs;
    public int tooltip;
    public int showDuration;
    public String data;

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("MsgCenterInfo{");
        sb.append("pushId=").append(pushId);
        sb.append(", module=").append(module);
        sb.append(", link='").append(link).append('\'');
        sb.append(", title='").append(title).append('\'');
        sb.append(", desc='").append(desc).append('\'');
        sb.append(", backgroundImg='").append(backgroundImg).append('\'');
        sb.append(", createTimeMs=").append(createTimeMs);
        sb.append(", tooltip=").append(tooltip);
        sb.append(", showDuration=").append(showDuration);
        sb.append(", data='").append(data).append('\'');
        sb.append(", isInvalid=").append(isInvalid);
        sb.append('}');
        return sb.toString();
    }


    /**
     * Two entries are equal only when module, pushId and createTimeMs all match. Title, link,
     * data, isInvalid and every other field are ignored.
     */
    @Override
    public boolean equals(Object o) {
        return o != null && o instanceof MsgCenterInfo && ((MsgCenterInfo) o).module == this.module
                && ((MsgCenterInfo) o).pushId == this.pushId && ((MsgCenterInfo) o).createTimeMs == this.createTimeMs;
    }

    /**
     * Uses the same three fields as equals and has to stay in step with it. Each long is folded by
     * XOR with its upper half. For example, pushId = (1L<<32)|5 gives (int)((2^32+5)^1) = 4.
     */
    @Override
    public int hashCode() {
        int result = module;
        result = 31 * result + (int) (pushId ^ (pushId >>> 32));
        result = 31 * result + (int) (createTimeMs ^ (createTimeMs >>> 32));
        return result;
    }

    /**
     * Serializable holder for boss, clerk, channel and message fields.
     */
    @DontProguardClass
    public static class Data implements Serializable {

        private static final long serialVersionUID = -6731746067039632009L;

        public String bossImg;
        public int succeedCount;
        public String boss_logo;
        public long channel_id;
        public int channel_type;
        public long message_id;
        public String msg;
        public int category_id;
        public String category_name;
        public String bossnick;
        public String boss_nick;
        public long clerk_uid;
        public long channelId;
        public long boss_uid;
        public int sign_msg_type;
        public int count;
        public long time;
        public int offical_msg_type;
        public long bossuid;
        public String clerk_nick;

    }

    /**
     * Compares against a Long pushId value rather than another entry. For example, pushId 10
     * against 7 gives 1, and against 10 gives 0. Unboxing a null argument would throw
     * NullPointerException.
     */
    @Override
    public int compareTo(@NonNull Long o) {
        return this.pushId == o ? 0 : this.pushId > o ? 1 : -1;
    }
}
