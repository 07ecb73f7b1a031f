package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Operator;
import com.raizlabs.android.dbflow.sql.language.OrderBy;

/**
 * Stand-in for DBFlow's Property (DBFlow is not served): a quoted column that makes conditions and
 * orderings.
 */
public class Property<T> implements IProperty {

    private final String column;

    public Property(Class<?> table, String columnName) {
        column = QueryBuilder.quoteIfNeeded(columnName);
    }

    public Operator<T> eq(T value) {
        return new Operator<>(column, value);
    }

    public OrderBy desc() {
        return new OrderBy(column + " DESC");
    }
}
