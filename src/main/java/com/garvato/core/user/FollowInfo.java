/*
 * ORMLite entity for one follow relation in table User_FollowInfo, keyed by a string built from
 * both user ids; UserDb writes, reads and searches it by either id column.
 */
package com.garvato.core.user;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 关注关系
 * 
 */
@DatabaseTable(tableName = "User_FollowInfo")
public class FollowInfo {

	public static final String followerIdColumn = "followerId";
	public static final String followingIdColumn = "followingId";

	/** 主键 followerId + followingId  */
	@DatabaseField(useGetSet = true, id = true)
	private String id;
	
	/** 被关注（被follow）的用户userId */
	@DatabaseField(columnName = followingIdColumn)
	public long followingId;

	/** 关注其他用户（follow他人）的用户userId */
	@DatabaseField(columnName = followerIdColumn)
	public long followerId;
	
	@DatabaseField
	public String followingRemark;
	
	@DatabaseField
	public String followerRemark;
	
	/**
	 * Builds the key lazily as follower id, a space, then following id, so 12 and 34 give "12 34";
	 * once built, later id changes leave it as is.
	 */
	public String getId() {
		if (id == null) {
			id = followerId + " " + followingId;
		}
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

}
