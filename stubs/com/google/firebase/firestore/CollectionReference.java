// Stand-in for Cloud Firestore's CollectionReference (see FirebaseFirestore.java).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.security.SecureRandom;
import java.util.ArrayList;

public class CollectionReference extends Query {
    private static final SecureRandom RANDOM = new SecureRandom();

    CollectionReference(FirebaseFirestore db, String path) { super(db, path, new ArrayList<>(), new ArrayList<>(), -1); }

    /**
     * An empty id is not refused here, unlike the SDK, which throws for an empty document path.
     */
    public DocumentReference document(String id) { return new DocumentReference(db, path + "/" + FirebaseFirestore.trim(id)); }

    /** Stores data under a new 20-character id, as Firestore's add() does. */
    public Task<DocumentReference> add(Object data) {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 20; i++) id.append(chars.charAt(RANDOM.nextInt(chars.length())));
        DocumentReference doc = document(id.toString());
        doc.set(data);
        return Tasks.forResult(doc);
    }
}
