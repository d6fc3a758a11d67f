/*
 * Groups the event classes that carry user-profile results and notifications as BaseEvent
 * subclasses, each with its own getEventId value. Each constructor takes a raw Object array and
 * casts its slots by position, so whoever builds the array must fill the slots in the order the
 * constructor reads them. The detail and simple-batch events copy protocol ImUserInfo records into
 * UserInfo objects, while the other events store the array items as they are.
 */
package com.yy.im.user;

import com.im.protocol.base.ImUserInfo;
import com.yy.im.BaseEvent;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class UserEvent {

    public static class GetUserDetailInfoEvent extends BaseEvent {
        public int result;
        public UserInfo userInfo;

        @Override
        public int getEventId() {
            return 42001;
        }

        /**
         * Expects data[0] as an Integer result and data[1] as an ImUserDetailInfo; a null array
         * leaves result at 0 and userInfo null.
         */
        public GetUserDetailInfoEvent(Object[] data) {
            if (data != null) {
                result = (Integer) data[0];
                ImUserInfo.ImUserDetailInfo detailInfo = (ImUserInfo.ImUserDetailInfo) data[1];
                // The UserInfo constructor already sets mUid and an mStatus of 2, so only the
                // remaining fields are copied from the record; fields the record does not carry,
                // such as mPhotoUrl and the folder fields, keep their defaults.
                userInfo = new UserInfo(Long.valueOf(detailInfo.uid));
                userInfo.mUid = detailInfo.uid;
                userInfo.mImid = detailInfo.imId;
                userInfo.mPhotoIndex = detailInfo.headPhotoIndex;
                userInfo.mProfileName = detailInfo.nickName;
                userInfo.mSex = detailInfo.sex;
                userInfo.mHeadPhotoUrl_Basic = detailInfo.headPhotoUrlBasic;
                userInfo.mHeadPhotoUrl_100_100 = detailInfo.headPhotoUrl100;
                userInfo.mHeadPhotoUrl_144_144 = detailInfo.headPhotoUrl144;
                userInfo.mHeadPhotoUrl_640_640 = detailInfo.headPhotoUrl640;
                userInfo.mSign = detailInfo.sign;
                userInfo.mBirthDay = detailInfo.birthday;
                userInfo.mCity = detailInfo.city;
                userInfo.mIntro = detailInfo.intro;
                userInfo.mJiFen = detailInfo.jiFen;
                userInfo.mStageName = detailInfo.stageName;
                userInfo.mArea = detailInfo.area;
                userInfo.mProvince = detailInfo.province;
                userInfo.mResume = detailInfo.resume;
                userInfo.mVersion = detailInfo.version;
            }
        }

        public String toString() {
            return "GetUserDetailInfoEvent{" +
                    "result=" + result +
                    ", userInfo=" + userInfo +
                    '}';
        }
    }

    public static class GetGroupUserInfoEvent extends BaseEvent {
        public int result;
        public Collection<UserInfo> userInfos;

        @Override
        public int getEventId() {
            return 0;
        }

        /**
         * data[0] is the Integer result and data[1] a collection expected to hold UserInfo
         * objects, stored by reference with no check of its element types.
         */
        public GetGroupUserInfoEvent(Object[] data) {
            if (data != null) {
                result = (Integer) data[0];
                userInfos = (Collection<UserInfo>) data[1];
            }
        }
    }

    public static class GetUserSimpleInfoBatchEvent extends BaseEvent {
        public int result;
        public Map<Long, UserInfo> userInfos;
        public Map<Long, String> context;

        @Override
        public int getEventId() {
            return 42033;
        }

        /**
         * Reads data[0] as a map from uid to simple-info record and data[1] as a context map;
         * result is fixed at 0 whenever data is present.
         */
        public GetUserSimpleInfoBatchEvent(Object[] data) {
            if (data != null) {
                result = 0;
                Map<Long, ImUserInfo.ImUserSimpleInfoIterm> tmpMap = (Map<Long, ImUserInfo.ImUserSimpleInfoIterm>) data[0];
                userInfos = new HashMap<Long, UserInfo>();
                for (Map.Entry<Long, ImUserInfo.ImUserSimpleInfoIterm> entry : tmpMap.entrySet()) {
                    // The result map keeps the incoming map key for each entry, even where a
                    // record's own uid differs from it.
                    long key = entry.getKey();
                    ImUserInfo.ImUserSimpleInfoIterm iterm = entry.getValue();
                    UserInfo value = new UserInfo(Long.valueOf(iterm.uid));
                    value.mUid = iterm.uid;
                    value.mProfileName = iterm.nickName;
                    value.mSex = iterm.sex;
                    value.mSign = iterm.sign;
                    value.mStageName = iterm.stageName;
                    value.mJiFen = iterm.jiFen;
                    userInfos.put(key, value);
                }
                // The context map is stored by reference rather than copied.
                context = (Map<Long, String>) data[1];
            }
        }

        public String toString() {
            return "GetUserSimpleInfoBatchEvent{" +
                    "result=" + result +
                    ", userInfos=" + userInfos +
                    ", context=" + context +
                    '}';
        }
    }

    public static class NotifyUserDetailInfoUpdateEvent extends BaseEvent {
        public UserInfo userInfo;

        @Override
        public int getEventId() {
            return 60005;
        }

        /**
         * Unlike the query events, data is read without a null check, so it must be non-null with
         * a UserInfo at index 0; the same holds for the simple-info notification below.
         */
        public NotifyUserDetailInfoUpdateEvent(Object[] data) {
            userInfo = (UserInfo) data[0];
        }
    }

    public static class NotifyUserSimpleInfoUpdateEvent extends BaseEvent {
        public UserInfo userInfo;

        @Override
        public int getEventId() {
            return 60006;
        }

        public NotifyUserSimpleInfoUpdateEvent(Object[] data) {
            userInfo = (UserInfo) data[0];
        }
    }

    public static class GetNearByUsersEvent extends BaseEvent {
        @Override
        public int getEventId() {
            return 42052;
        }

        public int gender;
        public int pageIndex;
        public int pageSize;
        public Collection<ImUserInfo.ImUserLocationInfo> nearbyUsers;

        /**
         * Slots hold gender, page index, page size and the collection of location records, in that
         * order; a null array leaves the numbers at 0 and the collection null.
         */
        public GetNearByUsersEvent(Object[] data) {
            if (data != null) {
                gender = (Integer) data[0];
                pageIndex = (Integer) data[1];
                pageSize = (Integer) data[2];
                nearbyUsers = (Collection<ImUserInfo.ImUserLocationInfo>) data[3];
            }
        }
    }
}
