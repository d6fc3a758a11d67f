package com.yy.core.auth.account;

/**
 * 账号中心逻辑类<br>
 *
 * 本接口提供账号注册、密码修改、短信发送等相关功能。
 *
 */
public interface IAccountCenterCore {

    /**
     * 抽取账号注册、短信验证的错误
     */
    public static enum LocalError {
        /**
         * In AccountCenterCore this means local checks passed and the request was handed off; the
         * result of the server call is not reported.
         */
        SUCCESS,
        /**
         * Returned when an exception is thrown during validation or dispatch.
         */
        FAIL,
        /**
         * Number is null or not exactly 11 characters.
         */
        INVALID_PHONE_NUMBER,
        /**
         * Code is null or not exactly 6 characters.
         */
        INVALID_SMS_CODE,
        /**
         * Password is null, shorter than 6 characters, or rejected by PasswordUtil.
         */
        INVALID_PASSWORD,
        /**
         * Template is null or lacks the {{code}} placeholder.
         */
        INVALID_SMS_TEMPLATE
    }

    /**
     * 获取用户发送短信验证码的最短等待时间，短信验证码发送之后在该等待时间内无法再发，在这
     * 段时间里UI应该不响应用户点击“发送短信”的操作。
     *
     * @return 最短等待时间（毫秒）
     */
    long getSmsWaitMs();

    /**
     * 获取注册时间tick间隔（用定时器来实现等待），单位毫秒
     *
     * @return 定时器tick间隔
     */
    long getTickIntervalMs();

    /**
     * 获取短信模板，该模板标识服务器拼接短信内容的基础模板
     *
     * @return 短信模板
     */
    String getSmsTemplate();

    /**
     * 开启一次账号注册、短信验证会话<br>
     * 标识在账号注册、密码修改、短信验证的完整流程之前，需要重新初始化流程中涉及到的变量
     *
     * @return 会话开始时间戳
     */
    long beginSession();

    /**
     * 获取当前账号注册、短信验证会话的开始时间（毫秒开机时间）
     *
     * @return 开始时间
     */
    long getSessionStartUptime();

    /**
     * 获取短信发送时的毫秒开机时间
     *
     * @return 短信发送开机时间
     */
    long getSmsSentElapsed();

    /**
     * 设置短信验证码
     *
     * @param smsCode 短信验证码
     */
    void setSmsCode(String smsCode);

    /**
     * 获取短信验证码
     *
     * @return 短信验证码
     */
    String getSmsCode();

    /**
     * 设置账号
     *
     * @param account 账号
     */
    void setAccount(String account);

    /**
     * 获取账号
     *
     * @return 账号
     */
    String getAccount();

    /**
     * 设置手机号码<br>
     *
     * 本方法在重新设置手机号码的同时会将号码发送短信验证码的毫秒开机时间置0<br>
     * （意味着已有的发送时间将会被重置）
     *
     * @param phoneNumber 手机号码
     */
    void setPhoneNumber(String phoneNumber);

    /**
     * 获取手机号
     *
     * @return 手机号
     */
    String getPhoneNumber();

    /**
     * 获取《YY服务与隐私条款》勾选状态
     *
     * @return YY条款勾选状态
     */
    boolean isAgreementChecked();

    /**
     * 设置《YY服务与隐私条款》勾选状态
     *
     * @param checked YY条款勾选状态
     */
    void setAgreementChecked(boolean checked);

    /**
     * 获取《记住密码》选项勾选状态
     *
     * @return 记住密码勾选状态
     */
    boolean isRememberPassword();

    /**
     * 设置《记住密码》选项勾选状态
     *
     * @param checked 记住密码勾选状态
     */
    void setRememberPassword(boolean checked);

    /**
     * 获取短信发送的等待状态
     *
     * @return 短信发送的等待状态
     */
    boolean isSmsPending();

    /**
     * 设置密码
     *
     * @param password 密码
     */
    void setPassword(String password);

    /**
     * 获取刚刚设置过的密码
     *
     * @return 账号密码
     */
    String getPassword();

    /**
     * 请求给当前手机号采取短信验证<br>
     * 本方法会调用sendRegisterSms(String phoneNumber, String smsTmpl) 发送验证码。<br>
     *
     * @return 错误码
     */
    LocalError requestRegisterSms();

    /**
     * 给指定的手机号码通过指定的短信模板内容发送一条短信<br>
     * 使用本方法调用udb sdk的sendSmsVerifyForReg接口,这个接口是针对注册流程填写手机号码之后发送短信的
     *
     * @param phoneNumber 手机号码
     * @param smsTmpl 短信模板
     * @return 错误码
     */
    LocalError sendRegisterSms(String phoneNumber, String smsTmpl);

    /**
     * 账号注册<br>
     * 本方法使用本类的setPassword方法设置的密码和doRegister方法进行注册
     *
     * @return 错误码
     */
    LocalError registerAccount();

    /**
     * 账号注册<br>
     * 使用短信验证码和密码进行注册
     *
     * @param smsCode 短信验证码
     * @param password 账号密码
     * @return 错误码
     */
    LocalError doRegister(String smsCode, String password);

    /**
     * 请求短信验证码以修改密码<br>
     *
     * 调用sendPasswordSms(String phoneNumber, String smsTmpl)
     *
     * @return 错误码
     */
    LocalError requestPasswordSms();

    /**
     * 发送短信验证码，修改密码<br>
     *
     * 使用指定手机号码和短信模板发送验证码
     *
     * @param phoneNumber 手机号码
     * @param smsTmpl 短信模板
     * @return 错误码
     */
    LocalError sendPasswordSms(String phoneNumber, String smsTmpl);

    /**
     * 根据当前的手机密码和短信验证码修改密码
     *
     * @return 错误码
     */
    LocalError modifyPassword();

    /**
     * 修改密码<br>
     *
     * 使用手机号码、短信验证码和新密码重设密码
     *
     * @param smsCode 短信验证码
     * @param pwd 新密码
     * @return 错误码
     */
    LocalError doModifyPassword(String smsCode, String pwd);

    /**
     * 设置第三方登录的入口支持情况
     *
     * @param enabled 第三方登录支持情况，true-支持，false-不支持
     */
    void setThirdPartyEnabled(boolean enabled);

    /**
     * 获取第三方登录的入口支持情况<br>
     *
     * @return 如果第三方登录入口支持，返回true；否则返回false
     */
    boolean isThirdPartyEnabled();
}
