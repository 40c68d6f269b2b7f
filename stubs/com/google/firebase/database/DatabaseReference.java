// Stand-in for Firebase Realtime Database's DatabaseReference (see FirebaseDatabase.java).
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.List;
import java.util.Map;

public class DatabaseReference extends Query {
    DatabaseReference(FirebaseDatabase db, List<String> path) { super(db, path, null, 0); }

    public DatabaseReference child(String path) { return new DatabaseReference(db, FirebaseDatabase.segments(this.path, path)); }

    /** Null removes the node. */
    public Task<Void> setValue(Object value) {
        db.write(path, value);
        return Tasks.forResult(null);
    }

    /** Keys may be paths ("a/b"); each named node is replaced. */
    public Task<Void> updateChildren(Map<String, Object> update) {
        update.forEach((key, value) -> db.write(FirebaseDatabase.segments(path, key), value));
        return Tasks.forResult(null);
    }
}
