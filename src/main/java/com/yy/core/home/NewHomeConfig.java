/*
 * Models the home-screen configuration response: a result code, a message and a list of
 * HomeComponent sections, each holding raw items in data and a second list, parsedData. The nested
 * item classes all extend MainBaseData, so one list can hold banners, categories, titles, topic
 * cards, channel cards and user cards side by side. They also share inherited fields such as
 * categoryId, title and uiType. ParsedListDataWrapper carries a whole list of such items plus
 * component-level values, so a group can sit as one element of another list. The classes are
 * public-field holders with toString for logging, and only UserInfoCardData overrides equals and
 * hashCode.
 */
package com.yy.core.home;

import com.yy.common.util.DontProguardClass;
import com.yy.core.category.bean.TagObj;

import java.util.ArrayList;
import java.util.List;

@DontProguardClass
public class NewHomeConfig {

    public int result;

    public String msg;

    /**
     * Unlike the lists inside HomeComponent, this one has no initializer, so it stays null until
     * assigned and callers that iterate it must check for null.
     */
    public List<HomeComponent> component;

    @Override
    public String toString() {
        // The component list prints through List.toString, which calls each HomeComponent's own
        // toString; a null list prints as "null".
        return "NewHomeConfig{" +
                "result=" + result +
                ", msg='" + msg + '\'' +
                ", component=" + component +
                '}';
    }

    /**
     * Because it is itself a MainBaseData, a wrapper can sit inside another item list, or inside
     * another wrapper, while carrying its own item list.
     */
    public static class ParsedListDataWrapper extends MainBaseData{

        /**
         * Starts as an empty ArrayList, so items can be added without a null check.
         */
        public List<MainBaseData> dataList = new ArrayList<>();
        public int topicCount;
        public long topicId;
        public String link;
        public String secondTitle;
        public int position;
    }

    /**
     * Holds both the raw item list and a parsedData list of the same element type, so converted
     * items can replace or regroup raw ones without changing types.
     */
    @DontProguardClass
    public static class HomeComponent {
        /**
         * 组件类型
         */
        public int componentType;
        /**
         * 小分类id
         */
        public long categoryId;
        /**
         * 小分类名字
         */
        public String title;
        /**
         * topicCount, topicId, link, secondTitle and position have the same names and types as in
         * ParsedListDataWrapper, so they can be copied across one to one.
         */
        public int topicCount;
        public long topicId;

        public int position;
        /**
         * 是否加载更多
         */
        public int loadMore;
        public String secondTitle;
        /**
         * 跳转地址
         */
        public String link;
        //原始数据
        public List<MainBaseData> data = new ArrayList<>();
        /**
         * 解析后的数据
         */
        public List<MainBaseData> parsedData = new ArrayList<>();

        @Override
        public String toString() {
            // Prints only loadMore, componentType and parsedData; the raw data list, title,
            // categoryId and link never appear in logs.
            return "HomeComponent{" +
                    ", loadMore=" + loadMore +
                    ", componentType=" + componentType +
                    ", parsedData=" + parsedData +
                    '}';
        }
    }

    //分类
    public static class CategoryData extends MainBaseData{

        /**
         * “更多”分类项的ID
         */
        public static final int CATEGORY_MORE_ID =  -1;

        /**
         *   1.1.2 分类名字
         */
        public String categoryName;
        /**
         * 1.1.3 图片地址
         */
        public String imgUrl;

        /**
         * 1.1.4 跳转地址
         */
        public String link;

        /**
         * category_item_pos
         */
        public int category_item_pos;

        /**
         * 1.1.5 描述
         */
        public String descr;

        /**
         * Builds an entry from code rather than from parsed data. The int id widens into the
         * inherited long categoryId, and uiType is set here instead of being left at its default;
         * imgUrl, link, descr and category_item_pos stay null or 0.
         */
        public CategoryData(int categoryId,String categoryName,int uiType){
            this.categoryId = categoryId;
            this.categoryName = categoryName;
            this.uiType = uiType;
        }

        /**
         * Needed because declaring the three-argument constructor removes the implicit no-argument
         * one; all fields keep their defaults.
         */
        public CategoryData() {
        }

        @Override
        public String toString() {
            return "CategoryData{" +
                    "categoryId=" + categoryId +
                    ", categoryName='" + categoryName + '\'' +
                    ", imgUrl='" + imgUrl + '\'' +
                    ", link='" + link + '\'' +
                    ", category_item_pos=" + category_item_pos +
                    ", descr='" + descr + '\'' +
                    '}';
        }
    }



    /**
     * 精选数据
     */
    public class ChoicestData extends MainBaseData{
        /**
         *          1.3.1用户ID
         */
        public long uid;
        /**
         * 1.3.2封面
         */
        public String topImg;

        /**
         *         1.3.3 用户昵称
         */
        public String nick;

        /**
         *       1.3.4 跳转地址
         */
        public String link;

        /**
         *      1.3.5 视频
         */
        public String video;

        /**
         *     1.3.7 主题ID
         */
        public long id;

        /**
         *          1.3.9 主题介绍
         */
        public String secondTitle;

        /**
         *         1.3.10 勋章
         */
        public String medalPic;

        /**
         * Includes the inherited categoryId and title, but not uiType.
         */
        @Override
        public String toString() {
            return "ChoicestData{" +
                    "uid=" + uid +
                    ", topImg='" + topImg + '\'' +
                    ", nick='" + nick + '\'' +
                    ", link='" + link + '\'' +
                    ", video='" + video + '\'' +
                    ", categoryId=" + categoryId +
                    ", id=" + id +
                    ", title='" + title + '\'' +
                    ", secondTitle='" + secondTitle + '\'' +
                    ", medalPic='" + medalPic + '\'' +
                    '}';
        }


    }


    /**
     * Header item whose type takes one of the TYPE_ values 1 to 4.
     */
    public static class TitleData extends MainBaseData{
        /**
         * 精选
         */
        public static final int TYPE_HOTREC = 1;
        /**
         * 分类
         */
        public static final int TYPE_CATEGORYREC = 2;
        /**
         * 一折
         */
        public static final int TYPE_DISCOUNT_1 = 3;

        /**
         * 二折
         */
        public static final int TYPE_DISCOUNT_2 = 4;

        /**
         * 类型 1：精选 2 分类
         */
        public int type;


        /**
         * Prints only title and categoryId; type and uiType are left out.
         */
        @Override
        public String toString() {
            return "TitleData{" +
                    "title='" + title + '\'' +
                    ", categoryId=" + categoryId +
                    '}';
        }

        /**
         * This is the only constructor, so every TitleData needs all four values. The order is
         * type, uiType, categoryId, title, and the first two are both int, so swapping them still
         * compiles.
         */
        public TitleData(int type,int uiType, long categoryId, String title) {
            this.type = type;
            //需要设置Uitype
            this.uiType = uiType;
            this.categoryId = categoryId;
            this.title = title;
        }
    }



    /**
     * Per the field comments, audioLength and videoLength are whole seconds, and price is an int
     * read together with the unit text.
     */
    public static class HomeTopicData extends MainBaseData{
        /**
         * audio	string	No	语音
         */
        public String audio;
        /**
         * "audioLength": 10, --语音长度（秒）
         */
        public int audioLength;

        /**
         * "distance": 1234,	--	距离（米）
         */
        public String distance;
        /**
         * 主题详情H5链接
         */
        public String link;
        /**
         * 头像
         */
        public String logo;
        /**
         * medalPic	string	No	勋章链接地址
         */
        public String medalPic;
        /**
         * nick	string	No	昵称
         */
        public String nick;
        /**
         * price	int	No	服务费用
         */
        public int price;
        /**
         * "serviceTimes": 12, --已消费累计消费次数
         */
        public int serviceTimes;

        /**
         * uid	long	No	用户ID
         */
        public long uid;
        /**
         * unit	string	No	服务费用单位，例如：爱心，代金券
         */
        public String unit;
        /**
         * userSign": "", --个性签名
         */
        public String userSign;
        /**
         * video	string	否	视频
         */
        public String video;
        /**
         * videoLength	int	No	视频长度（秒）
         */
        public int videoLength;

        /**
         * "introduction": ""	--	自我介绍
         */
        public String introduction;

        /**
         * introduction and title are not printed.
         */
        @Override
        public String toString() {
            return "HomeTopicData{" +
                    "audio='" + audio + '\'' +
                    ", audioLength=" + audioLength +
                    ", categoryId=" + categoryId +
                    ", distance='" + distance + '\'' +
                    ", link='" + link + '\'' +
                    ", logo='" + logo + '\'' +
                    ", medalPic='" + medalPic + '\'' +
                    ", nick='" + nick + '\'' +
                    ", price=" + price +
                    ", serviceTimes=" + serviceTimes +
                    ", uid=" + uid +
                    ", unit='" + unit + '\'' +
                    ", video='" + video + '\'' +
                    ", videoLength=" + videoLength +
                    ", userSign='" + userSign + '\'' +
                    '}';
        }
    }

    public static class OrderHollData extends MainBaseData{
        /**
         *          1.6.1 频道ID
         */
        public long channelId;
        /**
         * 1.6.2 频道图片
         */
        public String imgUrl;
        /**
         * 1.6.3 频道显示类型
         */
        public int channelFlag;
        /**
         * 1.6.4 用户昵称
         */
        public String userName;
        /**
         * 1.6.5 在线人数
         */
        public String onlineNum;
        /**
         * 1.6.6 频道分类ID
         */
        public int channelType;
        /**
         * 1.6.7 直播频道分类ID
         */
        public long channelCid;
        /**
         * 1.6.8 频道名称
         */
        public String channelName;
        /**
         * 1.6.9 频道跳转地址，直接跳转
         */
        public String link;

        @Override
        public String toString() {
            // Every value is wrapped in single quotes, numbers included, so a channelId of 5 logs
            // as channelId='5'.
            return "OrderHollData{" +
                    "channelId='" + channelId + '\'' +
                    ", imgUrl='" + imgUrl + '\'' +
                    ", channelFlag='" + channelFlag + '\'' +
                    ", userName='" + userName + '\'' +
                    ", onlineNum='" + onlineNum + '\'' +
                    ", channelType='" + channelType + '\'' +
                    ", channelCid='" + channelCid + '\'' +
                    ", channelName='" + channelName + '\'' +
                    ", link='" + link + '\'' +
                    '}';
        }
    }




    /**
     * Equality is super's equality plus uid and categoryId, so the same user under two categories
     * gives two distinct cards. Price, tags and the other display fields never affect equals or
     * hashCode.
     */
    public static class UserInfoCardData extends MainBaseData{
        /**
         * 用户ID
         */
        public long uid;
        /**
         * "imgUrl": "", --图片URI
         */
        public String imgUrl;
        /**
         * 昵称
         */
        public String nick;
        /**
         * "unit": "分钟币",	单位
         */
        public String unit;
        /**
         * "categoryName": "",  分类名称
         */
        public String categoryName;
        /**
         * logo url
         */
        public String logo;

        public long availableMaxPrice;

        /**
         * 活动折扣类型
         */
        public long disCountType;
        /**
         * 折扣前价格
         */
        public long discountPrice;
        /**
         * 价格
         */
       public float price;

        public String activityTitle;
        public String activityName;
        public String link;
        public int channelState;
        /**
         * Starts as an empty ArrayList, so tags can be appended without a null check.
         */
        public ArrayList<TagObj> tags = new ArrayList<>();
        public String medalPic;
        public String kd;
        public int user_info_card_pos;

        public long serviceTimes;
        public int age;
        public String introduction;
        public String distance;
        public String grandTagPic;

        public String video;
        public int videoLength;
        public String audio;
        public int audioLength;

        public int sex;

        public String categoryPic;

        /**
         * This is separate from the inherited categoryId; only categoryId takes part in equals and
         * hashCode.
         */
        public long chCategoryId;

        @Override
        public String toString() {
            // super.toString() is appended after the closing brace, so the MainBaseData part
            // follows this card's fields.
            return "UserInfoCardData{" +
                    "uid='" + uid + '\'' +
                    ", imgUrl='" + imgUrl + '\'' +
                    ", nick='" + nick + '\'' +
                    ", price='" + price + '\'' +
                    ", unit='" + unit + '\'' +
                    ", categoryName='" + categoryName + '\'' +
                    ", link='" + link + '\'' +
                    ", logo='" + logo + '\'' +
                    ", channelState=" + channelState +
                    ", user_info_card_pos=" + user_info_card_pos +
                    ", categoryId=" + categoryId +
                    ", activityName='" + activityName + '\'' +
                    ", activityTitle='" + activityTitle + '\'' +
                    '}' + super.toString();
        }

        @Override
        public boolean equals(Object o) {
            // The same reference is equal at once, skipping every field comparison.
            if (this == o) return true;
            // instanceof rejects null and any non-card type, and accepts subclasses of
            // UserInfoCardData.
            if (!(o instanceof UserInfoCardData)) {
                return false;
            }

            // Parent state must match before uid and categoryId are compared.
            if (!super.equals(o)) { return false; }

            UserInfoCardData that = (UserInfoCardData) o;

            if (uid != that.uid) {
                return false;
            }
            return categoryId == that.categoryId;

        }

        @Override
        public int hashCode() {
            // Built from the same fields equals compares, so equal cards hash alike. Each long
            // folds to an int by XORing its high and low 32 bits: with uid 5 the fold is (int)(5 ^
            // 0) = 5, giving 31*h + 5 for a parent hash h, then the categoryId fold is added the
            // same way.
            int result = super.hashCode();
            result = 31 * result + (int) (uid ^ (uid >>> 32));
            result = 31 * result + (int) (categoryId ^ (categoryId >>> 32));
            return result;
        }
    }

    /**
     * Banner item with an id, key, image and target link, all four printed by toString.
     */
    public static class BannerData extends MainBaseData{
        /**
         * 广告ID
         */
        public long bannerId;
        /**
         * 1.2.2 功能链接
         */
        public String bannerKey;

        /**
         * 1.2.3 广告图片
         */
        public String bannerPic;

        /**
         * 1.2.4 跳转地址
         */
        public String bannerLink;

        @Override
        public String toString() {
            return "BannerData{" +
                    "bannerId=" + bannerId +
                    ", bannerKey='" + bannerKey + '\'' +
                    ", bannerPic='" + bannerPic + '\'' +
                    ", bannerLink='" + bannerLink + '\'' +
                    '}';
        }
    }
}
