/*
 * Reads a third-party login profile and fetches its avatar. ShareSDK calls onComplete with the
 * platform's user map, and the ThirdType given at construction picks the keys for nickname, avatar
 * URL and gender. The URL is stored in the imageUrl field, and a new thread runs loadImageTask,
 * which downloads the image through downloadImage and readStream. onError and onCancel only log.
 */
package com.yy.peiwan.login;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.yy.common.mLog.MLog;
import com.yy.core.auth.IAuthCore;
import com.yy.core.user.bean.GenderState;
import com.yy.core.user.bean.UserInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class ThirdPartyUserInfoListener implements PlatformActionListener {
    private Context context;
    private long userId;
    private IAuthCore.ThirdType thirdType;
    /**
     * Set in onComplete before the worker thread starts, so Thread.start makes the value visible
     * to that thread. A ThirdType outside the three branches leaves the previous value in place.
     */
    private String imageUrl;

    public ThirdPartyUserInfoListener(Context context, long userId, IAuthCore.ThirdType thirdType) {
        this.context = context;
        this.userId = userId;
        this.thirdType = thirdType;
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        MLog.info(this, "ThirdPartyUserInfoListener onComplete %s %d %s", platform, i, hashMap);

        // A missing or non-string gender entry throws inside this block; the catch logs it and the
        // download thread is not started.
        try {
            String nickName = "";
            UserInfo userInfo = new UserInfo();
            if (thirdType.equals(IAuthCore.ThirdType.QQ)) {
                nickName = (String) hashMap.get("nickname");
                imageUrl = (String) hashMap.get("figureurl_qq_2");

                // Only an exact match maps to Male; any other value maps to Female.
                if (((String) hashMap.get("gender")).equals("男")) {//QQ原始值
                    userInfo.gender = GenderState.Male;
                } else {
                    userInfo.gender = GenderState.Female;
                }
            } else if (thirdType.equals(IAuthCore.ThirdType.WECHAT)) {
                nickName = (String) hashMap.get("nickname");
                // Concatenating with an empty string turns any value, even null, into text:
                // Integer 1 becomes "1" and maps to Male, while 2 or "null" map to Female.
                String gender = hashMap.get("sex") + "";//1：男性
                imageUrl = (String) hashMap.get("headimgurl");

                if (gender.equals("1")) {
                    userInfo.gender = GenderState.Male;
                } else {
                    userInfo.gender = GenderState.Female;
                }
            } else if (thirdType.equals(IAuthCore.ThirdType.SINA)) {
                nickName = (String) hashMap.get("name");
                imageUrl = (String) hashMap.get("avatar_large");

                if (((String) hashMap.get("gender")).equals("m")) {
                    userInfo.gender = GenderState.Male;
                } else {
                    userInfo.gender = GenderState.Female;
                }
            }
            MLog.info(this, "userinfo: %s %s %s", nickName, userInfo.gender, imageUrl);

            userInfo.nickName = nickName;

            // A new thread starts on every completed callback and reads the shared imageUrl field,
            // not a copy.
            new Thread(loadImageTask).start();

        } catch (Exception e) {
            MLog.error(this, "onComplete exception!", e);
        }

    }

    private Runnable loadImageTask = new Runnable() {
        @Override
        public void run() {
            try {
                // A null URL, as when no branch matched on the first callback, skips the download.
                if (imageUrl != null) {
                    byte[] data = downloadImage(imageUrl);
                    MLog.info(this, "ThirdPartyUserInfoListener connectNet data length:%d", data.length);
                    UserInfo userInfo = new UserInfo();
                    userInfo.userId = userId;
                }
                MLog.info(this, "ThirdPartyUserInfoListener connectNet loadImage:%s", imageUrl);
            } catch (Exception e) {
                MLog.warn(this, "ThirdPartyUserInfoListener connectNet exception! %s", imageUrl, e);
            }
        }
    };

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        MLog.warn(this, "ThirdPartyUserInfoListener onError %s %d %s", platform, i, throwable);
    }

    @Override
    public void onCancel(Platform platform, int i) {
        MLog.info(this, "ThirdPartyUserInfoListener onCancel %s %d", platform, i);
    }

    /**
     * Opens a GET request with a 5000 ms connect timeout and returns the whole body only for HTTP
     * 200, otherwise null; the local URL shadows the imageUrl field.
     */
    private byte[] downloadImage(String url) throws Exception {
        URL imageUrl = new URL(url);
        HttpURLConnection httpUrlConnection = (HttpURLConnection) imageUrl
                .openConnection();
        httpUrlConnection.setConnectTimeout(5 * 1000);
        httpUrlConnection.setRequestMethod("GET");
        InputStream inputStream = httpUrlConnection.getInputStream();
        if (200 == httpUrlConnection.getResponseCode()) {
            //得到图片的二进制数据
            byte[] data = readStream(inputStream);//获取图片数据
            return data;
        }
        return null;
    }

    /**
     * Copies the stream into memory in chunks of up to 1024 bytes until read returns -1, then
     * closes both streams; a 2500-byte body needs at least three reads.
     */
    private byte[] readStream(InputStream inputStream) throws Exception {
        byte[] buffer = new byte[1024];
        int len = -1;
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        while ((len = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, len);
        }
        outputStream.close();
        inputStream.close();
        return outputStream.toByteArray();
    }
}
