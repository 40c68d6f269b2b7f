// Stand-in for Firebase Realtime Database's Query (see FirebaseDatabase.java): orderByChild and
// limitToLast over the children of one node.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.*;

public class Query {
    final FirebaseDatabase db;
    final List<String> path;
    private final String orderBy;
    private final int last;

    Query(FirebaseDatabase db, List<String> path, String orderBy, int last) {
        this.db = db; this.path = path; this.orderBy = orderBy; this.last = last;
    }

    /**
     * A second orderByChild replaces the first here, where the SDK throws on combining orderBy
     * calls.
     */
    public Query orderByChild(String child) { return new Query(db, path, child, last); }
    /**
     * A limit of zero or less means none here; the SDK throws unless the limit is positive.
     */
    public Query limitToLast(int n) { return new Query(db, path, orderBy, n); }
    /** Everything is in memory, so always in sync. */
    public void keepSynced(boolean keepSynced) {}

    private static int rank(Object v) { return v == null ? 0 : v instanceof Boolean ? 1 : v instanceof Number ? 2 : v instanceof String ? 3 : 4; }

    /** Order of child values: null, false, true, numbers, strings, objects; ties by key. */
    private int compare(Map.Entry<String, Object> a, Map.Entry<String, Object> b) {
        Object x = new DataSnapshot(a.getKey(), a.getValue()).child(orderBy).getValue();
        Object y = new DataSnapshot(b.getKey(), b.getValue()).child(orderBy).getValue();
        int r = Integer.compare(rank(x), rank(y));
        if (r == 0 && x instanceof Number) r = Double.compare(((Number) x).doubleValue(), ((Number) y).doubleValue());
        else if (r == 0 && (x instanceof String || x instanceof Boolean)) r = ((Comparable<Object>) x).compareTo(y);
        return r != 0 ? r : FirebaseDatabase.KEY_ORDER.compare(a.getKey(), b.getKey());
    }

    DataSnapshot snapshot() {
        Object value = db.read(path);
        if (value instanceof Map && (orderBy != null || last > 0)) {
            List<Map.Entry<String, Object>> children = new ArrayList<>(((Map<String, Object>) value).entrySet());
            if (orderBy != null) children.sort(this::compare);
            if (last > 0 && children.size() > last) children = children.subList(children.size() - last, children.size());
            Map<String, Object> ordered = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : children) ordered.put(e.getKey(), e.getValue());
            value = ordered;
        }
        return new DataSnapshot(path.isEmpty() ? null : path.get(path.size() - 1), value);
    }

    /**
     * The task is complete on return here; the SDK's completes once data arrives.
     */
    public Task<DataSnapshot> get() { return Tasks.forResult(snapshot()); }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        DataSnapshot now = snapshot();
        FirebaseDatabase.MAIN.post(() -> listener.onDataChange(now));
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        db.listen(this, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) { db.unlisten(listener); }
}
