/*
 * Response carrying a page of MomentItem entries for a uid, together with an int hasMore; toString
 * prints all three.
 */
package com.yy.peiwan.moment.bean;

import com.yy.core.room.protocol.BaseEntity;

import java.util.List;

/**
 * 动态数据列表，返回是否有更多和具体动态信息
 */
public class MomentListRsp extends BaseEntity {
    public long uid;
    /**
     * An int rather than a boolean, so callers compare it as a number.
     */
    public int hasMore;
    public List<MomentItem> data;

    @Override
    public String toString() {
        return "MomentListRsp{" +
                "uid=" + uid +
                ", hasMore=" + hasMore +
                ", data=" + data +
                '}';
    }
}
