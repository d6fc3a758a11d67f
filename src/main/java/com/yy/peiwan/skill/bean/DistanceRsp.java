/*
 * Adds a single String data field to the fields inherited from BaseEntity.
 */
package com.yy.peiwan.skill.bean;

import com.yy.core.room.protocol.BaseEntity;

public class DistanceRsp extends BaseEntity {
    public String data;
}
