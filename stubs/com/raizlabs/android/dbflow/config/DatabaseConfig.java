package com.raizlabs.android.dbflow.config;

/**
 * Stand-in for DBFlow's DatabaseConfig (DBFlow is not served): names the DatabaseDefinition class
 * to open; it is made through its public no-argument constructor.
 */
public final class DatabaseConfig {

    private final Class<?> databaseClass;

    private DatabaseConfig(Class<?> databaseClass) {
        this.databaseClass = databaseClass;
    }

    DatabaseDefinition newDatabase() {
        try {
            return (DatabaseDefinition) databaseClass.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot make database " + databaseClass.getName(), e);
        }
    }

    public static final class Builder {
        private final Class<?> databaseClass;

        public Builder(Class<?> databaseClass) {
            this.databaseClass = databaseClass;
        }

        public DatabaseConfig build() {
            return new DatabaseConfig(databaseClass);
        }
    }
}
