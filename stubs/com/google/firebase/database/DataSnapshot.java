// Small working replacement for Firebase Realtime Database (see FirebaseDatabase): a value read back.
package com.google.firebase.database;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
