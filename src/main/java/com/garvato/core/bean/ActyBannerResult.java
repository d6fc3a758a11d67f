/*
 * Response bean carrying a list of activity banners, each with a key, picture and url, plus the
 * ret code inherited from HttpResult.
 */
package com.garvato.core.bean;

import com.yy.common.util.DontProguardClass;

import java.util.List;

@DontProguardClass
public class ActyBannerResult extends HttpResult{


    /**
     * Public and not initialised, so it stays null unless something fills it; toString then prints
     * null.
     */
    public List<ActivitysBean> activitys;

    @Override
    public String toString() {
        return "ActyBannerResult{" +
                "activitys=" + activitys +
                '}';
    }

    @DontProguardClass
    public static class ActivitysBean {
        /**
         * key banner唯一标识符
         * pic 活动图片
         * url 活动url
         */

        public String key;
        public String pic;
        public String url;

        @Override
        public String toString() {
            return "ActivitysBean{" +
                    "key='" + key + '\'' +
                    ", pic='" + pic + '\'' +
                    ", url='" + url + '\'' +
                    '}';
        }
    }
}
