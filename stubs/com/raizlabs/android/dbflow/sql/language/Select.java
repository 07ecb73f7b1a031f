package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;

/**
 * Stand-in for DBFlow's Select (DBFlow is not served): the start of a query on a model's table.
 */
public class Select {

    private final String columns;

    public Select() {
        this("*");
    }

    Select(String columns) {
        this.columns = columns;
    }

    public <T> From<T> from(Class<T> table) {
        return new From<>(columns, FlowManager.getModelAdapter(table));
    }
}
