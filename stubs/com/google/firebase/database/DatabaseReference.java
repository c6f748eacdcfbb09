// Stand-in for Firebase Realtime Database's reference (see FirebaseDatabase): a path in its tree.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DatabaseReference {

    private final FirebaseDatabase database;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String key) {
        List<String> childPath = new ArrayList<>(path);
        childPath.addAll(Arrays.asList(key.split("/")));
        return new DatabaseReference(database, childPath);
    }

    /**
     * Nothing is returned here, whereas the real method returns a Task that completes once the
     * server has the write.
     */
    public void setValue(Object value) {
        database.write(path, value);
    }

    /** Delivers the current value, then a fresh one after every write at, above or below this path. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(path, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.unlisten(path, listener);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.deliver(path, listener);
    }
}
