package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for DBFlow's From/Where (DBFlow is not served): a SELECT on one table with AND-joined
 * conditions and an order, its values passed as parameters; rows are read back through the
 * table adapter's loadFromCursor.
 */
public class From<T> {

    private final String columns;
    private final ModelAdapter<T> adapter;
    private final List<SQLOperator> conditions = new ArrayList<>();
    private final List<OrderBy> orders = new ArrayList<>();

    From(String columns, ModelAdapter<T> adapter) {
        this.columns = columns;
        this.adapter = adapter;
    }

    public From<T> where(SQLOperator... operators) {
        conditions.addAll(Arrays.asList(operators));
        return this;
    }

    public From<T> orderBy(OrderBy orderBy) {
        orders.add(orderBy);
        return this;
    }

    public List<T> queryList() {
        List<T> list = new ArrayList<>();
        try (FlowCursor cursor = query(adapter.getDatabaseDefinition().getWritableDatabase())) {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                list.add(model);
            }
        }
        return list;
    }

    /** For a count query: true when it counts at least one row. */
    public boolean hasData(DatabaseWrapper database) {
        try (FlowCursor cursor = query(database)) {
            return cursor.moveToFirst() && cursor.getLong(0) > 0;
        }
    }

    private FlowCursor query(DatabaseWrapper database) {
        StringBuilder sql = new StringBuilder("SELECT ").append(columns).append(" FROM ").append(adapter.getTableName());
        List<String> args = new ArrayList<>();
        for (int i = 0; i < conditions.size(); i++) {
            sql.append(i == 0 ? " WHERE " : " AND ");
            conditions.get(i).appendTo(sql, args);
        }
        for (int i = 0; i < orders.size(); i++) {
            sql.append(i == 0 ? " ORDER BY " : ",").append(orders.get(i).sql);
        }
        return database.query(sql.toString(), args.toArray(new String[0]));
    }
}
