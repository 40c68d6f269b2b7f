package br.com.lorderen.zen.services;

import android.util.Log;

import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.HashMap;
import java.util.Map;

public class Heartbeat {
    // Keeps a map with streaming information for a user and track,
    // and writes it to Firestore together with the current track position on each pulse.

    String TAG = "Heartbeat";



    /**
     * One map is reused across pulses, so only trackPosition changes between writes.
     */
    Map<String, Object> data;
    public Heartbeat(String uid, String currentPackage, String trackId) {

        // 1 - Creating a new data map.
        data = new HashMap<>();
        data.put("uid", uid);
        data.put("packageId", currentPackage);
        data.put("trackId", trackId);
        data.put("status", "online");
        data.put("time", "");

    }

    public void pulse(int trackPosition) {
        Log.i(TAG, "pulse:" + trackPosition);
        // 2 - Adds the current track position to existing data
        data.put("trackPosition", trackPosition);

        // 3 - Combines uid and trackId to create an id that will be used in Firestore
        String id = data.get("uid")  + "-" + data.get("trackId");

        // 4 - Get a reference to the document in Firestore
        FirebaseFirestore db = FirebaseFirestore.getInstance();

        // The id is the same for every pulse of one user and track, so each pulse replaces that
        // one document instead of adding a new one. A null uid or trackId becomes the text "null"
        // in the id.
        DocumentReference docRef = db.collection("Users-Streamings")
                .document(id);

        // 5 - Writes the data, creating or overwriting the document.
        docRef.set(data);

    }

}
