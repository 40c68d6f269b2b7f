// Stand-in for Cloud Firestore's DocumentReference (see FirebaseFirestore.java). Written data are maps.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.HashMap;
import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore db;
    private final String path;

    DocumentReference(FirebaseFirestore db, String path) { this.db = db; this.path = path; }

    public String getId() { return path.substring(path.lastIndexOf('/') + 1); }
    public CollectionReference collection(String path) { return new CollectionReference(db, this.path + "/" + FirebaseFirestore.trim(path)); }
    public Task<DocumentSnapshot> get() { return Tasks.forResult(db.read(path)); }

    private Task<Void> write(Map<?, ?> data, boolean merge, boolean mustExist) {
        try {
            db.write(path, data, merge, mustExist);
            return Tasks.forResult(null);
        } catch (FirebaseFirestoreException e) {
            return Tasks.forException(e);
        }
    }

    /**
     * Only maps are accepted here; a POJO the SDK would convert throws ClassCastException.
     */
    public Task<Void> set(Object data) { return write((Map<?, ?>) data, false, false); }
    public Task<Void> set(Object data, SetOptions options) { return write((Map<?, ?>) data, options.merge, false); }
    public Task<Void> delete() { return write(null, false, false); }

    /** Fields named by dotted paths ("notification.channels"); fails when the document does not exist. */
    public Task<Void> update(String field, Object value, Object... moreFieldsAndValues) {
        Map<String, Object> data = new HashMap<>();
        data.put(field, value);
        // A trailing field without a value is dropped here; the SDK throws for an odd count.
        for (int i = 0; i + 1 < moreFieldsAndValues.length; i += 2) data.put((String) moreFieldsAndValues[i], moreFieldsAndValues[i + 1]);
        return write(data, true, true);
    }

    public ListenerRegistration addSnapshotListener(EventListener<DocumentSnapshot> listener) { return db.listen(() -> db.read(path), listener); }
}
