package com.raizlabs.android.dbflow.sql.language;

/**
 * Stand-in for DBFlow's SQLite query entry (DBFlow is not served): a count of the matching rows.
 */
public final class SQLite {

    private SQLite() {
    }

    public static Select selectCountOf() {
        return new Select("COUNT(*)");
    }
}
