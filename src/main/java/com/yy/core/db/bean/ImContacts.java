/*
 * Pairs an owner uid with one contact uid, forming one row of IM_CONTACTS as mapped by
 * ImContactsDao. The two-argument constructor builds an unsaved row whose id stays null until the
 * DAO inserts it and writes the new row id back.
 */
package com.yy.core.db.bean;

public class ImContacts {
    
    private Long id;
    /** 联系人的属主 */
    public long ownerUid;
    /** 联系人 */
    public long uid;
    
    public ImContacts(long ownerUid, long uid) {
        this.ownerUid = ownerUid;
        this.uid = uid;
    }

    public ImContacts(Long id, long ownerUid, long uid) {
        this.id = id;
        this.ownerUid = ownerUid;
        this.uid = uid;
    }

    public ImContacts() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getOwnerUid() {
        return ownerUid;
    }

    public void setOwnerUid(long ownerUid) {
        this.ownerUid = ownerUid;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
