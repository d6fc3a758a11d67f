// Stands in for the sign-in SDK behind the wrapper (account, SMS and third-party login, tokens): the sign-in service is not rebuilt.
package com.yy.mobile.sdkwrapper.login;

import com.yy.mobile.EventBus;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * Sends nothing anywhere. With no account service and no SMS gateway behind it, every account
 * request (password, credit, SMS, third-party, registration, picture code) is refused at once
 * with NO_SERVICE and no account is ever signed in, so the tokens and credits stay empty.
 * Anonymous login succeeds: it makes a guest uid for this run and posts the anonymous login
 * events; until then getAnoymousUid is 0. The accessors named after the SDK's parts
 * (getLoginInfo, getAccountApi ...) all give this one instance.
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

    /** No account is ever signed in, so there is no session to end; the guest uid stays for this run. */
    public void logout() {
    }

    public int login(String name, String password, int strategyType, String strategyToken) {
        return NO_SERVICE;
    }

    public int loginByCredit(long uid) {
        return NO_SERVICE;
    }

    public int loginByThirdParty(String name, String token, String subSys, String provider, String appKey) {
        return NO_SERVICE;
    }

    public int loginByThirdParty(String name, String appId, String source, String subSys, String partnerUid, String extra) {
        return NO_SERVICE;
    }

    public int loginByMobileAndSms(String mobile, String smsCode) {
        return NO_SERVICE;
    }

    public int getSmsDown(String name) {
        return NO_SERVICE;
    }

    public int getServerSendSmsDown(String mobile) {
        return NO_SERVICE;
    }

    public int checkUpSms(String name, String password) {
        return NO_SERVICE;
    }

    public int refreshPicCode(String name) {
        return NO_SERVICE;
    }

    /** False: the check could not be sent. */
    public boolean checkMobileRegister(String mobile) {
        return false;
    }

    /** False: no SMS code was ever sent, so none can match. */
    public boolean verifySmsCode(String mobile, String smsCode) {
        return false;
    }

    public int register(String mobile, String smsCode, String passwordSha1, String timestamp) {
        return NO_SERVICE;
    }

    public int registerAndLogin(String mobile, String password, String smsCode) {
        return NO_SERVICE;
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

    /** Empty: no account is signed in, so there is no credit to keep. */
    public String getCredit(long uid) {
        return "";
    }

    public void clearCredit(long uid) {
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
