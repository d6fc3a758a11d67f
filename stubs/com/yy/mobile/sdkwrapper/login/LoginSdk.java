// Stands in for the sign-in SDK behind the wrapper (account, SMS and third-party login, tokens): no sign-in service is reached; it keeps the run's accounts in memory, gives each a user record and writes each SMS code to the log.
package com.yy.mobile.sdkwrapper.login;

import com.yy.mobile.EventBus;
import com.yy.mobile.sdkwrapper.login.event.CheckRegisterEvent;
import com.yy.mobile.sdkwrapper.login.event.CreditInvalidEvent;
import com.yy.mobile.sdkwrapper.login.event.LoginAbortEvent;
import com.yy.mobile.sdkwrapper.login.event.LoginCompleteEvent;
import com.yy.mobile.sdkwrapper.login.event.LoginErrorEvent;
import com.yy.mobile.sdkwrapper.login.event.LoginVerifyFailedEvent;
import com.yy.mobile.sdkwrapper.login.event.MobileCheckResult;
import com.yy.mobile.sdkwrapper.login.event.MyInfoEvent;
import com.yy.mobile.sdkwrapper.login.event.RegisterResult;
import com.yy.mobile.sdkwrapper.login.event.RegisterResultEvent;
import com.yy.mobile.sdkwrapper.login.event.SdkLoginResultEvent;
import com.yy.mobile.sdkwrapper.login.event.SendSmsEvent;
import com.yy.mobile.sdkwrapper.login.event.SendSmsResultEvent;
import com.yy.mobile.sdkwrapper.login.event.SmsCodeDownEvent;
import com.yy.mobile.sdkwrapper.login.event.SmsSendResult;
import com.yy.mobile.sdkwrapper.login.event.SmsUpNotReceivedEvent;
import com.yy.mobile.sdkwrapper.login.event.UserInfoEvent;
import com.yy.mobile.sdkwrapper.login.event.VerifySmsCodeResultEvent;
import com.yy.mobile.sdkwrapper.login.event.account.ThirdLoginInfoEvent;
import com.yy.mobile.sdkwrapper.user.UserSdkWrapper;
import com.yy.mobile.util.log.Logger;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Sends nothing anywhere: the accounts, the SMS codes and the credit of the last sign-in live in
 * this object for the run. An SMS code is six digits, made for one number and written to the log,
 * which stands for that number's phone; it holds until the number gets a new one. Registering keeps
 * a number with its password's SHA-1 (the form the logins send) under the next uid, and a number
 * that first signs in by SMS is kept without a password; each kept account gets a user record
 * (UserSdkWrapper.Records) with the number as its nick. Each request is answered with the SDK's
 * events on the event bus, under each name the two apps subscribe to, and returns 0 (sent). A
 * sign-in gives out a new credit for its uid, good for loginByCredit until logout. Third-party
 * login and picture codes are refused at once with NO_SERVICE, and the web tokens stay empty.
 * Anonymous login makes a guest uid for this run and posts the anonymous login events; until then
 * getAnoymousUid is 0. The accessors named after the SDK's parts (getLoginInfo, getAccountApi ...)
 * all give this one instance.
 */
public class LoginSdk {

    /** The result of a request the SDK could not send. 0 means sent. */
    public static final int NO_SERVICE = -1;

    public static final LoginSdk instance = new LoginSdk();
    public static final LoginSdk INSTANCE = instance;
    public static final LoginSdk sdk = instance;

    public static final class Companion {
        public static LoginSdk getInstance() {
            return instance;
        }
    }

    public static final class Holder {
        public static LoginSdk getInstance() {
            return instance;
        }
    }

    public static final class AccountHolder {
        public static LoginSdk getAccountInfo() {
            return instance;
        }
    }

    /**
     * Codes of a refused request: the second app's login screen tells 2000 and 2001 apart, and 2122
     * is the cores' code for a wrong SMS code; the other two are this stand-in's own.
     */
    private static final int USER_NOT_FOUND = 2000;
    private static final int WRONG_PASSWORD = 2001;
    private static final int REGISTERED = 2003;
    private static final int CREDIT_INVALID = 2004;
    private static final int WRONG_SMS_CODE = 2122;
    private static final String REGISTERED_TEXT = "该手机号已注册";
    private static final String WRONG_SMS_CODE_TEXT = "短信验证码错误";
    private static final String TAG = "LoginSdk";

    /** One account kept for the run, under its mobile. */
    private static final class Account {
        final String name;
        final long uid;
        final String passwordSha1;
        boolean signedIn;

        Account(String name, long uid, String passwordSha1) {
            this.name = name;
            this.uid = uid;
            this.passwordSha1 = passwordSha1;
        }
    }

    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long lastUid = 10000000;
    /** The account whose credit the last sign-in gave out, and that credit; null once cleared. */
    private Account creditAccount;
    private String credit = "";
    private long anonymousUid;

    public LoginSdk getLoginInfo() {
        return this;
    }

    public LoginSdk getLoginApi() {
        return this;
    }

    public LoginSdk getAccountApi() {
        return this;
    }

    public LoginSdk getAuthInfo() {
        return this;
    }

    public LoginSdk getAccountInfo() {
        return this;
    }

    public LoginSdk getAccountManager() {
        return this;
    }

    public void initEventHandler() {
    }

    public synchronized void anonymousLogin() {
        if (anonymousUid == 0) {
            anonymousUid = 1 + (new SecureRandom().nextLong() & Long.MAX_VALUE) % Integer.MAX_VALUE;
        }
        com.yy.mobile.sdkwrapper.login.event.AnonymousLoginEvent event =
                new com.yy.mobile.sdkwrapper.login.event.AnonymousLoginEvent();
        event.isAnonymous = true;
        EventBus.getDefault().post(event);
        com.yy.mobile.sdkwrapper.login.event.account.AnonymousLoginEvent accountEvent =
                new com.yy.mobile.sdkwrapper.login.event.account.AnonymousLoginEvent();
        accountEvent.anonymous = true;
        EventBus.getDefault().post(accountEvent);
    }

    public synchronized long getAnoymousUid() {
        return anonymousUid;
    }

    /** Ends the session: the credit of the last sign-in is no longer accepted. */
    public synchronized void logout() {
        creditAccount = null;
    }

    /** Signs in the account of that name when the password (its SHA-1, as the apps send it) matches. */
    public synchronized int login(String name, String password, int strategyType, String strategyToken) {
        Account account = accounts.get(name);
        if (account == null) {
            refuseLogin(USER_NOT_FOUND, "用户不存在");
        } else if (account.passwordSha1 == null || !account.passwordSha1.equals(password)) {
            refuseLogin(WRONG_PASSWORD, "密码错误");
        } else {
            signIn(account);
        }
        return 0;
    }

    /** Signs in the uid whose credit the last sign-in gave out; any other uid's credit is invalid. */
    public synchronized int loginByCredit(long uid) {
        if (creditAccount != null && creditAccount.uid == uid) {
            signIn(creditAccount);
        } else {
            LoginErrorEvent error = new LoginErrorEvent();
            error.code = CREDIT_INVALID;
            error.message = "登录凭证已失效，请重新登录";
            EventBus.getDefault().post(error);
            CreditInvalidEvent invalid = new CreditInvalidEvent();
            invalid.errorCode = error.code;
            invalid.errorDesc = error.message;
            EventBus.getDefault().post(invalid);
        }
        return 0;
    }

    public int loginByThirdParty(String name, String token, String subSys, String provider, String appKey) {
        return NO_SERVICE;
    }

    public int loginByThirdParty(String name, String appId, String source, String subSys, String partnerUid, String extra) {
        return NO_SERVICE;
    }

    /** Signs in by the number's SMS code; a number without an account is registered first. */
    public synchronized int loginByMobileAndSms(String mobile, String smsCode) {
        if (!signInBySms(mobile, smsCode)) {
            refuseLogin(WRONG_SMS_CODE, WRONG_SMS_CODE_TEXT);
        }
        return 0;
    }

    public synchronized int getSmsDown(String name) {
        sendSms(name);
        return 0;
    }

    public synchronized int getServerSendSmsDown(String mobile) {
        sendSms(mobile);
        return 0;
    }

    /** Signs in when the code is the number's SMS code; otherwise the SMS has not arrived. */
    public synchronized int checkUpSms(String name, String smsCode) {
        if (!signInBySms(name, smsCode)) {
            EventBus.getDefault().post(new LoginAbortEvent());
            EventBus.getDefault().post(new SmsUpNotReceivedEvent());
        }
        return 0;
    }

    public int refreshPicCode(String name) {
        return NO_SERVICE;
    }

    /** Answers whether the number has an account: 0 when it is free to register. */
    public synchronized boolean checkMobileRegister(String mobile) {
        CheckRegisterEvent check = new CheckRegisterEvent();
        check.resultCode = accounts.containsKey(mobile) ? REGISTERED : 0;
        EventBus.getDefault().post(check);
        MobileCheckResult result = new MobileCheckResult();
        result.resultCode = check.resultCode;
        EventBus.getDefault().post(result);
        return true;
    }

    /** Answers whether the code is the number's SMS code. */
    public synchronized boolean verifySmsCode(String mobile, String smsCode) {
        VerifySmsCodeResultEvent result = new VerifySmsCodeResultEvent();
        result.success = isSmsCode(mobile, smsCode);
        if (!result.success) {
            result.errCode = WRONG_SMS_CODE;
            result.description = WRONG_SMS_CODE_TEXT;
        }
        EventBus.getDefault().post(result);
        return true;
    }

    /** Keeps a free number with its password's SHA-1 and gives it the next uid, given its SMS code. */
    public synchronized int register(String mobile, String smsCode, String passwordSha1, String timestamp) {
        RegisterResultEvent result = new RegisterResultEvent();
        result.account = mobile;
        if (!isSmsCode(mobile, smsCode)) {
            result.resultCode = WRONG_SMS_CODE;
            result.message = WRONG_SMS_CODE_TEXT;
        } else if (accounts.containsKey(mobile)) {
            result.resultCode = REGISTERED;
            result.message = REGISTERED_TEXT;
        } else {
            result.uid = keep(mobile, passwordSha1).uid;
        }
        EventBus.getDefault().post(result);
        RegisterResult answer = new RegisterResult();
        answer.resultCode = result.resultCode;
        answer.account = result.account;
        answer.message = result.message;
        answer.uid = result.uid;
        EventBus.getDefault().post(answer);
        return 0;
    }

    /** Registers a free number with its password, given its SMS code, and signs it in. */
    public synchronized int registerAndLogin(String mobile, String smsCode, String password) {
        if (!isSmsCode(mobile, smsCode)) {
            refuseLogin(WRONG_SMS_CODE, WRONG_SMS_CODE_TEXT);
        } else if (accounts.containsKey(mobile)) {
            refuseLogin(REGISTERED, REGISTERED_TEXT);
        } else {
            signIn(keep(mobile, getPasswdSha1(password)));
        }
        return 0;
    }

    private Account keep(String mobile, String passwordSha1) {
        Account account = new Account(mobile, ++lastUid, passwordSha1);
        accounts.put(mobile, account);
        UserSdkWrapper.Records.add(account.uid, mobile);
        return account;
    }

    private boolean isSmsCode(String mobile, String smsCode) {
        return smsCode != null && smsCode.equals(smsCodes.get(mobile));
    }

    /** Makes a new six-digit code for the number and sends it: the log is the number's phone. */
    private void sendSms(String mobile) {
        String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        Logger.info(TAG, "SMS to %s: your code is %s", mobile, code);
        boolean known = accounts.containsKey(mobile);
        SendSmsResultEvent sent = new SendSmsResultEvent();
        sent.skipSmsUp = known;
        EventBus.getDefault().post(sent);
        SmsCodeDownEvent down = new SmsCodeDownEvent();
        down.finished = known;
        EventBus.getDefault().post(down);
        EventBus.getDefault().post(new SendSmsEvent());
        EventBus.getDefault().post(new SmsSendResult());
    }

    private boolean signInBySms(String mobile, String smsCode) {
        if (!isSmsCode(mobile, smsCode)) {
            return false;
        }
        Account account = accounts.get(mobile);
        signIn(account != null ? account : keep(mobile, null));
        return true;
    }

    /** Gives out a new credit for the account and posts the sign-in: its uid, its info and the credit. */
    private void signIn(Account account) {
        boolean firstLogin = !account.signedIn;
        account.signedIn = true;
        creditAccount = account;
        credit = new BigInteger(128, random).toString(16);
        Logger.info(TAG, "signed in %s as uid %d", account.name, account.uid);

        LoginCompleteEvent complete = new LoginCompleteEvent();
        complete.uid = account.uid;
        complete.firstLogin = firstLogin;
        complete.mobile = account.name;
        EventBus.getDefault().post(complete);
        ThirdLoginInfoEvent credits = new ThirdLoginInfoEvent();
        credits.userId = account.uid;
        credits.credit = credit;
        credits.newUser = firstLogin;
        EventBus.getDefault().post(credits);

        UserInfoEvent info = new UserInfoEvent();
        info.loggedIn = true;
        info.uid = account.uid;
        info.passport = account.name;
        info.nick = info.sign = info.sessionKey = info.ticket = info.cookie = info.ip = info.port = "";
        EventBus.getDefault().post(info);
        MyInfoEvent myInfo = new MyInfoEvent();
        myInfo.userId = account.uid;
        myInfo.passport = account.name;
        myInfo.nickName = myInfo.sign = myInfo.cookie = myInfo.ticket = myInfo.ip = myInfo.port = "";
        myInfo.encryptedPassword = account.passwordSha1 != null ? account.passwordSha1 : "";
        EventBus.getDefault().post(myInfo);
    }

    /** The failure the SDK reports for a refused login, with the code and text the screens show. */
    private void refuseLogin(int code, String message) {
        LoginVerifyFailedEvent failed = new LoginVerifyFailedEvent();
        failed.code = code;
        failed.message = message;
        failed.verifyItems = Collections.emptyList();
        EventBus.getDefault().post(failed);
        SdkLoginResultEvent result = new SdkLoginResultEvent();
        result.errorCode = code;
        result.errorDesc = message;
        result.verifyStrategies = Collections.emptyList();
        EventBus.getDefault().post(result);
    }

    public int cancel() {
        return 0;
    }

    /** Nothing is sent: there is no signalling tunnel. */
    public void transmitDataViaSignalTunel(String serviceName, int uri, byte[] body) {
    }

    /** Nothing to tell: there is no service to move to the background. */
    public void appStatusChange(boolean foreground) {
    }

    /** The hex SHA-1 of the password's UTF-8 bytes, as logins and registrations carry it. */
    public String getPasswdSha1(String password) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(password.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The credit the last sign-in gave out, when it was for this uid; else empty. */
    public synchronized String getCredit(long uid) {
        return creditAccount != null && creditAccount.uid == uid ? credit : "";
    }

    /** The uid signed in by the last sign-in, until logout or its credit is cleared; else 0. */
    public synchronized long getSignedInUid() {
        return creditAccount != null ? creditAccount.uid : 0;
    }

    public synchronized void clearCredit(long uid) {
        if (creditAccount != null && creditAccount.uid == uid) {
            creditAccount = null;
        }
    }

    public String getWebToken() {
        return "";
    }

    public String getOTP(String appId) {
        return "";
    }

    public String getToken(String appId) {
        return "";
    }

    public String getDeviceData() {
        return "";
    }
}
