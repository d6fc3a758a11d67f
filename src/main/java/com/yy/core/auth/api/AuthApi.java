/*
 * Declares two request calls, one that sends a verification SMS and one that binds a mobile number
 * to an account. Each method carries @SmartUri values, each argument a @SmartParam key, and each
 * call returns an RxJava Observable of BaseEntity. The request is built from the annotation keys,
 * not from the Java parameter names.
 */
package com.yy.core.auth.api;

import com.yy.core.room.protocol.BaseEntity;
import com.yy.core.yyp.smart.anotation.SmartParam;
import com.yy.core.yyp.smart.anotation.SmartUri;

import io.reactivex.Observable;

/**
 * In bindMobileAccount the mobilePassport argument goes out under the key "tencentAccount", not
 * under its own name.
 */
public interface AuthApi {

    /**
     * 发送验证短信
     *
     * @param mobile
     *            手机号
     *
     * @param version
     *            APP版本号
     */
    @SmartUri(max = 101, minReq = 973, minRsp = 974)
    Observable<BaseEntity> sendVerifySms(@SmartParam("mobile") String mobile,
                                  @SmartParam("version") String version);

    /**
     * 绑定手机号码YY帐号
     *
     * @param userId
     *            用户uid
     *
     * @param mobilePassport
     *            腾讯账号
     *
     * @param mobile
     *            本地手机号
     *
     * @param verifyCode
     *            短信验证码
     *
     * @param version
     *            APP版本号
     */
    @SmartUri(max = 101, minReq = 969, minRsp = 970)
    Observable<BaseEntity> bindMobileAccount(@SmartParam("uid") long userId,
                                      @SmartParam("tencentAccount") String mobilePassport,
                                      @SmartParam("mobile") String mobile,
                                      @SmartParam("verifyCode") String verifyCode,
                                      @SmartParam("version") String version);
}
