// Stand-in for Cloud Firestore's QuerySnapshot (see FirebaseFirestore.java): the documents a query matched.
package com.google.firebase.firestore;

import java.util.List;

public class QuerySnapshot {
    private final List<DocumentSnapshot> documents;

    QuerySnapshot(List<DocumentSnapshot> documents) { this.documents = documents; }

    public List<DocumentSnapshot> getDocuments() { return documents; }
    public boolean isEmpty() { return documents.isEmpty(); }

    /**
     * Compares documents only; the SDK also compares query and metadata.
     */
    @Override public boolean equals(Object o) { return o instanceof QuerySnapshot && documents.equals(((QuerySnapshot) o).documents); }
    @Override public int hashCode() { return documents.hashCode(); }
}
