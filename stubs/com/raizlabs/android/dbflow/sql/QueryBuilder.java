package com.raizlabs.android.dbflow.sql;

/**
 * Stand-in for DBFlow's QueryBuilder (DBFlow is not served): backtick quoting of column names.
 */
public final class QueryBuilder {

    private QueryBuilder() {
    }

    public static String quoteIfNeeded(String name) {
        return name.startsWith("`") && name.endsWith("`") && name.length() > 1 ? name : "`" + name + "`";
    }
}
