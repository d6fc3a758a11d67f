/*
 * Response type whose data list carries the banner entries; it extends BaseEntity.
 */
package com.yy.peiwan.moment.bean;

import com.yy.core.room.protocol.BaseEntity;

import java.util.List;

public class BannerRsp extends BaseEntity {
    public List<MomentBannerItem> data;
}
