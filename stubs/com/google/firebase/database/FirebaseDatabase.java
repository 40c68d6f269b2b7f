// Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database, not served by any
// registry): an in-memory JSON tree for this process. Leaves are String, Long, Double or Boolean; lists
// are stored as maps keyed "0", "1", ...; empty nodes vanish. Value listeners fire on the main thread,
// at once and after each change. ".info/connected" is true (the tree is always reachable). The tree is
// filled from stubs' seed data (seed.BackendSeed) when first used.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import seed.BackendSeed;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    private Object root = norm(BackendSeed.database());
    private final List<Watch> watches = new CopyOnWriteArrayList<>();

    private FirebaseDatabase() { write(Arrays.asList(".info", "connected"), true); }

    public static FirebaseDatabase getInstance() { return INSTANCE; }
    public DatabaseReference getReference() { return new DatabaseReference(this, new ArrayList<>()); }
    public DatabaseReference getReference(String path) { return getReference().child(path); }

    static List<String> segments(List<String> base, String path) {
        List<String> out = new ArrayList<>(base);
        for (String s : path.split("/")) if (!s.isEmpty()) out.add(s);
        return out;
    }

    /** A sorted copy of the node at path, or null. */
    synchronized Object read(List<String> path) {
        Object node = root;
        for (String s : path) node = node instanceof Map ? ((Map<?, ?>) node).get(s) : null;
        return copy(node);
    }

    void write(List<String> path, Object value) {
        synchronized (this) { root = put(root, path, 0, norm(value)); }
        for (Runnable w : watches) w.run();
    }

    private static Object put(Object node, List<String> path, int i, Object value) {
        if (i == path.size()) return value;
        Map<String, Object> m = node instanceof Map ? (Map<String, Object>) node : new HashMap<>();
        Object child = put(m.get(path.get(i)), path, i + 1, value);
        if (child == null) m.remove(path.get(i)); else m.put(path.get(i), child);
        return m.isEmpty() ? null : m;
    }

    /** The stored form of a written value. */
    static Object norm(Object v) {
        if (v instanceof Integer || v instanceof Short || v instanceof Byte) return ((Number) v).longValue();
        if (v instanceof Float) return ((Float) v).doubleValue();
        Map<String, Object> m = new HashMap<>();
        if (v instanceof Map) ((Map<?, ?>) v).forEach((k, x) -> { if (norm(x) != null) m.put(k.toString(), norm(x)); });
        else if (v instanceof Collection) {
            int i = 0;
            for (Object x : (Collection<?>) v) { if (x != null) m.put(String.valueOf(i), norm(x)); i++; }
        } else return v;
        return m.isEmpty() ? null : m;
    }

    /** Keys in the database's order: integer keys first, by value, then the others by text. */
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        boolean ia = a.matches("-?\\d{1,9}"), ib = b.matches("-?\\d{1,9}");
        return ia && ib ? Integer.compare(Integer.parseInt(a), Integer.parseInt(b)) : ia != ib ? (ia ? -1 : 1) : a.compareTo(b);
    };

    private static Object copy(Object node) {
        if (!(node instanceof Map)) return node;
        Map<String, Object> out = new LinkedHashMap<>();
        ((Map<String, Object>) node).entrySet().stream().sorted(Map.Entry.comparingByKey(KEY_ORDER))
                .forEach(e -> out.put(e.getKey(), copy(e.getValue())));
        return out;
    }

    void listen(Query query, ValueEventListener listener) {
        Watch w = new Watch(query, listener);
        watches.add(w);
        w.run();
    }

    void unlisten(ValueEventListener listener) { watches.removeIf(w -> w.listener == listener); }

    private final class Watch implements Runnable {
        final Query query;
        final ValueEventListener listener;
        DataSnapshot last;

        Watch(Query query, ValueEventListener listener) { this.query = query; this.listener = listener; }

        public void run() {
            DataSnapshot now = query.snapshot();
            MAIN.post(() -> { if (watches.contains(this) && !now.equals(last)) { last = now; listener.onDataChange(now); } });
        }
    }
}
