/*
 * Reply for a category page of companion cards. The data object carries the category id, result
 * code, message, unit, endFlag and isNewer values, and the card list.
 */
package com.yy.peiwan.home.module;

import com.yy.common.util.DontProguardClass;
import com.yy.core.home.NewHomeConfig;

import java.util.List;

/**
 * 主页详情数据结果
 *
 */
@DontProguardClass
public class CategoryPageResult {

	public TypePageData data;


	/**
	 * Non-static inner class, so an instance can only exist with an enclosing CategoryPageResult.
	 */
	public class TypePageData {

		public long categoryId;
		public String msg;
		public int result;

		public String unit;
		public int endFlag;
		public int isNewer;

		/**
		 * Cards use the NewHomeConfig card type, the same type the home deserializer uses for
		 * components 103 and 104.
		 */
		public List<NewHomeConfig.UserInfoCardData> babys;

		@Override
		public String toString() {
			return "TypePageData{" +
					"categoryId=" + categoryId +
					", msg='" + msg + '\'' +
					", result=" + result +
					", endFlag=" + endFlag +
					", unit='" + unit + '\'' +
					", isNewer=" + isNewer +
					", babys=" + babys +
					'}';
		}
	}

	@Override
	public String toString() {
		return "CategoryPageResult{" +
				"data=" + data +
				'}';
	}
}
