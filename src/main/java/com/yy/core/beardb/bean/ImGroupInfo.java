/*
 * Plain holder of one group's fields: getEntityId and getTitle only return groupId and groupName,
 * and logoIndex reads -1 until a stock logo index is set.
 */
package com.yy.core.beardb.bean;

/**
 * A group the user is in: its id, name and logo (a stock logo by index, or an address).
 */
public class ImGroupInfo {

    public long groupId;
    public String groupName;
    /** The stock logo's index, -1 for none. */
    public int logoIndex = -1;
    public String logoUrl;

    /** The id the message list keys the group's entry by. */
    public long getEntityId() {
        return groupId;
    }

    public String getTitle() {
        return groupName;
    }
}
