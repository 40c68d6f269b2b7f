/*
 * Wraps a Firebase Realtime Database snapshot and reads typed child values by key, falling back to
 * false, 0 or null when the child does not exist. List and nested getters wrap child snapshots in
 * new ParseData instances, so the same lookups work at any depth.
 */
package br.com.lorderen.zen;

import com.google.firebase.database.DataSnapshot;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ParseData {

    DataSnapshot dataSnapshot;

    public ParseData(DataSnapshot d) {
        dataSnapshot = d;
    }

    /**
     * Existence is checked first, so a missing key yields false instead of reading an absent
     * value.
     */
    public boolean getBoolean(String key) {
        if (this.has(key)) {
            return dataSnapshot.child(key).getValue(Boolean.class);
        } else {
            return false;
        }
    }

    public Date getDate(String key) {
        if (this.has(key)) {
            return dataSnapshot.child(key).getValue(Date.class);
        } else {
            return null;
        }
    }

    public int getInt(String key) {
        if (this.has(key)) {
            return dataSnapshot.child(key).getValue(Integer.class);
        } else {
            return 0;
        }
    }

    public String getKey() {
        return dataSnapshot.getKey();
    }

    /**
     * An absent key returns null, while a present key with no children returns an empty list; each
     * child becomes its own ParseData in snapshot order.
     */
    public List<ParseData> getList(String key) {
        List<ParseData> l = new ArrayList<>();
        if (this.has(key)) {
            for (DataSnapshot c : dataSnapshot.child(key).getChildren()) {
                l.add(new ParseData(c));
            }
            return l;
        } else {
            return null;
        }
    }

    public List<String> getListString(String key) {
        List<String> l = new ArrayList<>();
        if (this.has(key)) {
            for (DataSnapshot c : dataSnapshot.child(key).getChildren()) {
                l.add(c.getValue(String.class));
            }
            return l;
        } else {
            return null;
        }
    }

    /**
     * Reads only the "id" child; objectId is not consulted here.
     */
    public String getObjectId() {
        if (this.has("id")) {
            return dataSnapshot.child("id").getValue(String.class);
        } else {
            return null;
        }
    }

    public ParseData getParseData(String key) {
        if (this.has(key)) {
            return new ParseData(dataSnapshot.child(key));
        } else {
            return null;
        }
    }

    public String getString(String key) {
        if (this.has(key)) {
            return dataSnapshot.child(key).getValue(String.class);
        } else {
            return null;
        }
    }

    /**
     * Each keyed getter relies on this check; child(key).exists() is false when no data sits at
     * that path.
     */
    public boolean has(String key) {

        return dataSnapshot.child(key).exists();
    }
}
