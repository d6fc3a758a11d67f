/*
 * Turns the profile returned by a third-party login platform into the app's user info. onComplete
 * reads the nickname, gender and avatar URL from the result map, using keys that depend on the
 * thirdType given at construction, and sends the nickname and gender to the user core. On a first
 * login it then starts a background thread running avatarTask. That task downloads the image at
 * imageUrl and uploads it as the portrait for the userId given to the constructor. The imageUrl
 * field is how onComplete passes the URL to that thread; errors and cancels are only logged.
 */
package com.yy.mobile.ui.login;

import android.content.Context;

import com.yy.mobile.bizmodel.login.ThirdType;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.share.BasePlatform;
import com.yy.mobile.share.BasePlatformActionListener;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.CoreManager;
import com.garvato.core.auth.AuthCoreImpl;
import com.garvato.core.user.Gender;
import com.garvato.core.user.UserInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class ThirdPartyUserInfoListener implements BasePlatformActionListener {
    private long userId;
    private Context context;
    private ThirdType thirdType;

    public ThirdPartyUserInfoListener(Context ctx, long userId, ThirdType thirdType) {
        this.context = ctx;
        this.userId = userId;
        this.thirdType = thirdType;
    }

    /**
     * Written by onComplete and read by avatarTask on another thread. It stays null for a
     * thirdType that matches no branch, and then no download happens.
     */
    private String imageUrl;

    @Override
    public void onComplete(final BasePlatform basePlatform, int i, HashMap<String, Object> stringObjectHashMap) {
        Logger2.info(this, "ThirdPartyUserInfoListener onComplete %s %d %s", basePlatform, i, stringObjectHashMap);
        // Any exception stops the steps that follow, so no user info is saved and no avatar thread
        // starts. Examples are a missing QQ or Sina gender key, or a map value of another type
        // failing a cast; the exception is only logged.
        try {
            String nickName = "";
            Gender sex = Gender.Unknown;

            // Each platform uses its own keys. For QQ and Sina, any gender value that does not
            // match male becomes Female, not Unknown.
            if (thirdType.equals(ThirdType.QQ)) {
                nickName = (String) stringObjectHashMap.get("nickname");
                imageUrl = (String) stringObjectHashMap.get("figureurl_qq_2");
                String genderstring = (String) stringObjectHashMap.get("gender");
                if (genderstring.equals(context.getString(R.string.str_male))) {
                    sex = Gender.Male;
                } else {
                    sex = Gender.Female;
                }
            } else if (thirdType.equals(ThirdType.WECHAT)) {
                nickName = (String) stringObjectHashMap.get("nickname");
                // Concatenating with "" turns a missing value into "null", so a missing sex key
                // stays Unknown and does not throw.
                String sex_ = "" + stringObjectHashMap.get("sex");
                imageUrl = (String) stringObjectHashMap.get("headimgurl");
                // Only "1" maps to Male and only "2" maps to Female; anything else leaves Unknown.
                if (sex_.equals("1")) {
                    sex = Gender.Male;
                } else if (sex_.equals("2")) {
                    sex = Gender.Female;
                }
            } else if (thirdType.equals(ThirdType.SINA)) {
                nickName = (String) stringObjectHashMap.get("name");
                imageUrl = (String) stringObjectHashMap.get("avatar_large");
                String sex_ = (String) stringObjectHashMap.get("gender");
                if (sex_.equals("m")) {
                    sex = Gender.Male;
                } else {
                    sex = Gender.Female;
                }
            }
            Logger2.info(this, "userinfo: %s %s %s", nickName, sex, imageUrl);
            UserInfo userInfo = new UserInfo();
            userInfo.nickName = nickName;
            userInfo.gender = sex;
            CoreManager.getUserCore().modifyUserInfo(userInfo);

            // Only a first login downloads the platform avatar; later logins update only the
            // nickname and gender.
            if (AuthCoreImpl.getInstance().isFirstLogin()) {
                new Thread(avatarTask).start();
            }

        } catch (Exception e) {
            Logger2.errorWithThrowable(this, "onComplete exception!", e);
        }
    }

    @Override
    public void onError(BasePlatform basePlatform, int i, Throwable throwable) {
        Logger2.error(this, "ThirdPartyUserInfoListener onError %s %d %s", basePlatform, i, throwable);
    }

    @Override
    public void onCancel(BasePlatform basePlatform, int i) {
        Logger2.info(this, "ThirdPartyUserInfoListener onCancel %s %d", basePlatform, i);
    }


    /**
     * Runs on its own thread because it does blocking network I/O. The null check skips the
     * download when no URL was found, and any failure is logged.
     */
    private Runnable avatarTask = new Runnable() {

        @Override
        public void run() {
            try {
                if (imageUrl != null) {
                    byte[] data = downloadBytes(imageUrl);
                    Logger2.info(this, "ThirdPartyUserInfoListener connectNet data length:%d", data.length);
                    UserInfo userInfo = new UserInfo();
                    userInfo.userId = userId;
                    CoreManager.getUserCore().uploadPortrait(data, userInfo);
                }
                Logger2.info(this, "ThirdPartyUserInfoListener connectNet loadImage:%s", imageUrl);
            } catch (Exception e) {
                Logger2.error(this, "ThirdPartyUserInfoListener connectNet exception! %s", imageUrl, e);
            }
        }
    };


    /**
     * Opens a GET connection with a 5-second connect timeout. Only status 200 returns the body
     * bytes, and any other status returns null. getInputStream is called before the status check,
     * so a status that makes it throw reaches the caller as an exception.
     */
    private byte[] downloadBytes(String url) throws Exception {
        URL realUrl = new URL(url);
        // 打开连接
        HttpURLConnection conn = (HttpURLConnection) realUrl.openConnection();
        //设置超时间为5秒
        conn.setConnectTimeout(5 * 1000);
        conn.setRequestMethod("GET");
        //得到输入流
        InputStream inputStream = conn.getInputStream();
        if (conn.getResponseCode() == 200) {
            byte[] data = readStream(inputStream);
            return data;
        } else {
            return null;
        }
    }

    /**
     * 从输入流中读取数据
     */
    private byte[] readStream(InputStream inStream) throws Exception {
        // Copies the stream in 1024-byte chunks until read returns -1, then closes both streams;
        // the whole body is held in memory.
        ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = -1;
        while ((len = inStream.read(buffer)) != -1) {
            outSteam.write(buffer, 0, len);
        }
        outSteam.close();
        inStream.close();
        return outSteam.toByteArray();
    }


}
