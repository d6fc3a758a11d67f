/*
 * Holds the fields of the blacklist interface response: a numeric result and a list of string
 * maps, plus a nested user profile record.
 */
package com.yy.core.blacklist.bean;

import com.yy.common.util.DontProguardClass;

import java.util.List;
import java.util.Map;

/**
 * 接口返回的数据类
 */
@DontProguardClass
public class BlackListRes {

	@DontProguardClass
	public static class BlackListUserInfo{
		public String nickName;;
		public String iconUrl;
		public int sex;
		public int age;
		public long userId;
	}

	public int result;
	public List<Map<String, String>> list;
}
