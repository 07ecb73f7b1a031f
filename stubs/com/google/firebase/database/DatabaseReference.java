// Small working replacement for Firebase Realtime Database (see FirebaseDatabase): a path in the store.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DatabaseReference {
    private final FirebaseDatabase db;
    private final String path;

    DatabaseReference(FirebaseDatabase db, String path) {
        this.db = db;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(db, path.isEmpty() ? pathString : path + "/" + pathString);
    }

    /** Replaces the value at this path and everything below it; null removes it. */
    public Task<Void> setValue(Object value) {
        db.values.keySet().removeIf(k -> k.equals(path) || k.startsWith(path + "/") || path.isEmpty());
        if (value != null) db.values.put(path, value);
        return Tasks.forResult(null);
    }

    public Task<DataSnapshot> get() {
        return Tasks.forResult(new DataSnapshot(db.values.get(path)));
    }
}
