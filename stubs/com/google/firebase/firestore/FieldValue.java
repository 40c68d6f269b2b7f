// Stand-in for Cloud Firestore's FieldValue (see FirebaseFirestore.java): sentinels resolved when written.
package com.google.firebase.firestore;

import com.google.firebase.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FieldValue {
    private final Object[] union; // null for serverTimestamp

    private FieldValue(Object[] union) { this.union = union; }

    public static FieldValue serverTimestamp() { return new FieldValue(null); }
    public static FieldValue arrayUnion(Object... elements) { return new FieldValue(elements); }

    Object apply(Object old) {
        // Resolves to the device clock at write time, where Firestore uses the server's time.
        if (union == null) return Timestamp.now();
        List<Object> list = old instanceof List ? new ArrayList<>((List<?>) old) : new ArrayList<>();
        for (Object x : (List<?>) FirebaseFirestore.norm(Arrays.asList(union), null)) if (!list.contains(x)) list.add(x);
        return list;
    }
}
