// Stand-in for the ShareSDK share and sign-in service's cn.sharesdk.framework.ShareSDK: hands out the platforms this build knows by name.
package cn.sharesdk.framework;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public final class ShareSDK {

    private ShareSDK() {
    }

    /** The platform of that name, or null for a name this build does not know. */
    public static Platform getPlatform(String name) {
        // Only these three names answer here, where ShareSDK answers for every platform its build
        // registers.
        if (Wechat.NAME.equals(name)) {
            return new Wechat();
        } else if (WechatMoments.NAME.equals(name)) {
            return new WechatMoments();
        } else if (QQ.NAME.equals(name)) {
            return new QQ();
        }
        return null;
    }
}
