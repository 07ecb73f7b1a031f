package com.ads.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One line of the ad log: its tag, its text and when it was written (epoch millis). A uid of 0
 * gets the next key on insert.
 */
@Entity
public class AdLog {

    @PrimaryKey(autoGenerate = true)
    public int uid;

    @ColumnInfo(name = "log_tag")
    public String logTag;

    @ColumnInfo(name = "log_str")
    public String logStr;

    @ColumnInfo(name = "log_time")
    public long logTime;
}
