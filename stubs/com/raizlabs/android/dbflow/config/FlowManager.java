package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for DBFlow's FlowManager (DBFlow is not served): opens each configured database and
 * finds the table adapter of a model class.
 */
public final class FlowManager {

    private static final Map<Class<?>, ModelAdapter<?>> adapters = new HashMap<>();

    private FlowManager() {
    }

    public static synchronized void init(FlowConfig flowConfig) {
        for (DatabaseConfig config : flowConfig.databaseConfigs) {
            DatabaseDefinition database = config.newDatabase();
            database.open(flowConfig.context);
            adapters.putAll(database.adapters);
        }
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        ModelAdapter<T> adapter = (ModelAdapter<T>) adapters.get(table);
        if (adapter == null) {
            throw new IllegalStateException(table.getName() + " has no table: call FlowManager.init first");
        }
        return adapter;
    }
}
