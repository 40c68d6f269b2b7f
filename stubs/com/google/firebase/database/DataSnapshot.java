// Stand-in for Firebase Realtime Database's DataSnapshot (see FirebaseDatabase.java). getValue()
// gives Map/List/String/Long/Double/Boolean; a node keyed 0..n-1 reads as a List, as in the SDK.
package com.google.firebase.database;

import java.util.*;

public class DataSnapshot {
    private final String key;
    private final Object value; // as read from the tree: LinkedHashMap in child order, or a leaf

    DataSnapshot(String key, Object value) { this.key = key; this.value = value; }

    public String getKey() { return key; }
    public boolean exists() { return value != null; }
    public boolean hasChild(String path) { return child(path).exists(); }

    public DataSnapshot child(String path) {
        Object v = value;
        List<String> segments = FirebaseDatabase.segments(Collections.emptyList(), path);
        for (String s : segments) v = v instanceof Map ? ((Map<?, ?>) v).get(s) : null;
        return new DataSnapshot(segments.get(segments.size() - 1), v);
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> out = new ArrayList<>();
        if (value instanceof Map) ((Map<String, Object>) value).forEach((k, v) -> out.add(new DataSnapshot(k, v)));
        return out;
    }

    public Object getValue() { return plain(value); }

    private static Object plain(Object v) {
        if (!(v instanceof Map)) return v;
        Map<String, Object> m = (Map<String, Object>) v;
        int max = -1;
        for (String k : m.keySet()) max = k.matches("\\d{1,9}") ? Math.max(max, Integer.parseInt(k)) : Integer.MAX_VALUE;
        if (max < 2 * m.size()) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i <= max; i++) list.add(plain(m.get(String.valueOf(i))));
            return list;
        }
        Map<String, Object> out = new HashMap<>();
        m.forEach((k, x) -> out.put(k, plain(x)));
        return out;
    }

    /** String, Boolean, Integer/int, Long/long, Double/double or Date (from epoch millis); another type fails at the caller. */
    public <T> T getValue(Class<T> type) {
        Object v = getValue();
        if (v instanceof Number) {
            Number n = (Number) v;
            if (type == Integer.class || type == int.class) v = n.intValue();
            else if (type == Long.class || type == long.class) v = n.longValue();
            else if (type == Double.class || type == double.class) v = n.doubleValue();
            else if (type == Date.class) v = new Date(n.longValue());
        }
        return (T) v;
    }

    @Override public boolean equals(Object o) {
        return o instanceof DataSnapshot && Objects.equals(key, ((DataSnapshot) o).key) && Objects.equals(value, ((DataSnapshot) o).value);
    }
    @Override public int hashCode() { return Objects.hashCode(key); }
}
