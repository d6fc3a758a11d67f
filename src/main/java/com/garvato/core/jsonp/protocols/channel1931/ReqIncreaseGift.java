/*
 * Every value is a String with only a setter; nothing but Gson and toString reads them. Fields
 * never set stay null and are left out of the JSON body.
 */
package com.garvato.core.jsonp.protocols.channel1931;

import com.garvato.core.jsonp.IEntJSONPProtocol;

/**
 * Counts a gift sent in the 1931 channel: who sent it to whom, its type, price and number.
 */
public class ReqIncreaseGift implements IEntJSONPProtocol {
    /**
     * The field names become the JSON keys Gson writes, so renaming a field changes the body the
     * server receives.
     */
    private String fromUid;
    private String toUid;
    private String giftType;
    private String price;
    private String count;

    @Override
    public String getUri() {
        return "/mobile/show/gift/increase";
    }

    public void setFromUid(String fromUid) {
        this.fromUid = fromUid;
    }

    public void setToUid(String toUid) {
        this.toUid = toUid;
    }

    public void setGiftType(String giftType) {
        this.giftType = giftType;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setCount(String count) {
        this.count = count;
    }

    @Override
    public String toString() {
        // Unlike the JSON body, which leaves unset fields out, this prints every field, showing
        // unset ones as null.
        return "ReqIncreaseGift{fromUid=" + fromUid + ", toUid=" + toUid + ", giftType=" + giftType
                + ", price=" + price + ", count=" + count + '}';
    }
}
