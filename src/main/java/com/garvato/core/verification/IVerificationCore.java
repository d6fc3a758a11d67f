package com.garvato.core.verification;

import com.garvato.core.IBaseCore;

/**
 * core接口：定义与其他组件交互的方法，由Core实现。
 */
public interface IVerificationCore extends IBaseCore {

	/**
	 * 上报验证码
	 */
	void verifyImageCode(String code);
	
	/**
	 * 主动请求更换图片
	 */
	void reqChangeImageCode();
	
	/**
	 * 取消验证码验证
	 */
	void cancelVerify();
}
