// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore, not served by any registry):
// an in-memory document store for this process. Documents live under slash paths
// ("App/content_zen_ia/Packages/<id>"); queries, snapshot listeners and writes work on it. Callbacks of
// listeners run on the main thread, as with the real SDK. The store is filled from stubs' seed data
// (seed.BackendSeed) when first used.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;
import seed.BackendSeed;
import com.google.firebase.Timestamp;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

public class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final TreeMap<String, Map<String, Object>> docs = new TreeMap<>();
    private final List<Watch<?>> watches = new CopyOnWriteArrayList<>();

    private FirebaseFirestore() {
        BackendSeed.firestore().forEach((path, data) -> docs.put(trim(path), (Map<String, Object>) norm(data, null)));
    }

    public static FirebaseFirestore getInstance() { return INSTANCE; }

    public CollectionReference collection(String path) { return new CollectionReference(this, trim(path)); }

    static String trim(String path) { return path.replaceAll("^/+|/+$", ""); }

    synchronized DocumentSnapshot read(String path) { return new DocumentSnapshot(path, docs.get(path)); }

    /** Documents directly in the collection at path, in id order. */
    synchronized List<DocumentSnapshot> list(String path) {
        List<DocumentSnapshot> out = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> e : docs.subMap(path + "/", path + "/\uffff").entrySet())
            if (e.getKey().indexOf('/', path.length() + 1) < 0) out.add(new DocumentSnapshot(e.getKey(), e.getValue()));
        return out;
    }

    /** Replaces (or with merge, merges into) the document; fields may hold FieldValues. Null data deletes. */
    void write(String path, Map<?, ?> data, boolean merge, boolean mustExist) throws FirebaseFirestoreException {
        synchronized (this) {
            Map<String, Object> old = docs.get(path);
            if (mustExist && old == null) throw new FirebaseFirestoreException("NOT_FOUND: No document to update: " + path);
            if (data == null) docs.remove(path);
            else {
                Map<String, Object> doc = merge && old != null ? old : new HashMap<>();
                // a key with dots ("notification.channels") names a nested field only in update()
                if (mustExist) for (Map.Entry<?, ?> e : data.entrySet()) setField(doc, e.getKey().toString(), e.getValue());
                else mergeInto(doc, data);
                docs.put(path, doc);
            }
        }
        for (Watch<?> w : watches) w.run();
    }

    /** Writes data's fields into doc; nested maps are merged into maps already there (set with merge). */
    private static void mergeInto(Map<String, Object> doc, Map<?, ?> data) {
        data.forEach((k, v) -> {
            if (v instanceof Map && doc.get(k.toString()) instanceof Map) mergeInto((Map<String, Object>) doc.get(k.toString()), (Map<?, ?>) v);
            else doc.put(k.toString(), norm(v, doc.get(k.toString())));
        });
    }

    private static void setField(Map<String, Object> doc, String field, Object value) {
        String[] parts = field.split("\\.");
        for (int i = 0; i < parts.length - 1; i++) {
            if (!(doc.get(parts[i]) instanceof Map)) doc.put(parts[i], new HashMap<String, Object>());
            doc = (Map<String, Object>) doc.get(parts[i]);
        }
        String last = parts[parts.length - 1];
        doc.put(last, norm(value, doc.get(last)));
    }

    /** Value as stored: whole numbers as Long, Float as Double, Date as Timestamp, fresh HashMap/ArrayList copies. */
    static Object norm(Object v, Object old) {
        if (v instanceof FieldValue) return ((FieldValue) v).apply(old);
        if (v instanceof Integer || v instanceof Short || v instanceof Byte) return ((Number) v).longValue();
        if (v instanceof Float) return ((Float) v).doubleValue();
        if (v instanceof Date) return new Timestamp((Date) v);
        if (v instanceof Map) {
            Map<String, Object> m = new HashMap<>();
            ((Map<?, ?>) v).forEach((k, x) -> m.put(k.toString(), norm(x, null)));
            return m;
        }
        if (v instanceof Collection) {
            List<Object> l = new ArrayList<>();
            for (Object x : (Collection<?>) v) l.add(norm(x, null));
            return l;
        }
        return v;
    }

    /** Field by dotted path ("notification.channels"), or null. */
    static Object field(Map<String, Object> data, String path) {
        Object v = data;
        for (String p : path.split("\\.")) v = v instanceof Map ? ((Map<?, ?>) v).get(p) : null;
        return v;
    }

    /** Order of two stored values (numbers by value, strings, timestamps, booleans), or null when not comparable. */
    static Integer compare(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a instanceof Comparable && b != null && a.getClass() == b.getClass()) return ((Comparable<Object>) a).compareTo(b);
        return a != null && a.equals(b) ? 0 : null;
    }

    <T> ListenerRegistration listen(Supplier<T> snapshot, EventListener<T> listener) {
        Watch<T> w = new Watch<>(snapshot, listener);
        watches.add(w);
        w.run();
        return w;
    }

    /** A snapshot listener: delivers the current snapshot now and again whenever it changes. */
    private class Watch<T> implements Runnable, ListenerRegistration {
        final Supplier<T> snapshot; final EventListener<T> listener; T last;
        Watch(Supplier<T> snapshot, EventListener<T> listener) { this.snapshot = snapshot; this.listener = listener; }
        public void run() {
            T now = snapshot.get();
            MAIN.post(() -> {
                if (!watches.contains(this) || now.equals(last)) return;
                last = now;
                listener.onEvent(now, null);
            });
        }
        public void remove() { watches.remove(this); }
    }
}
