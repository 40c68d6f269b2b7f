// Stand-in for Cloud Functions for Firebase (com.google.firebase:firebase-functions, not served by any
// registry): each callable runs in this process as a handler of CallableHandlers (CallableHandlers.kt),
// which answers from the request, the signed-in user and the other stand-in stores (Firestore,
// Realtime Database, Auth). An unknown name fails with NOT_FOUND, as a missing function does.
package com.google.firebase.functions;

public class FirebaseFunctions {
    private static final FirebaseFunctions INSTANCE = new FirebaseFunctions();

    public static FirebaseFunctions getInstance() { return INSTANCE; }

    public HttpsCallableReference getHttpsCallable(String name) { return new HttpsCallableReference(name); }
}
