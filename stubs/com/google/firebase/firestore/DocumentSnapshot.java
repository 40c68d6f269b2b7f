// Stand-in for Cloud Firestore's DocumentSnapshot (see FirebaseFirestore.java): a copy of one
// document's fields at read time; typed getters throw on a value of another type, as the SDK does.
package com.google.firebase.firestore;

import com.google.firebase.Timestamp;
import java.util.Date;
import java.util.Map;
import java.util.Objects;

public class DocumentSnapshot {
    private final String path;
    private final Map<String, Object> data;

    DocumentSnapshot(String path, Map<String, Object> data) {
        this.path = path;
        this.data = (Map<String, Object>) FirebaseFirestore.norm(data, null);
    }

    public String getId() { return path.substring(path.lastIndexOf('/') + 1); }
    public boolean exists() { return data != null; }
    public Map<String, Object> getData() { return (Map<String, Object>) FirebaseFirestore.norm(data, null); }
    public Object get(String field) { return data == null ? null : FirebaseFirestore.norm(FirebaseFirestore.field(data, field), null); }
    public String getString(String field) { return (String) get(field); }
    public Boolean getBoolean(String field) { return (Boolean) get(field); }
    public Long getLong(String field) { Number n = (Number) get(field); return n == null ? null : n.longValue(); }
    public Double getDouble(String field) { Number n = (Number) get(field); return n == null ? null : n.doubleValue(); }
    public Timestamp getTimestamp(String field) { return (Timestamp) get(field); }
    public Date getDate(String field) { Timestamp t = getTimestamp(field); return t == null ? null : t.toDate(); }

    @Override public boolean equals(Object o) {
        return o instanceof DocumentSnapshot && path.equals(((DocumentSnapshot) o).path) && Objects.equals(data, ((DocumentSnapshot) o).data);
    }
    @Override public int hashCode() { return path.hashCode(); }
}
