// Stand-in for Cloud Functions' HttpsCallableReference (see FirebaseFunctions.java).
package com.google.firebase.functions;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

public class HttpsCallableReference {
    private final String name;

    HttpsCallableReference(String name) { this.name = name; }

    public Task<HttpsCallableResult> call() { return call(null); }

    /** Runs the handler; an error it raises (or any failure in it) fails the Task, as an error response does. */
    public Task<HttpsCallableResult> call(Object data) {
        try {
            return Tasks.forResult(new HttpsCallableResult(CallableHandlers.INSTANCE.call(name, data)));
        } catch (FirebaseException e) {
            return Tasks.forException(e);
        } catch (RuntimeException e) {
            return Tasks.forException(new FirebaseException("INTERNAL: " + e, e));
        }
    }
}
