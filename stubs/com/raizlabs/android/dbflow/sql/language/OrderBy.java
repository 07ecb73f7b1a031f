package com.raizlabs.android.dbflow.sql.language;

/**
 * Stand-in for DBFlow's OrderBy (DBFlow is not served): one term of an ORDER BY.
 */
public class OrderBy {

    final String sql;

    public OrderBy(String sql) {
        this.sql = sql;
    }
}
