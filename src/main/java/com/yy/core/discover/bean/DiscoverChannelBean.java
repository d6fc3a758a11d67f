/*
 * Describes one channel card on the discover page and picks up to three logos at random from a
 * list. getThreeLogos works on a copy of its input. On each pass it draws one random entry and
 * removes it from the copy, stopping once three are kept or the copy is empty.
 */
package com.yy.core.discover.bean;

import android.text.TextUtils;

import com.yy.common.util.DontProguardClass;
import com.yy.core.home.MainBaseData;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

@DontProguardClass
public class DiscoverChannelBean extends MainBaseData {

    public long channelId;
    public String channelName;
    public int channelFlag;
    public String imgUrl;
    public int channelType;
    public long onlineNum;
    public long channelCid;
    public long bossUid;
    public String bossNick;
    public int babyCount;
    public String showText;
    public String colorText;
    public String medalPic;

    public List<String> audienceLogos;
    public List<String> threeLogos;


    @Override
    public String toString() {
        return "DiscoverChannelBean{" +
                "channelId=" + channelId +
                ", channelName='" + channelName + '\'' +
                ", channelFlag=" + channelFlag +
                ", imgUrl='" + imgUrl + '\'' +
                ", channelType=" + channelType +
                ", onlineNum=" + onlineNum +
                ", channelCid=" + channelCid +
                ", bossUid=" + bossUid +
                ", bossNick='" + bossNick + '\'' +
                ", babyCount=" + babyCount +
                ", audienceLogos=" + audienceLogos +
                ", threeLogos=" + threeLogos +
                '}';
    }

    /**
     * 随机展示三个
     */
    public List<String> getThreeLogos(List<String> list) {
        // A null or empty input is returned as the same reference.
        if (list == null || list.size() <= 0) {
            return list;
        }
        List<String> mList = new ArrayList<>();
        List<String> mList1 = new ArrayList<>();
        mList1.addAll(list);
        // With three or fewer entries, the original list comes back unchanged and in its original
        // order, not as a new list.
        if (mList1 == null || mList1.size() <= 3) {
            return list;
        } else {
            while (mList.size() < 3 && !mList1.isEmpty()) {
                int index = new Random().nextInt(mList1.size());
                // Null or empty entries are always kept, while a non-empty entry already taken is
                // skipped. So [a, a, a, a] yields [a], and [a, b, c, d, e] yields three distinct
                // entries in random order.
                if (TextUtils.isEmpty(mList1.get(index)) || !mList.contains(mList1.get(index))) {
                    mList.add(mList1.get(index));
                }
                // duplicates are dropped too, so the loop always ends
                mList1.remove(index);
            }
        }
        // Holds at most three entries, and fewer when the input repeats values.
        return mList;
    }
}
