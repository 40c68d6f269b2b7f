// Stand-in for Cloud Functions' HttpsCallableResult (see FirebaseFunctions.java).
package com.google.firebase.functions;

public class HttpsCallableResult {
    private final Object data;

    HttpsCallableResult(Object data) { this.data = data; }

    /** The response as the SDK decodes its JSON: HashMap, ArrayList, String, Integer/Long, Double, Boolean or null. */
    public Object getData() { return data; }
}
