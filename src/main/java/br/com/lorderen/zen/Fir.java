package br.com.lorderen.zen;

import com.google.firebase.database.FirebaseDatabase;

/**
 * The Realtime Database the old screens read their content from.
 */
public class Fir {

    public static FirebaseDatabase database = FirebaseDatabase.getInstance();
}
