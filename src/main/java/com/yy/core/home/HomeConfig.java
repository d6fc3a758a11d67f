/*
 * Models the home-page configuration response as a list of components, each with header fields and
 * raw AllData items, and turns one component into view-ready items with getParsedData. The
 * component type chooses both the output shape and the parse method: banner, category, channel and
 * discount-A types wrap all items in one ParsedListDataWrapper carrying the component's title,
 * link and topic fields, while hot-recommend, half-view and discount-B types emit one
 * UserInfoCardData per item. Each parse method copies a subset of AllData fields into its target
 * bean unchanged, except the category-id fallback in parseUserInfoData.
 */
package com.yy.core.home;

import com.yy.common.util.DontProguardClass;
import com.yy.core.category.bean.TagObj;
import com.yy.core.discover.bean.DiscoverChannelBean;
import com.yy.core.home.NewHomeConfig.BannerData;
import com.yy.core.home.NewHomeConfig.CategoryData;
import com.yy.core.home.NewHomeConfig.ParsedListDataWrapper;
import com.yy.core.home.NewHomeConfig.UserInfoCardData;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述: 新首页 config类
 */
@DontProguardClass
public class HomeConfig {

    /**
     *  组件类型：
     *  101 banner
     *  102 精彩分类
     *  103 推荐妹妹
     *  104 新人专享
     *  105 频道
     *  107 优惠A
     *  108 优惠B
     */
    public static final int TYPE_BANNER_VIEW = 101;
    /**
     * These codes are matched against Component.componentType in getParsedData; any componentType
     * without a constant here produces an empty list.
     */
    public static final int TYPE_CATEGORY_VIEW = 102;
    public static final int TYPE_HOT_RECOMMEND_VIEW = 103;
    public static final int TYPE_HALF_VIEW = 104;
    public static final int TYPE_PAI_ROOM_VIEW = 105;
    public static final int TYPE_DISCOUNT_A_VIEW = 107;
    public static final int TYPE_DISCOUNT_B_VIEW = 108;

    public int result;
    public String msg;
    /**
     * Holds the sections that getParsedData converts one component at a time.
     */
    public List<Component> component;

    /**
     * One home-page section: componentType picks the parsing path, the title, link and topic
     * fields are copied onto wrapper items, and data holds the raw items.
     */
    @DontProguardClass
    public static class Component {

        public int loadMore;
        public String title;
        public String secondTitle;
        public int position;
        public int componentType;  //组件类型
        public String link;
        public long topicId;
        public int topicCount;
        public long categoryId;
        /**
         * Initialized empty, yet getParsedData still null-checks it because the public field can
         * be reassigned.
         */
        public List<AllData> data = new ArrayList<>();
        /**
         * getParsedData builds and returns a new list; it does not fill this field.
         */
        public List<MainBaseData> parsedData = new ArrayList<>();  //数据层的封装

        @Override
        public String toString() {
            return "Component{" +
                    "loadMore=" + loadMore +
                    ", title='" + title + '\'' +
                    ", secondTitle='" + secondTitle + '\'' +
                    ", position=" + position +
                    ", componentType=" + componentType +
                    ", link='" + link + '\'' +
                    ", topicId=" + topicId +
                    ", topicCount=" + topicCount +
                    ", categoryId=" + categoryId +
                    ", data=" + data +
                    ", parsedData=" + parsedData +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "NewHomeConfig{" +
                "result=" + result +
                ", msg='" + msg + '\'' +
                ", component=" + component +
                '}';
    }

    //所有接口字段
    public static class AllData extends MainBaseData{

        public static final int CATEGORY_MORE_ID = -1;

        /**
         * These fields, with categoryId and title inherited from MainBaseData, form the union of
         * what all component types send; each parse method reads only its own subset.
         */
        public long id;
        public long uid;
        public String nick;
        public float price;   //价格
        public String unit;     // 价格单位
        public String categoryName;
        public long chCategoryId;
        public String link;
        public String imgUrl;
        public String secondTitle;
        public String descr;
        public long channelId;   //频道id
        public String channelName;
        public String logo;
        public List<String> audienceLogos;
        public List<String> threeLogos;
        public int channelState;
        public int channelFlag;
        public long onlineNum; // 在线人数
        public int channelType;
        public long channelCid;
        public String colorText; // 颜色描述
        public String showText;  // 展示的文本
        public int babyCount;  //宝贝数量
        public long bossUid; //boss uid
        public String bossNick; //boss nick
        public String activityName;   //活动名称
        public String activityTitle;  //活动对应title
        public String topImg;
        public int category_item_pos;
        public String userName;
        public int user_info_card_pos;
        public String medalPic;
        public String grandTagPic;
        public long serviceTimes;       //服务次数
        public String introduction;      //自我介绍
        public String categoryPic;      //分类图片
        public String bannerKey;
        public String bannerLink;
        public long bannerId;
        public String bannerPic;
        public String kd;
        public String distance;     //距离
        public String video;        //视频地址
        public int videoLength;
        public String audio;        //音频地址
        public int audioLength;
        public int sex;
        public int age;
        public long discountPrice;
        public long availableMaxPrice;      //最高价格
        /**
         * Initialized empty; parseUserInfoData hands this same list object to the card, so
         * changing the card's tags changes this item's tags too.
         */
        public ArrayList<TagObj> tags = new ArrayList<>();      //标签
    }

    /**
     * Returns a new list each call; a null or empty data list, or an unknown componentType, gives
     * an empty list. Wrapper types add at most one element, per-item types add one element per raw
     * item.
     */
    public List<MainBaseData> getParsedData(Component component) {
        List<MainBaseData> list = new ArrayList<>();
        switch (component.componentType) {

            case TYPE_BANNER_VIEW:
                if (component.data != null && component.data.size() > 0) {
                    ParsedListDataWrapper parsedListDataWrapper = new ParsedListDataWrapper();
                    for (AllData data : component.data) {
                        BannerData parsedData = parseBannerData(data);
                        // These header copies are the same on every pass, so the wrapper ends with
                        // the component's values whatever the item count.
                        parsedListDataWrapper.uiType = component.componentType;
                        parsedListDataWrapper.title = component.title;
                        parsedListDataWrapper.position = component.position;
                        parsedListDataWrapper.secondTitle = component.secondTitle;
                        parsedListDataWrapper.link = component.link;
                        parsedListDataWrapper.topicId = component.topicId;
                        parsedListDataWrapper.topicCount = component.topicCount;
                        parsedListDataWrapper.dataList.add(parsedData);
                    }
                    // Added once after the loop, so a banner section yields a single list element
                    // whose dataList holds one BannerData per raw item.
                    list.add(parsedListDataWrapper);
                }
                break;

            case TYPE_CATEGORY_VIEW:
                if (component.data != null && component.data.size() > 0) {
                    ParsedListDataWrapper parsedListDataWrapper = new ParsedListDataWrapper();
                    for (AllData data : component.data) {
                        CategoryData parsedData = parseCategoryData(data);
                        parsedListDataWrapper.uiType = component.componentType;
                        parsedListDataWrapper.title = component.title;
                        parsedListDataWrapper.position = component.position;
                        parsedListDataWrapper.secondTitle = component.secondTitle;
                        parsedListDataWrapper.link = component.link;
                        parsedListDataWrapper.topicId = component.topicId;
                        parsedListDataWrapper.topicCount = component.topicCount;
                        parsedListDataWrapper.dataList.add(parsedData);
                    }
                    list.add(parsedListDataWrapper);
                }
                break;

            // Each recommended user becomes its own list element tagged with the component type;
            // no header fields are copied here.
            case TYPE_HOT_RECOMMEND_VIEW:
                if (component.data != null && component.data.size() > 0) {
                    for (AllData data : component.data) {
                        UserInfoCardData parseUserInfoData = parseUserInfoData(data);
                        parseUserInfoData.uiType = component.componentType;
                        list.add(parseUserInfoData);
                    }
                }
                break;

            // Like the hot-recommend case, but each card also takes the component's title and
            // categoryId, overwriting the categoryId that parseUserInfoData derived from the item.
            case TYPE_HALF_VIEW:
                if (component.data != null && component.data.size() > 0) {
                    for (AllData data : component.data) {
                        UserInfoCardData parseUserInfoData = parseUserInfoData(data);
                        parseUserInfoData.uiType = component.componentType;
                        parseUserInfoData.categoryId = component.categoryId;
                        parseUserInfoData.title = component.title;
                        list.add(parseUserInfoData);
                    }
                }
                break;

            // Channel items become DiscoverChannelBean entries grouped in one wrapper, as in the
            // banner case.
            case TYPE_PAI_ROOM_VIEW:
                if (component.data != null && component.data.size() > 0) {
                    ParsedListDataWrapper parsedListDataWrapper = new ParsedListDataWrapper();
                    for (AllData data : component.data) {
                        DiscoverChannelBean parsedData = parseDiscoverChannelBean(data);
                        parsedListDataWrapper.uiType = component.componentType;
                        parsedListDataWrapper.title = component.title;
                        parsedListDataWrapper.position = component.position;
                        parsedListDataWrapper.secondTitle = component.secondTitle;
                        parsedListDataWrapper.link = component.link;
                        parsedListDataWrapper.topicId = component.topicId;
                        parsedListDataWrapper.topicCount = component.topicCount;
                        parsedListDataWrapper.dataList.add(parsedData);
                    }
                    list.add(parsedListDataWrapper);
                }
                break;

            // Discount A groups its user cards in one wrapper, whereas discount B emits them as
            // separate elements.
            case TYPE_DISCOUNT_A_VIEW:
                if (component.data != null && component.data.size() > 0) {
                    ParsedListDataWrapper parsedListDataWrapper = new ParsedListDataWrapper();
                    for (AllData data : component.data) {
                        UserInfoCardData parseUserInfoData = parseUserInfoData(data);
                        parsedListDataWrapper.uiType = component.componentType;
                        parsedListDataWrapper.title = component.title;
                        parsedListDataWrapper.position = component.position;
                        parsedListDataWrapper.secondTitle = component.secondTitle;
                        parsedListDataWrapper.link = component.link;
                        parsedListDataWrapper.topicId = component.topicId;
                        parsedListDataWrapper.topicCount = component.topicCount;
                        parsedListDataWrapper.dataList.add(parseUserInfoData);
                    }
                    list.add(parsedListDataWrapper);
                }
                break;

            case TYPE_DISCOUNT_B_VIEW:
                // 只取前4个
                if(component.data != null && component.data.size() >= 4){
                    // subList is a view over the first four elements; it is only iterated here,
                    // not kept.
                    List<AllData> discountList = component.data.subList(0,4);
                    for (AllData data : discountList) {
                        UserInfoCardData parseUserInfoData = parseUserInfoData(data);
                        parseUserInfoData.uiType = component.componentType;
                        list.add(parseUserInfoData);
                    }
                }
                break;

            default:
                break;
        }

        return list;
    }


    /**
     * 转换BannerData
     */
    private BannerData parseBannerData(AllData data) {
        // Copies only the four banner fields; everything else on the item is ignored.
        BannerData parsedBannerData = new BannerData();
        parsedBannerData.bannerId = data.bannerId;
        parsedBannerData.bannerKey = data.bannerKey;
        parsedBannerData.bannerPic = data.bannerPic;
        parsedBannerData.bannerLink = data.bannerLink;
        return parsedBannerData;
    }

    /**
     * 转换CategoryData
     */
    private CategoryData parseCategoryData(AllData allData) {
        // categoryId and title come from the item's inherited MainBaseData fields, not from the
        // component.
        CategoryData parsedCategoryData = new CategoryData();
        parsedCategoryData.categoryName = allData.categoryName;
        parsedCategoryData.imgUrl = allData.imgUrl;
        parsedCategoryData.link = allData.link;
        parsedCategoryData.category_item_pos = allData.category_item_pos;
        parsedCategoryData.descr = allData.descr;
        parsedCategoryData.categoryId = allData.categoryId;
        parsedCategoryData.title = allData.title;
        return parsedCategoryData;
    }

    private DiscoverChannelBean parseDiscoverChannelBean(AllData allData){
        // audienceLogos and threeLogos are assigned by reference, so the bean and the raw item
        // share those lists.
        DiscoverChannelBean parsedDiscoverChannelBean = new DiscoverChannelBean();
        parsedDiscoverChannelBean.channelId = allData.channelId;
        parsedDiscoverChannelBean.imgUrl = allData.imgUrl;
        parsedDiscoverChannelBean.channelFlag = allData.channelFlag;
        parsedDiscoverChannelBean.onlineNum = allData.onlineNum;
        parsedDiscoverChannelBean.channelType = allData.channelType;
        parsedDiscoverChannelBean.channelCid = allData.channelCid;
        parsedDiscoverChannelBean.channelName = allData.channelName;
        parsedDiscoverChannelBean.title = allData.title;
        parsedDiscoverChannelBean.bossUid = allData.bossUid;
        parsedDiscoverChannelBean.bossNick = allData.bossNick;
        parsedDiscoverChannelBean.babyCount = allData.babyCount;
        parsedDiscoverChannelBean.showText = allData.showText;
        parsedDiscoverChannelBean.colorText = allData.colorText;
        parsedDiscoverChannelBean.audienceLogos = allData.audienceLogos;
        parsedDiscoverChannelBean.threeLogos = allData.threeLogos;
        parsedDiscoverChannelBean.medalPic = allData.medalPic;
        return parsedDiscoverChannelBean;
    }

    /**
     *  转换接口返回的数据为UserInfoCardData
     */
    private UserInfoCardData parseUserInfoData(AllData allData) {
        // Fields are copied one-to-one; tags is shared by reference rather than copied.
        UserInfoCardData parsedData = new UserInfoCardData();

        //数据封装
        parsedData.uid = allData.uid;
        parsedData.imgUrl = allData.imgUrl;
        parsedData.nick = allData.nick;
        parsedData.price = allData.price;
        parsedData.unit = allData.unit;
        parsedData.categoryName = allData.categoryName;
        parsedData.link = allData.link;
        parsedData.logo = allData.logo;
        parsedData.channelState = allData.channelState;
        parsedData.activityName = allData.activityName;
        parsedData.activityTitle = allData.activityTitle;
        parsedData.user_info_card_pos = allData.user_info_card_pos;
        parsedData.serviceTimes = allData.serviceTimes;
        parsedData.tags = allData.tags;
        parsedData.distance = allData.distance;
        parsedData.video = allData.video;
        parsedData.videoLength = allData.videoLength;
        parsedData.audio = allData.audio;
        parsedData.audioLength = allData.audioLength;
        parsedData.introduction = allData.introduction;
        parsedData.medalPic = allData.medalPic;
        parsedData.grandTagPic = allData.grandTagPic;
        parsedData.kd = allData.kd;
        parsedData.sex = allData.sex;
        parsedData.age = allData.age;
        parsedData.categoryPic = allData.categoryPic;
        parsedData.discountPrice = allData.discountPrice;
        parsedData.availableMaxPrice = allData.availableMaxPrice;
        // Falls back to chCategoryId only when categoryId is 0: categoryId 0 with chCategoryId 12
        // gives 12, while categoryId 5 gives 5 whatever chCategoryId is.
        parsedData.categoryId = (allData.categoryId==0)  ? allData.chCategoryId : allData.categoryId;

        return parsedData;
    }

}
