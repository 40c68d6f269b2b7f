// Stand-in for Firebase Realtime Database's DatabaseError (see FirebaseDatabase.java). The in-memory
// tree refuses no read, so only listeners' onCancelled signatures name it.
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    DatabaseError(String message) { this.message = message; }

    public String getMessage() { return message; }
}
