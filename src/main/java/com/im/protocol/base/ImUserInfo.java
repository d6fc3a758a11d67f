/*
 * Defines the user records of the IM protocol, from full and short profiles to buddy lists,
 * locations and add-request entries. In each record, marshall and unmarshall walk the same field
 * list, so the byte, int, long, double and string kinds must match position by position; one
 * mismatch shifts every later field. Uids are longs here, while ImUser narrows uids to int before
 * sending.
 */
package com.im.protocol.base;

import com.im.protobase.Marshallable;
import com.im.protobase.ProtoPacket;

import java.util.ArrayList;
import java.util.List;

/**
 * The user structures of the IM protocol. Each packs its fields in the order they are declared.
 */
public class ImUserInfo {

    /** A user's full profile. */
    public static class ImUserDetailInfo implements Marshallable {
        /**
         * uid and imId are separate longs, and both are pushed, uid first.
         */
        public long uid;
        public long imId;
        public String nickName;
        /**
         * sex and onlineStatus go over the wire as single bytes, not ints.
         */
        public byte sex;
        public int birthday;
        public int area;
        public int province;
        public int city;
        public String sign;
        public String intro;
        public String resume;
        public int jiFen;
        public String stageName;
        public int version;
        public byte onlineStatus;
        public int headPhotoIndex;
        /**
         * Four head photo url strings follow the photo index, in the order Basic, 100, 144, 640.
         */
        public String headPhotoUrlBasic;
        public String headPhotoUrl100;
        public String headPhotoUrl144;
        public String headPhotoUrl640;

        @Override
        public void marshall(ProtoPacket pack) {
            // Twenty fields are pushed here and popped in unmarshall in the same order, so adding
            // one means inserting it at the same position in both.
            pack.pushLong(uid);
            pack.pushLong(imId);
            pack.pushString(nickName);
            pack.pushByte(sex);
            pack.pushInt(birthday);
            pack.pushInt(area);
            pack.pushInt(province);
            pack.pushInt(city);
            pack.pushString(sign);
            pack.pushString(intro);
            pack.pushString(resume);
            pack.pushInt(jiFen);
            pack.pushString(stageName);
            pack.pushInt(version);
            pack.pushByte(onlineStatus);
            pack.pushInt(headPhotoIndex);
            pack.pushString(headPhotoUrlBasic);
            pack.pushString(headPhotoUrl100);
            pack.pushString(headPhotoUrl144);
            pack.pushString(headPhotoUrl640);
        }

        @Override
        public void unmarshall(ProtoPacket pack) {
            // These pops mirror the pushes above one for one; reading a byte where an int was
            // pushed would misplace every later field.
            uid = pack.popLong();
            imId = pack.popLong();
            nickName = pack.popString();
            sex = pack.popByte();
            birthday = pack.popInt();
            area = pack.popInt();
            province = pack.popInt();
            city = pack.popInt();
            sign = pack.popString();
            intro = pack.popString();
            resume = pack.popString();
            jiFen = pack.popInt();
            stageName = pack.popString();
            version = pack.popInt();
            onlineStatus = pack.popByte();
            headPhotoIndex = pack.popInt();
            headPhotoUrlBasic = pack.popString();
            headPhotoUrl100 = pack.popString();
            headPhotoUrl144 = pack.popString();
            headPhotoUrl640 = pack.popString();
        }
    }

    /** The short profile shown in a buddy list. */
    public static class ImUserSimpleInfo implements Marshallable {
        /**
         * Holds a subset of ImUserDetailInfo's fields with one head photo url instead of four; the
         * order differs, with onlineStatus right after sex.
         */
        public long uid;
        public long imId;
        public String nickName;
        public byte sex;
        public byte onlineStatus;
        public String sign;
        public int headPhotoIndex;
        public String headPhotoUrl;

        @Override
        public void marshall(ProtoPacket pack) {
            // Eight fields: two longs, a string, two bytes, a string, an int and a string, matched
            // in order by unmarshall.
            pack.pushLong(uid);
            pack.pushLong(imId);
            pack.pushString(nickName);
            pack.pushByte(sex);
            pack.pushByte(onlineStatus);
            pack.pushString(sign);
            pack.pushInt(headPhotoIndex);
            pack.pushString(headPhotoUrl);
        }

        @Override
        public void unmarshall(ProtoPacket pack) {
            uid = pack.popLong();
            imId = pack.popLong();
            nickName = pack.popString();
            sex = pack.popByte();
            onlineStatus = pack.popByte();
            sign = pack.popString();
            headPhotoIndex = pack.popInt();
            headPhotoUrl = pack.popString();
        }
    }

    /** One user of a batch of short profiles. */
    public static class ImUserSimpleInfoIterm implements Marshallable {
        /**
         * Unlike ImUserSimpleInfo, this record has no imId or online status, and stageName and
         * jiFen follow sign.
         */
        public long uid;
        public String nickName;
        public byte sex;
        public String sign;
        public String stageName;
        public int jiFen;

        @Override
        public void marshall(ProtoPacket pack) {
            // Six fields: long, string, byte, string, string, int.
            pack.pushLong(uid);
            pack.pushString(nickName);
            pack.pushByte(sex);
            pack.pushString(sign);
            pack.pushString(stageName);
            pack.pushInt(jiFen);
        }

        @Override
        public void unmarshall(ProtoPacket pack) {
            uid = pack.popLong();
            nickName = pack.popString();
            sex = pack.popByte();
            sign = pack.popString();
            stageName = pack.popString();
            jiFen = pack.popInt();
        }
    }

    /** A user's head photo. */
    public static class ImUserPhotoIterm implements Marshallable {
        /**
         * The index comes before the url in both methods.
         */
        public int headPhotoIndex;
        public String headPhotoUrl;

        @Override
        public void marshall(ProtoPacket pack) {
            pack.pushInt(headPhotoIndex);
            pack.pushString(headPhotoUrl);
        }

        @Override
        public void unmarshall(ProtoPacket pack) {
            headPhotoIndex = pack.popInt();
            headPhotoUrl = pack.popString();
        }
    }

    /** A buddy's profile as it changed. */
    public static class Imbuddyinfo implements Marshallable {
        /**
         * onlineStatus sits between sign and jiFen here, not right after sex as in
         * ImUserSimpleInfo.
         */
        public long uid;
        public String nickName;
        public byte sex;
        public String sign;
        public byte onlineStatus;
        public int jiFen;
        public int version;

        @Override
        public void marshall(ProtoPacket pack) {
            // Seven fields: long, string, byte, string, byte, int, int.
            pack.pushLong(uid);
            pack.pushString(nickName);
            pack.pushByte(sex);
            pack.pushString(sign);
            pack.pushByte(onlineStatus);
            pack.pushInt(jiFen);
            pack.pushInt(version);
        }

        @Override
        public void unmarshall(ProtoPacket pack) {
            uid = pack.popLong();
            nickName = pack.popString();
            sex = pack.popByte();
            sign = pack.popString();
            onlineStatus = pack.popByte();
            jiFen = pack.popInt();
            version = pack.popInt();
        }
    }

    /** The buddies of one folder. */
    public static class ImUserBuddys implements Marshallable {
        /**
         * Starts empty; unmarshall replaces it with the list read, of Long uids.
         */
        public List<Long> buddyUids = new ArrayList<Long>();

        @Override
        public void marshall(ProtoPacket pack) {
            // The whole list goes out as one collection, which popList(Long.class) reads back.
            pack.pushCollection(buddyUids);
        }

        @Override
        public void unmarshall(ProtoPacket pack) {
            buddyUids = pack.popList(Long.class);
        }
    }

    /** A nearby user and where they are. */
    public static class ImUserLocationInfo implements Marshallable {
        public long uid;
        /**
         * Latitude then longitude, each a double, pushed and popped in that order; swapping them
         * on one side would read each as the other.
         */
        public double latitude;
        public double longitude;

        @Override
        public void marshall(ProtoPacket pack) {
            pack.pushLong(uid);
            pack.pushDouble(latitude);
            pack.pushDouble(longitude);
        }

        @Override
        public void unmarshall(ProtoPacket pack) {
            uid = pack.popLong();
            latitude = pack.popDouble();
            longitude = pack.popDouble();
        }
    }

    /** A request to add me that waits for my answer. */
    public static class ClientWaitCheckIterm implements Marshallable {
        /**
         * The entry is only the uid and the request text, a long then a string.
         */
        public long uid;
        public String reqMsg;

        @Override
        public void marshall(ProtoPacket pack) {
            pack.pushLong(uid);
            pack.pushString(reqMsg);
        }

        @Override
        public void unmarshall(ProtoPacket pack) {
            uid = pack.popLong();
            reqMsg = pack.popString();
        }
    }

    /** How a user answered my request to add them. */
    public static class ClientPeerActionIterm implements Marshallable {
        public long uid;
        /**
         * The action is an int, stored as read, and its value is not checked here.
         */
        public int action;

        @Override
        public void marshall(ProtoPacket pack) {
            // A long then an int, mirrored in unmarshall.
            pack.pushLong(uid);
            pack.pushInt(action);
        }

        @Override
        public void unmarshall(ProtoPacket pack) {
            uid = pack.popLong();
            action = pack.popInt();
        }
    }
}
