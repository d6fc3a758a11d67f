/*
 * Receives the profile a third-party platform returns for one user and turns its platform-specific
 * fields into a nickname, a Gender and an avatar URL. The nickname and gender are sent through
 * modifyUserInfo. On a first login, or when FixThirdNickNameEmptyUtils has requested it, a
 * background thread downloads the avatar over HTTP and passes the bytes to uploadPortrait with the
 * stored userId. avatarUrl is written by onComplete and read by loadAvatarTask on that thread.
 * Errors and cancels are only logged.
 */
package com.garvato.core.auth;

import android.content.Context;

import com.yy.mobile.bizmodel.login.ThirdType;
import com.yy.mobile.share.BasePlatform;
import com.yy.mobile.share.BasePlatformActionListener;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.CoreManager;
import com.garvato.core.user.Gender;
import com.garvato.core.user.UserInfo;
import com.ixnofen.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class ThirdPartyUserInfoListener implements BasePlatformActionListener {
    /**
     * Written in onComplete before the thread starts; Thread.start guarantees the new thread sees
     * that write.
     */
    private String avatarUrl;
    private Context context;
    private long userId;
    private ThirdType thirdType;

    public ThirdPartyUserInfoListener(Context context, long userId, ThirdType thirdType) {
        this.context = context;
        this.userId = userId;
        this.thirdType = thirdType;
    }

    @Override
    public void onComplete(BasePlatform platform, int action, HashMap<String, Object> res) {
        Logger2.info(this, "ThirdPartyUserInfoListener onComplete %s %d %s", platform, action, res);
        try {
            // For a ThirdType other than the three handled below, nickname stays "" and gender
            // stays Unknown, but modifyUserInfo still runs with those values.
            String nickname = "";
            Gender gender = Gender.Unknown;
            // A missing gender value throws inside the try. The catch only logs it, so neither the
            // nickname nor the avatar is updated. For QQ and Sina, any value other than the male
            // match counts as Female.
            if (thirdType.equals(ThirdType.QQ)) {
                nickname = (String) res.get("nickname");
                avatarUrl = (String) res.get("figureurl_qq_2");
                String genderStr = (String) res.get("gender");
                if (genderStr.equals(context.getString(R.string.str_male))) {
                    gender = Gender.Male;
                } else {
                    gender = Gender.Female;
                }
            } else if (thirdType.equals(ThirdType.WECHAT)) {
                nickname = (String) res.get("nickname");
                // The concatenation turns both the number 1 and the string "1" into "1". A missing
                // value becomes "null" and stays Unknown.
                String genderStr = "" + res.get("sex");
                avatarUrl = (String) res.get("headimgurl");
                // 微信返回1为男性
                if (genderStr.equals("1")) {
                    gender = Gender.Male;
                } else if (genderStr.equals("2")) {
                    gender = Gender.Female;
                }
            } else if (thirdType.equals(ThirdType.SINA)) {
                nickname = (String) res.get("name");
                avatarUrl = (String) res.get("avatar_large");
                String genderStr = (String) res.get("gender");
                // 微博返回m为男性
                if (genderStr.equals("m")) {
                    gender = Gender.Male;
                } else {
                    gender = Gender.Female;
                }
            }
            Logger2.info(this, "userinfo: %s %s %s", nickname, gender, avatarUrl);
            // Only nickname and gender are set on this fresh UserInfo; its userId is left unset
            // here.
            UserInfo info = new UserInfo();
            info.nickName = nickname;
            info.gender = gender;
            CoreManager.getUserCore().modifyUserInfo(info);
            // 更新头像
            if (CoreManager.getAuthCore().isFirstLogin() || FixThirdNickNameEmptyUtils.INSTANCE.isUpdatePortrait()) {
                new Thread(loadAvatarTask).start();
            }
        } catch (Exception e) {
            Logger2.error(this, "onComplete exception!", e);
        }
    }

    @Override
    public void onError(BasePlatform platform, int action, Throwable t) {
        Logger2.warn(this, "ThirdPartyUserInfoListener onError %s %d %s", platform, action, t);
    }

    @Override
    public void onCancel(BasePlatform platform, int action) {
        Logger2.info(this, "ThirdPartyUserInfoListener onCancel %s %d", platform, action);
    }

    /**
     * The Runnable reads avatarUrl and userId from the enclosing listener when it runs, not when
     * it is created.
     */
    private Runnable loadAvatarTask = new Runnable() {

        @Override
        public void run() {
            try {
                byte[] data = null;
                // A null URL skips both the download and the upload but still logs.
                if (avatarUrl != null) {
                    data = downloadImage(avatarUrl);
                    Logger2.info(this, "ThirdPartyUserInfoListener connectNet data length:%d", data.length);
                    UserInfo info = new UserInfo();
                    info.userId = userId;
                    CoreManager.getUserCore().uploadPortrait(data, info);
                }
                Logger2.info(this, "ThirdPartyUserInfoListener connectNet loadImage:%s", avatarUrl);
            } catch (Exception e) {
                Logger2.warn(this, "ThirdPartyUserInfoListener connectNet exception! %s", avatarUrl, e);
            }
        }
    };

    /**
     * Uses a 5-second connect timeout. Any response code other than 200 returns null instead of
     * data.
     */
    private byte[] downloadImage(String uri) throws Exception {
        URL url = new URL(uri);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(5 * 1000);
        conn.setRequestMethod("GET");

        InputStream inputStream = conn.getInputStream();
        byte[] data;
        if (conn.getResponseCode() == 200) {
            data = readStream(inputStream);
        } else {
            data = null;
        }
        return data;
    }

    /**
     * 从输入流中获取字节数组
     */
    private byte[] readStream(InputStream inputStream) throws Exception {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        // Copies the stream in 1024-byte chunks until read returns -1; for example, 2500 bytes
        // arrive as 1024, then 1024, then 452.
        byte[] buffer = new byte[1024];
        int len = 0;
        while ((len = inputStream.read(buffer)) != -1) {
            bout.write(buffer, 0, len);
        }
        bout.close();
        inputStream.close();

        return bout.toByteArray();
    }
}
