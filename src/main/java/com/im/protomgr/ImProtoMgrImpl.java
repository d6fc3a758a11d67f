/*
 * Links Java modules to the native SDK. It owns an ImSdk, created only when the native library
 * loaded, and builds the login, channel and report modules on demand. Requests go through
 * sendRequest, which encodes them and passes them down, or drops them when the SDK is absent or
 * the request is invalid. Native events arrive in onEvent and are routed by module type to login
 * (0), channel (100) or report (3), but only if that module already exists. It also holds session
 * values: an app id, a tag, and copies of the token and extra bytes.
 */
package com.im.protomgr;

import android.content.Context;

import com.duowan.mobile.utils.IMLog;
import com.im.base.IIMAPICallback;
import com.im.base.ImImplBase;
import com.im.channel.ImChannelImpl;
import com.im.jni.ImSdk;
import com.im.login.ImLoginImpl;
import com.im.protobase.ProtoReq;
import com.im.report.ImReportImpl;

public class ImProtoMgrImpl implements IIMAPICallback {
    /**
     * This field is static, so every instance shares the last Context given to init, and
     * getContext returns it even on an instance that was never initialised.
     */
    private static Context context;
    
    private ImSdk sdk = null;
    private ImLoginImpl loginImpl;
    private ImChannelImpl channelImpl;
    private ImReportImpl reportImpl;
    
    private int appId;
    private byte[] extra;
    private byte[] token;
    private String tag;
    
    /**
     * When libLoaded is false, sdk stays null and sendRequest later refuses every request;
     * otherwise the SDK receives this object as its IIMAPICallback.
     */
    public ImProtoMgrImpl(boolean libLoaded) {
        if (!libLoaded) {
            IMLog.error(this, "ImSdk LoadLibrary failed,don't call native init!!!");
            sdk = null;
        } else {
            sdk = new ImSdk(this);
        }
    }
    
    // ///////////////////
    // /Modules
    // ///////////////////
    
    public boolean isSupported(int module) {
        // No module reports as supported, because the switch has only a default branch returning
        // false.
        switch (module) {
        default:
            return false;
        }
    }
    
    public ImLoginImpl getLoginImpl() {
        if (loginImpl == null) {
            loginImpl = new ImLoginImpl(this);
        }
        
        return loginImpl;
    }
    
    public ImImplBase getChannelImpl() {
        if (channelImpl == null) {
            channelImpl = new ImChannelImpl(this);
        }
        
        return channelImpl;
    }
    
    public ImImplBase getReportImpl() {
        if (reportImpl == null) {
            reportImpl = new ImReportImpl(this);
        }
        
        return reportImpl;
    }
    
    // ///////////////////
    // /Request
    // ///////////////////
    
    public void init(Context context) {
        // init creates the login and channel modules but not report, so reportImpl stays null
        // until getReportImpl is called, and onEvent drops report events until then.
        getLoginImpl();
        getChannelImpl();
        
        ImProtoMgrImpl.context = context;
    }
    
    public void sendRequest(ProtoReq req) {
        if (sdk == null) {
            IMLog.error(this, "ImSdk LoadLibrary failed,can't do any request!!!");
            return;
        }
        
        // module 10001 is never sent to the native layer
        if (req == null || req.getModuleType() == 10001 || req.getType() == -1) {
            IMLog.error(this, "invalid request!!!");
            return;
        }
        
        ImSdk.sendRequest(req.getModuleType(), req.getType(), req.encode());
    }
    
    // ///////////////////
    // /Events
    // ///////////////////
    
    @Override
    public void onEvent(int mType, int eType, byte[] data) {
        // events of module 10001 are ignored
        if (mType == 10001) {
            return;
        }
        
        // A module that has not been created gets nothing, and its events fall through to the
        // debug log in the last branch.
        if (loginImpl != null && mType == 0) {
            loginImpl.handleEvent(mType, eType, data);
        } else if (channelImpl != null && mType == 100) {
            channelImpl.handleEvent(mType, eType, data);
        } else if (reportImpl != null && mType == 3) {
            reportImpl.handleEvent(mType, eType, data);
        } else {
            IMLog.debug("ImModule", "ImProtoMgrImpl.onEvent mType=%d, eType=%d", mType, eType);
        }
    }
    
    public Context getContext() {
        return context;
    }
    
    public byte[] getToken() {
        return token;
    }
    
    public void setToken(byte[] token) {
        // A null or empty token is ignored and the previous value is kept; otherwise the array is
        // copied, so later changes by the caller do not reach the stored token.
        if (token != null && token.length > 0) {
            this.token = new byte[token.length];
            System.arraycopy(token, 0, this.token, 0, token.length);
        }
    }
    
    public byte[] getExtra() {
        return extra;
    }
    
    /**
     * This follows the same rule as setToken: null or empty input leaves the old value in place.
     */
    public void setExtra(byte[] extra) {
        if (extra != null && extra.length > 0) {
            this.extra = new byte[extra.length];
            System.arraycopy(extra, 0, this.extra, 0, extra.length);
        }
    }
    
    public int getAppId() {
        return appId;
    }
    
    public void setAppId(int appId) {
        this.appId = appId;
    }
    
    public String getTag() {
        return tag;
    }
    
    public void setTag(String tag) {
        this.tag = tag;
    }
}
