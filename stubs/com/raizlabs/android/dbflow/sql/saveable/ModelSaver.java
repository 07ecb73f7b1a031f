package com.raizlabs.android.dbflow.sql.saveable;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * Stand-in for DBFlow's ModelSaver (DBFlow is not served): saves a model as an update when its
 * adapter says it exists, else as an insert of every column. Each statement is the
 * adapter's query, bound by the adapter.
 */
public class ModelSaver<T> {

    private ModelAdapter<T> modelAdapter;

    public void setModelAdapter(ModelAdapter<T> modelAdapter) {
        this.modelAdapter = modelAdapter;
    }

    public ModelAdapter<T> getModelAdapter() {
        return modelAdapter;
    }

    public boolean save(T model) {
        DatabaseWrapper database = modelAdapter.getDatabaseDefinition().getWritableDatabase();
        return modelAdapter.exists(model, database) ? update(model, database) : insert(model, database) > -1;
    }

    /** Returns the new row id, or -1. */
    public long insert(T model, DatabaseWrapper database) {
        try (DatabaseStatement statement = database.compileStatement(modelAdapter.getCompiledStatementQuery())) {
            modelAdapter.bindToStatement(statement, model);
            return statement.executeInsert();
        }
    }

    public boolean update(T model, DatabaseWrapper database) {
        try (DatabaseStatement statement = database.compileStatement(modelAdapter.getUpdateStatementQuery())) {
            modelAdapter.bindToUpdateStatement(statement, model);
            return statement.executeUpdateDelete() > 0;
        }
    }
}
