package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for DBFlow's DatabaseDefinition (DBFlow is not served): one SQLite file (version 1) whose
 * tables are made from the creation queries of the adapters that the subclass adds.
 */
public abstract class DatabaseDefinition {

    final Map<Class<?>, ModelAdapter<?>> adapters = new LinkedHashMap<>();
    private DatabaseWrapper database;

    protected void addModelAdapter(ModelAdapter<?> adapter) {
        adapters.put(adapter.getModelClass(), adapter);
    }

    public abstract String getDatabaseName();

    void open(Context context) {
        // The version is fixed at 1 and onUpgrade does nothing, unlike DBFlow, which takes the
        // version from the database's annotation and runs migrations on upgrade.
        SQLiteOpenHelper helper = new SQLiteOpenHelper(context, getDatabaseName() + ".db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (ModelAdapter<?> adapter : adapters.values()) {
                    db.execSQL(adapter.getCreationQuery());
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        database = new DatabaseWrapper(helper.getWritableDatabase());
    }

    public DatabaseWrapper getWritableDatabase() {
        if (database == null) {
            throw new IllegalStateException(getDatabaseName() + " is not open: call FlowManager.init first");
        }
        return database;
    }
}
