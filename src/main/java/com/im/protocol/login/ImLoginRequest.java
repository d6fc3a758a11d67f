/*
 * Builds the requests that the client sends to the login module: sign-in, sign-out, network and
 * app state, system info, online state and readiness. Every class inherits module type 0 from
 * ImLoginBaseReq and returns its own type number, 1 to 7. Where a class has fields, encode pushes
 * them in declared order and then calls super.encode(). ImReqLogout has no fields, so its bytes
 * come from the base encode alone.
 */
package com.im.protocol.login;

import com.im.protobase.ProtoReq;

/**
 * Requests to the IM login module (module 0). Each pushes its fields in the order they are
 * declared.
 */
public class ImLoginRequest {

    /** Base of the login module's requests. */
    public abstract static class ImLoginBaseReq extends ProtoReq {
        @Override
        public int getModuleType() {
            return 0;
        }
    }

    /** Signs in to the IM service. */
    public static class ImReqLogin extends ImLoginBaseReq {
        public int uid;
        public String name;
        public byte[] password;
        public byte status;
        public byte[] cookie;
        public byte[] token;
        public int loginType;
        public boolean anonymous;
        public int extraFlag;
        public boolean sync;

        /**
         * All ten fields are given up front; the arrays are stored by reference, so a caller who
         * changes them before encode changes what is sent.
         */
        public ImReqLogin(int uid, String name, byte[] password, byte status, byte[] cookie, byte[] token,
                          int loginType, boolean anonymous, int extraFlag, boolean sync) {
            this.uid = uid;
            this.name = name;
            this.password = password;
            this.status = status;
            this.cookie = cookie;
            this.token = token;
            this.loginType = loginType;
            this.anonymous = anonymous;
            this.extraFlag = extraFlag;
            this.sync = sync;
        }

        @Override
        public int getType() {
            return 1;
        }

        @Override
        public byte[] encode() {
            // Values go out by position, so none may be skipped or reordered; a null array or
            // string is passed to pushBytes or pushString as it is.
            pushInt(uid);
            pushString(name);
            pushBytes(password);
            pushByte(status);
            pushBytes(cookie);
            pushBytes(token);
            pushInt(loginType);
            pushBool(anonymous);
            pushInt(extraFlag);
            pushBool(sync);
            return super.encode();
        }
    }

    /** Signs out. */
    public static class ImReqLogout extends ImLoginBaseReq {
        @Override
        public int getType() {
            return 2;
        }
    }

    /** Tells the service the phone's network state. */
    public static class ImReqNetworkStatus extends ImLoginBaseReq {
        /**
         * Sent as an int with no check.
         */
        public int status;

        public ImReqNetworkStatus(int status) {
            this.status = status;
        }

        @Override
        public int getType() {
            return 3;
        }

        @Override
        public byte[] encode() {
            pushInt(status);
            return super.encode();
        }
    }

    /** Tells the service about this phone and app, before any login. */
    public static class ImReqSetSystemInfo extends ImLoginBaseReq {
        public byte systemType;
        public byte netType;
        public byte initNetType;
        public int mcc;
        public int mnc;
        public byte[] appKey;
        public byte[] extraInfo;
        public int clientType;
        public int extraFlag;
        public String sdkVersion;
        public String deviceId;
        public String phoneModel;
        public String systemVersion;
        public String logPath;

        /**
         * Only systemType and netType come through the constructor; the other twelve fields stay 0
         * or null until the caller assigns them, and encode pushes all fourteen either way.
         */
        public ImReqSetSystemInfo(byte systemType, byte netType) {
            this.systemType = systemType;
            this.netType = netType;
        }

        @Override
        public int getType() {
            return 4;
        }

        @Override
        public byte[] encode() {
            // The order is three bytes, two ints, two byte arrays, two ints and five strings; an
            // unset string or array still takes its slot.
            pushByte(systemType);
            pushByte(netType);
            pushByte(initNetType);
            pushInt(mcc);
            pushInt(mnc);
            pushBytes(appKey);
            pushBytes(extraInfo);
            pushInt(clientType);
            pushInt(extraFlag);
            pushString(sdkVersion);
            pushString(deviceId);
            pushString(phoneModel);
            pushString(systemVersion);
            pushString(logPath);
            return super.encode();
        }
    }

    /** Sets the online state shown to others. */
    public static class ImReqChangeOnlineStatus extends ImLoginBaseReq {
        /**
         * Sent as a single byte, so only values from -128 to 127 fit.
         */
        public byte status;

        public ImReqChangeOnlineStatus(byte status) {
            this.status = status;
        }

        @Override
        public int getType() {
            return 5;
        }

        @Override
        public byte[] encode() {
            pushByte(status);
            return super.encode();
        }
    }

    /** Tells the service whether the app runs in the background. */
    public static class AppStatusReq extends ImLoginBaseReq {
        public boolean inBackground;

        public AppStatusReq(boolean inBackground) {
            this.inBackground = inBackground;
        }

        @Override
        public int getType() {
            return 6;
        }

        @Override
        public byte[] encode() {
            pushBool(inBackground);
            return super.encode();
        }
    }

    /** Tells the service whether the client is ready for its messages. */
    public static class ImReqSetReady extends ImLoginBaseReq {
        /**
         * A single bool: true says the client is ready, and false takes that back.
         */
        public boolean ready;

        public ImReqSetReady(boolean ready) {
            this.ready = ready;
        }

        @Override
        public int getType() {
            return 7;
        }

        @Override
        public byte[] encode() {
            pushBool(ready);
            return super.encode();
        }
    }
}
