// Stand-in for Cloud Firestore's ListenerRegistration (see FirebaseFirestore.java).
package com.google.firebase.firestore;

public interface ListenerRegistration {
    void remove();
}
