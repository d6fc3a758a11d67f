/*
 * Response bean for the banner query. Besides the inherited BaseEntity fields, it holds one banner
 * record and one activity record. Each record is an inner class with public fields and a toString
 * for logging.
 */
package com.yy.core.discover.bean;

import com.yy.common.util.DontProguardClass;
import com.yy.core.room.protocol.BaseEntity;

@DontProguardClass
public class DiscoverBannerBeanRes extends BaseEntity {


    public DiscoverBannerBean data;

    public DiscoverActivityBean activityData;

    /**
     * Prints only the two payload records, so the inherited result and msg do not appear in this
     * output.
     */
    @Override
    public String toString() {
        return "DiscoverBannerBeanRes{" +
                "data=" + data +
                ", activityData=" + activityData +
                '}';
    }

    /**
     * This is a non-static inner class, so creating one directly in code needs an enclosing
     * DiscoverBannerBeanRes instance. The same applies to DiscoverActivityBean.
     */
    @DontProguardClass
    public class DiscoverBannerBean {

        public String logo;

        public long guardianValue;

        public String partner1;

        public String partner2;

        public String url;

        /**
         * url is not included in this text.
         */
        @Override
        public String toString() {
            return "DiscoverBannerBean{" +
                    "logo='" + logo + '\'' +
                    ", guardianValue=" + guardianValue +
                    ", partner1='" + partner1 + '\'' +
                    ", partner2='" + partner2 + '\'' +
                    '}';
        }
    }

    @DontProguardClass
    public class DiscoverActivityBean {

        public int id;

        public String logo;

        public long guardianValue;

        public String link;

        public String startDate;

        public String endDate;

        /**
         * id is not included in this text.
         */
        @Override
        public String toString() {
            return "DiscoverActivityBean{" +
                    "logo='" + logo + '\'' +
                    ", guardianValue=" + guardianValue +
                    ", link='" + link + '\'' +
                    ", startDate='" + startDate + '\'' +
                    ", endDate='" + endDate + '\'' +
                    '}';
        }
    }

}
