/*
 * Checks the Room store of ad log rows against an on-disk ads.db: generated ids, delete by id,
 * clearing, rollback of a batch on a key clash, and the schema check when the file holds another
 * table shape.
 */
package com.ads.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import androidx.room.Room;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdLogStoreTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private AdsDatabase database;

    @Before
    public void build() {
        // allowMainThreadQueries lets the DAO run synchronously here; Room opens the file only on
        // first use, not in build().
        database = Room.databaseBuilder(context, AdsDatabase.class, "ads.db").allowMainThreadQueries().build();
    }

    @After
    public void close() {
        database.close();
    }

    /**
     * A uid of 0 leaves the key for Room to generate, so rows come back as 1, 2 and so on; logTime
     * is 1000 + uid, hence 1000 for both generated rows.
     */
    private static AdLog log(int uid, String tag) {
        AdLog log = new AdLog();
        log.uid = uid;
        log.logTag = tag;
        log.logStr = tag + " loaded";
        log.logTime = 1000 + uid;
        return log;
    }

    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        for (AdLog log : database.adLogDao().getAllLogs()) {
            rows.add(log.uid + " " + log.logTag + " " + log.logStr + " " + log.logTime);
        }
        return rows;
    }

    @Test
    public void storesDeletesAndClearsTheLog() {
        AdLogDao dao = database.adLogDao();
        dao.insertAll(log(0, "FAN"), log(0, "MOPUB"));
        assertEquals(Arrays.asList("1 FAN FAN loaded 1000", "2 MOPUB MOPUB loaded 1000"), rows());

        // Deletion matches on the key alone: uid 1 removes the FAN row even though the tag passed
        // is null.
        dao.delete(log(1, null));
        assertEquals(Arrays.asList("2 MOPUB MOPUB loaded 1000"), rows());

        database.clearAllTables();
        assertTrue(rows().isEmpty());
    }

    @Test
    public void aDuplicateUidAbortsTheWholeBatch() {
        AdLogDao dao = database.adLogDao();
        dao.insertAll(log(5, "FAN"));
        // The clash on uid 5 rolls back the whole insertAll, so the MOPUB row before it is not
        // kept either.
        assertThrows(SQLiteConstraintException.class, () -> dao.insertAll(log(0, "MOPUB"), log(5, "ADMANAGER")));
        assertEquals(Arrays.asList("5 FAN FAN loaded 1005"), rows());
    }

    /**
     * The first query opens the file, so this table with fewer columns and version 1 is what it
     * validates; it fails with a message naming the entity.
     */
    @Test
    public void openingATableOfAnotherShapeFailsTheSchemaCheck() {
        File file = context.getDatabasePath("ads.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase other = SQLiteDatabase.openOrCreateDatabase(file, null);
        other.execSQL("CREATE TABLE `AdLog` (`uid` INTEGER PRIMARY KEY, `log_tag` TEXT)");
        other.setVersion(1);
        other.close();

        IllegalStateException e = assertThrows(IllegalStateException.class, () -> database.adLogDao().getAllLogs());
        assertTrue(e.getMessage(), e.getMessage().contains("AdLog(com.ads.model.AdLog)"));
    }
}
