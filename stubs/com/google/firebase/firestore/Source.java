// Stand-in for Cloud Firestore's Source (see FirebaseFirestore.java); the in-memory store is both cache and server.
package com.google.firebase.firestore;

public enum Source { DEFAULT, CACHE }
