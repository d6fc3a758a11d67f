/*
 * Builds the requests that the user-info part of the IM channel module sends: profile lookups,
 * batch base info, location updates, nearby users, and buddy lists, states, remarks and channels.
 * Each nested class returns a fixed type number from getType. Where a class has fields, encode
 * pushes them in declared order and then calls super.encode() for the bytes. Classes with no
 * fields override only getType, so their bytes come entirely from the inherited encode. A reader
 * pops values in the same order, so reordering pushes changes the wire format.
 */
package com.im.protocol.channel.uinfo;

import com.im.protocol.channel.ImChannelRequest;

import java.util.Collection;
import java.util.Map;

/**
 * User, buddy and location requests to the IM channel module.
 * Each pushes its fields in the order they are declared.
 */
public class ImUserInfoRequest extends ImChannelRequest {

    /** Asks for a user's full profile. */
    public static class ImReqGetUserDetailInfo extends ImChannelBaseReq {
        public int uid;

        public ImReqGetUserDetailInfo(int uid) {
            this.uid = uid;
        }

        @Override
        public int getType() {
            return 3001;
        }

        @Override
        public byte[] encode() {
            // The uid is pushed before super.encode() is called, so it is part of the returned
            // bytes; every encode below keeps this push-then-super order.
            pushInt(uid);
            return super.encode();
        }
    }

    /** Asks for the short profiles of users; the context comes back with them. */
    public static class ImReqGetBatchUserBaseInfo extends ImChannelBaseReq {
        public Collection<Integer> uids;
        public Map<Integer, String> context;

        public ImReqGetBatchUserBaseInfo(Collection<Integer> uids, Map<Integer, String> context) {
            this.uids = uids;
            this.context = context;
        }

        @Override
        public int getType() {
            return 3002;
        }

        @Override
        public byte[] encode() {
            // The ids go first and the context map second; a reader that pops in declared order
            // would misread both if they were swapped.
            pushCollection(uids);
            pushMap(context);
            return super.encode();
        }
    }

    /** Tells the service where the user is. */
    public static class ImReqUpdateLocation extends ImChannelBaseReq {
        public String country;
        public String province;
        public String city;
        public String region;
        public float latitude;
        public float longitude;

        public ImReqUpdateLocation(String country, String province, String city, String region,
                float latitude, float longitude) {
            this.country = country;
            this.province = province;
            this.city = city;
            this.region = region;
            this.latitude = latitude;
            this.longitude = longitude;
        }

        @Override
        public int getType() {
            return 3003;
        }

        @Override
        public byte[] encode() {
            pushString(country);
            pushString(province);
            pushString(city);
            pushString(region);
            // Latitude and longitude are floats but go through pushDouble, so each widens to a
            // double first and carries the float's rounding, not extra precision.
            pushDouble(latitude);
            pushDouble(longitude);
            return super.encode();
        }
    }

    /** Asks for users near the user. */
    public static class ImReqGetNearbyUser extends ImChannelBaseReq {
        public int gender;
        public int pageNo;
        public int pageSize;

        public ImReqGetNearbyUser(int gender, int pageNo, int pageSize) {
            this.gender = gender;
            this.pageNo = pageNo;
            this.pageSize = pageSize;
        }

        @Override
        public int getType() {
            return 3004;
        }

        @Override
        public byte[] encode() {
            // Gender comes first, then pageNo and pageSize for paging; nothing here checks for
            // zero or negative values, which are sent as given.
            pushInt(gender);
            pushInt(pageNo);
            pushInt(pageSize);
            return super.encode();
        }
    }

    /** Asks for the user's buddies and folders. */
    public static class ImReqGetBuddyList extends ImChannelBaseReq {
        /**
         * This request has no fields: getType alone says what is asked, and the inherited encode
         * supplies the bytes.
         */
        @Override
        public int getType() {
            return 3005;
        }
    }

    /** Asks for the user's own IM id. */
    public static class ImReqGetMyImId extends ImChannelBaseReq {
        @Override
        public int getType() {
            return 3006;
        }
    }

    /** Asks for the online states of buddies. */
    public static class ImReqGetBuddyOnlineStatus extends ImChannelBaseReq {
        /**
         * These ids are Long, while ImReqGetBatchUserBaseInfo takes Integer ids, so the two
         * requests carry different id widths.
         */
        public Collection<Long> uids;

        public ImReqGetBuddyOnlineStatus(Collection<Long> uids) {
            this.uids = uids;
        }

        @Override
        public int getType() {
            return 3007;
        }

        @Override
        public byte[] encode() {
            pushCollection(uids);
            return super.encode();
        }
    }

    /** Asks for the remarks the user set on buddies. */
    public static class ImReqGetBuddyRemarkList extends ImChannelBaseReq {
        @Override
        public int getType() {
            return 3008;
        }
    }

    /** Asks which channels buddies are in. */
    public static class ImReqGetBuddyChannelList extends ImChannelBaseReq {
        /**
         * Same Long id list as ImReqGetBuddyOnlineStatus, sent under its own type number.
         */
        public Collection<Long> uids;

        public ImReqGetBuddyChannelList(Collection<Long> uids) {
            this.uids = uids;
        }

        @Override
        public int getType() {
            return 3009;
        }

        @Override
        public byte[] encode() {
            pushCollection(uids);
            return super.encode();
        }
    }
}
