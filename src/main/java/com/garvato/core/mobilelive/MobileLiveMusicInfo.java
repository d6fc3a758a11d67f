/*
 * Maps one table row, with the column names the annotations give.
 */
package com.garvato.core.mobilelive;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A song of the mobile live kept in the local database: its id and the file it was saved to.
 */
@DatabaseTable(tableName = "MobileLiveMusicInfo")
public class MobileLiveMusicInfo {
    /**
     * ORMLite assigns id itself on insert, so a new object's 0 is not kept.
     */
    @DatabaseField(generatedId = true)
    public long id;
    @DatabaseField(columnName = "musicID")
    public String musicID;
    @DatabaseField(columnName = "musicFilePath")
    public String musicFilePath;
}
