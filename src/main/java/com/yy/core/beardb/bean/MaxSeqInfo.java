/*
 * An ORMLite row per id holding two last-pulled sequence numbers; new MaxSeqInfo(id) starts both
 * at 0.
 */
package com.yy.core.beardb.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The highest message sequence numbers pulled from the IM server, kept per kind of message (id),
 * so the next pull starts after them.
 */
@DatabaseTable(tableName = "MaxSeqInfo")
public class MaxSeqInfo {

    /**
     * The id column is the row's key, so each id has at most one row.
     */
    @DatabaseField(id = true)
    public int id;

    @DatabaseField
    public long maxSeq1;

    @DatabaseField
    public long maxSeq2;

    /**
     * ORMLite needs this no-argument constructor to build the rows it reads.
     */
    public MaxSeqInfo() {
    }

    public MaxSeqInfo(int id) {
        this.id = id;
    }

    public MaxSeqInfo(int id, long maxSeq1, long maxSeq2) {
        this.id = id;
        this.maxSeq1 = maxSeq1;
        this.maxSeq2 = maxSeq2;
    }

    @Override
    public String toString() {
        return "MaxSeqInfo{id=" + id + ", maxSeq1=" + maxSeq1 + ", maxSeq2=" + maxSeq2 + "}";
    }
}
