/*
 * Wraps a Firestore DocumentSnapshot and reads its fields through typed getters, each with its own
 * fallback for missing data. Only getString and getStringOrEmpty tolerate a null document; every
 * other getter dereferences it directly. Numbers, booleans, dates and colours are converted from
 * the snapshot's stored types, and toString prints the document id with all non-null fields.
 */
package br.com.lorderen.zen.models;

import android.graphics.Color;

import br.com.lorderen.zen.utils.Utils;

import com.google.firebase.firestore.DocumentSnapshot;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContentData {
    private final DocumentSnapshot document;

    public ContentData(DocumentSnapshot document) {
        this.document = document;
    }

    public Object get(String key) {
        return document.get(key);
    }

    public String getString(String key) {
        // A null document gives "", but a present document missing the key gives null, as
        // DocumentSnapshot.getString does.
        return document == null ? "" : document.getString(key);
    }

    public String getStringOrEmpty(String key) {
        // Returns "" both for a null document and for a missing key, so callers never receive
        // null.
        return document == null ? "" : document.getString(key) != null ? document.getString(key) : "";
    }

    /**
     * A missing field makes getLong return null, so intValue throws here.
     */
    public int getInt(String key) {
        return document.getLong(key).intValue();

    }

    public int getIntHandlerNull(String key) {
        // Any exception, including the null from a missing field, turns into -1, so -1 cannot be
        // told apart from a stored -1.
        try {
            return document.getLong(key).intValue();
        } catch (Exception e) {
            return -1;
        }
    }

    public float getFloat(String key) {
        // The field must hold text; for example "4.5" gives 4.5f, while a null or empty value
        // gives 0.
        if (document.get(key) != null && document.getString(key).length() > 0) {
            return Float.parseFloat(document.getString(key));
        }
        return 0;
    }

    public boolean getBoolean(String key) {
        // Unboxing the returned Boolean throws when the field is missing.
        return document.getBoolean(key);
    }

    public Date getDate(String key) {
        return document.getDate(key);

    }

    public List<String> getList(String key) {
        return (List<String>) document.get(key);
    }

    public boolean has(String key) {
        return document.get(key) != null;
    }

    public String getObjectId() {
        // Reads the stored "id" field, unlike getId and getKey, which both return the snapshot's
        // own document id.
        return document.getString("id");
    }

    public String getId() {
        return document.getId();
    }

    public String getKey() {
        return document.getId();
    }

    public int getColor(String key) {
        // A missing colour falls back to white; otherwise the stored text is converted by
        // Utils.hexColor.
        if (document.getString(key) == null) return Color.parseColor("#ffffff");
        return Utils.hexColor(document.getString(key));
    }

    public HashMap<String, Object> getHashMap(String key) {
        return (HashMap<String, Object>) document.get(key);
    }

    @Override
    public String toString() {
        // For id "abc" with title "Calm" and count 3 this builds "document: abc={title: Calm,
        // count: 3}"; null values are skipped.
        String context = "";
        context = "document: " + document.getId() + "={";

        Map<String, Object> map = document.getData();
        if (map != null) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                if (entry.getValue() != null) {
                    context += entry.getKey() + ": " + entry.getValue().toString() + ", ";
                }
            }
        }

        // Drop the trailing separator after the last entry
        if (context.endsWith(", ")) {
            context = context.substring(0, context.length() - 2);
        }

        context = context + "}";
        return context;
    }
}
