/*
 * Holds the state of one phone registration or SMS password change in a single process-wide
 * instance, and passes checked requests to the UICalls SDK. A caller gets the object from
 * getInstance and calls beginSession, which sets up the SDK once and clears earlier state. It then
 * fills fields through the setters, asks for a code with requestRegisterSms or requestPasswordSms,
 * and finishes with registerAccount or modifyPassword, which read the cached phone, code and
 * password. Each request method checks its input here and returns a LocalError. SUCCESS only means
 * the checks passed and the SDK call returned; no SDK result is examined.
 */
package com.yy.core.auth.account;

import android.os.Bundle;
import android.os.SystemClock;

import com.yy.common.mLog.MLog;
import com.yy.common.util.AppMetaDataUtil;
import com.yy.common.util.AppContextHolder;
import com.yy.common.util.PasswordUtil;
import com.yy.udbsdk.UICalls;
import com.yy.udbsdk.UIError;
import com.yy.udbsdk.UIListener;

/**
 * 注册修改密码业务类
 */
public class AccountCenterCore implements IAccountCenterCore {

    private static final String TAG = "AccountModel";

    /**
     * Created lazily by getInstance and shared by every caller in the process.
     */
    private static IAccountCenterCore instance;

    /**
     * Static, so the library-error handler and app id are set at most once per process, not once
     * per session.
     */
    private static boolean libHandlerSet = false;

    /**
     * Static and cleared only by the load-error handler for error code -1018. Once false, every
     * UICalls request is skipped, but the send and submit methods still record state and return
     * SUCCESS.
     */
    private static boolean sdkEnabled = true;

    /**
     * 账号信息，当用户正在注册或修改密码时，在未完全完成前填写的信息都会被缓存在这里
     */
    private String account;

    /**
     * Set by setPhoneNumber and overwritten by each successful send*Sms. doRegister and
     * doModifyPassword send it as "mobile" without checking it again.
     */
    private String phoneNumber;

    /**
     * Taken from SystemClock.uptimeMillis in beginSession and set to 0 by resetSession.
     */
    private long sessionStartUptime = 0;

    /**
     * Taken from SystemClock.elapsedRealtime, a different clock from sessionStartUptime, so the
     * two must not be subtracted from each other. A value of 0 means no code has been sent since
     * the last reset or phone change.
     */
    private long smsSentElapsed = 0;

    private boolean smsPending = false;

    private String smsCode;

    private String password;

    /**
     * This flag and the next two are not cleared by resetSession, so they carry over from one
     * session to the next.
     */
    private boolean agreementChecked = false;

    private boolean rememberPassword = false;

    private boolean thirdPartyEnabled = false;

    /**
     * 60 * 1000 = 60000 ms. With the 1000 ms tick this gives a 60-tick countdown, for example:
     * sent at 100000, a resend is allowed from 160000.
     */
    private static final long SMS_WAIT_MS = 60 * 1000;

    private static final long TICK_INTERVAL_MS = 1000;

    /**
     * The send methods reject any template without the "{{code}}" placeholder; this default passes
     * that check.
     */
    private static final String DEFAULT_SMS_TEMPLATE = "亲爱的手机YY用户，您本次操作的验证码为{{code}}.";

    /**
     * The same listener is passed to all four SDK requests.
     */
    private UIListener callback = new UIListener() {

        @Override
        public void onError(UIError e) {
        }

        @Override
        public void onDone(Bundle bundle) {
        }

        @Override
        public void onCancel() {
        }
    };

    private AccountCenterCore() {
    }

    /**
     * Synchronized so that two threads calling at the same time still create only one instance.
     */
    public static synchronized IAccountCenterCore getInstance() {
        if (instance == null) {
            instance = new AccountCenterCore();
        }

        return instance;
    }

    /**
     * Catches Throwable rather than Exception, so Errors from native-library loading are logged
     * instead of escaping beginSession.
     */
    private void initUdbSdk() {
        try {
            if (!libHandlerSet) {
                libHandlerSet = true;
                UICalls.setLoadLibraryErrorHandler(new UIListener() {

                    @Override
                    public void onDone(Bundle bundle) {
                        MLog.info(this, "udk so load done.");
                    }

                    @Override
                    public void onError(UIError e) {
                        MLog.warn(this, e.errorMessage);
                        // Only this error code turns the SDK off; any other load error is just
                        // logged.
                        if (e != null && e.errorCode == -1018) {
                            MLog.warn(this, "wangxiaoming" + e.errorMessage);
                            sdkEnabled = false;
                        }
                    }

                    @Override
                    public void onCancel() {
                        MLog.info(this, "udk so load been canceled.");
                    }
                });
                // libHandlerSet is already true at this point, so this configuration is never
                // retried, even if it throws or is skipped.
                if (sdkEnabled) {
                    UICalls.setAppid("YOUR_APP_ID");
                    UICalls.setTestMode(false);
                }
            }
        } catch (Throwable e) {
            MLog.error(this, e);
        }
    }

    @Override
    public long getSmsWaitMs() {
        return SMS_WAIT_MS;
    }

    @Override
    public long getTickIntervalMs() {
        return TICK_INTERVAL_MS;
    }

    @Override
    public String getSmsTemplate() {
        return DEFAULT_SMS_TEMPLATE;
    }

    @Override
    public synchronized long beginSession() {
        initUdbSdk();
        this.resetSession();
        this.sessionStartUptime = SystemClock.uptimeMillis();
        return sessionStartUptime;
    }

    @Override
    public synchronized long getSessionStartUptime() {
        return sessionStartUptime;
    }

    @Override
    public long getSmsSentElapsed() {
        return this.smsSentElapsed;
    }

    @Override
    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    @Override
    public String getSmsCode() {
        return this.smsCode;
    }

    @Override
    public void setAccount(String account) {
        this.account = account;
    }

    @Override
    public String getAccount() {
        return this.account;
    }

    @Override
    public void setPhoneNumber(String phoneNumber) {
        // Changing the number clears the send time, so a new number does not inherit the old
        // resend wait. The number is also copied into account.
        this.smsPending = false;
        this.smsSentElapsed = 0;
        this.phoneNumber = phoneNumber;
        this.account = phoneNumber;
    }

    @Override
    public String getPhoneNumber() {
        return this.phoneNumber;
    }

    @Override
    public boolean isAgreementChecked() {
        return this.agreementChecked;
    }

    @Override
    public void setAgreementChecked(boolean checked) {
        this.agreementChecked = checked;
    }

    @Override
    public boolean isRememberPassword() {
        return this.rememberPassword;
    }

    @Override
    public void setRememberPassword(boolean checked) {
        this.rememberPassword = checked;
    }

    @Override
    public boolean isSmsPending() {
        return this.smsPending;
    }

    @Override
    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public String getPassword() {
        return this.password;
    }

    @Override
    public LocalError requestRegisterSms() {
        // Uses the cached phone number and the built-in template. Send a custom template through
        // sendRegisterSms directly.
        return this.sendRegisterSms(this.phoneNumber, DEFAULT_SMS_TEMPLATE);
    }

    @Override
    public LocalError sendRegisterSms(String phoneNumber, String smsTmpl) {
        LocalError ret = LocalError.FAIL;
        try {
            // Checks only that the length is 11, not that every character is a digit; a
            // 10-character "1380013800" gives INVALID_PHONE_NUMBER. The phone is checked first, so
            // if both inputs are bad the phone error is reported. Any exception leaves the result
            // at FAIL.
            if (phoneNumber == null || phoneNumber.length() != 11) {
                ret = LocalError.INVALID_PHONE_NUMBER;
            } else if (smsTmpl == null || !smsTmpl.contains("{{code}}")) {
                ret = LocalError.INVALID_SMS_TEMPLATE;
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("mobile", phoneNumber);
                bundle.putString("smsText", smsTmpl);
                if (sdkEnabled) {
                    UICalls.sendSmsVerifyForReg(AppContextHolder.getInstance().getContext(), this.callback, bundle);
                }

                this.smsSentElapsed = SystemClock.elapsedRealtime();
                // The number actually sent to replaces the cached one, so the later doRegister
                // submits that same number.
                this.phoneNumber = phoneNumber;
                MLog.info(this, "request sms code for registration,with phoneNUmber " + phoneNumber);
                ret = LocalError.SUCCESS;
            }
        } catch (Exception e) {
            MLog.error(this, e);
        }
        return ret;
    }

    @Override
    public LocalError registerAccount() {
        return this.doRegister(this.smsCode, this.password);
    }

    @Override
    public LocalError doRegister(String smsCode, String password) {
        LocalError ret = LocalError.FAIL;
        try {
            // The code must be exactly 6 characters and is checked before the password. The
            // password needs at least 6 characters and must pass PasswordUtil.isInvalid.
            if (smsCode == null || smsCode.length() != 6) {
                ret = LocalError.INVALID_SMS_CODE;
            } else if (password == null || password.length() < 6 || PasswordUtil.isInvalid(password)) {
                ret = LocalError.INVALID_PASSWORD;
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("mobile", this.phoneNumber);
                // The code gets a channel suffix. For code "123456" and channel "abc", the value
                // is "123456|sjyy_abc.sys_2". doModifyPassword sends its code without a suffix.
                String verifyCode = smsCode + "|sjyy_" + AppMetaDataUtil.getChannelId(AppContextHolder.getInstance().getContext()) + ".sys_2";
                bundle.putString("verifyCode", verifyCode);
                bundle.putString("password", password);
                if (sdkEnabled) {
                    UICalls.doSmsReg(AppContextHolder.getInstance().getContext(), this.callback, bundle);
                }

                MLog.info(this, "do register with phone number " + this.phoneNumber);
                ret = LocalError.SUCCESS;
            }
        } catch (Exception e) {
            MLog.error(this, e);
        }
        return ret;
    }

    @Override
    public LocalError requestPasswordSms() {
        return this.sendPasswordSms(this.phoneNumber, DEFAULT_SMS_TEMPLATE);
    }

    @Override
    public LocalError sendPasswordSms(String phoneNumber, String smsTmpl) {
        LocalError ret = LocalError.FAIL;
        try {
            // Same checks and order as sendRegisterSms; only the SDK call and the log text differ.
            if (phoneNumber == null || phoneNumber.length() != 11) {
                ret = LocalError.INVALID_PHONE_NUMBER;
            } else if (smsTmpl == null || !smsTmpl.contains("{{code}}")) {
                ret = LocalError.INVALID_SMS_TEMPLATE;
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("mobile", phoneNumber);
                bundle.putString("smsText", smsTmpl);
                if (sdkEnabled) {
                    UICalls.sendSmsVerifyForPwd(AppContextHolder.getInstance().getContext(), this.callback, bundle);
                }

                this.smsSentElapsed = SystemClock.elapsedRealtime();
                this.phoneNumber = phoneNumber;
                MLog.info(this, "request sms code for modify pwd with phone number " + phoneNumber);
                ret = LocalError.SUCCESS;
            }
        } catch (Exception e) {
            MLog.error(this, e);
        }
        return ret;
    }

    @Override
    public LocalError modifyPassword() {
        return this.doModifyPassword(this.smsCode, this.password);
    }

    @Override
    public LocalError doModifyPassword(String verifyCode, String password) {
        LocalError ret = LocalError.FAIL;
        try {
            if (verifyCode == null || verifyCode.length() != 6) {
                ret = LocalError.INVALID_SMS_CODE;
            } else if (password == null || password.length() < 6 || PasswordUtil.isInvalid(password)) {
                ret = LocalError.INVALID_PASSWORD;
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("mobile", this.phoneNumber);
                // The raw 6-character code is sent unchanged here, unlike the suffixed form built
                // in doRegister.
                bundle.putString("verifyCode", verifyCode);
                bundle.putString("password", password);
                if (sdkEnabled) {
                    UICalls.doSmsModifyPwd(AppContextHolder.getInstance().getContext(), this.callback, bundle);
                }

                MLog.info(this, "do modify pwd with phone number." + this.phoneNumber);
                ret = LocalError.SUCCESS;
            }
        } catch (Exception e) {
            MLog.error(this, e);
        }
        return ret;
    }

    @Override
    public void setThirdPartyEnabled(boolean enabled) {
        this.thirdPartyEnabled = enabled;
    }

    @Override
    public boolean isThirdPartyEnabled() {
        return this.thirdPartyEnabled;
    }

    /**
     * Clears only the data for the current flow; the agreement, remember-password and third-party
     * flags are left as they are.
     */
    private void resetSession() {
        this.account = null;
        this.phoneNumber = null;
        this.password = null;
        this.smsSentElapsed = 0;
        this.sessionStartUptime = 0;
        this.smsPending = false;
        this.smsCode = null;
    }
}
