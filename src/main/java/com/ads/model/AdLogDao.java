/*
 * Room access to AdLog rows: all of them read at once, any number inserted, and one deleted by its
 * primary key.
 */
package com.ads.model;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface AdLogDao {

    @Query("SELECT * FROM adlog")
    List<AdLog> getAllLogs();

    @Insert
    void insertAll(AdLog... adLogs);

    @Delete
    void delete(AdLog adLog);
}
