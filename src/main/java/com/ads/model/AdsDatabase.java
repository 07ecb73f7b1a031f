package com.ads.model;

import androidx.room.Database;
import androidx.room.RoomDatabase;

/**
 * The ad log database (Room; AdsDatabase_Impl is its generated implementation).
 */
@Database(entities = {AdLog.class}, version = 1)
public abstract class AdsDatabase extends RoomDatabase {

    public abstract AdLogDao adLogDao();
}
