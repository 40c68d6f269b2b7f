// Stand-in for Cloud Firestore's Query (see FirebaseFirestore.java): filters, order and limit over one
// collection of the in-memory store. As in Firestore, orderBy leaves out documents without the field.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.*;
import java.util.function.Predicate;

public class Query {
    public enum Direction { ASCENDING, DESCENDING }

    final FirebaseFirestore db;
    final String path;
    private final List<Predicate<DocumentSnapshot>> filters;
    private final List<Comparator<DocumentSnapshot>> orders;
    private final long limit;

    Query(FirebaseFirestore db, String path, List<Predicate<DocumentSnapshot>> filters, List<Comparator<DocumentSnapshot>> orders, long limit) {
        this.db = db; this.path = path; this.filters = filters; this.orders = orders; this.limit = limit;
    }

    private Query where(String field, Predicate<Object> test) {
        List<Predicate<DocumentSnapshot>> f = new ArrayList<>(filters);
        f.add(d -> test.test(d.get(field)));
        return new Query(db, path, f, new ArrayList<>(orders), limit);
    }

    private static boolean same(Object a, Object b) {
        Object x = FirebaseFirestore.norm(b, null);
        return Objects.equals(a, x) || Objects.equals(FirebaseFirestore.compare(a, x), 0);
    }

    /**
     * A missing field also matches a null value here, where Firestore matches only fields stored
     * as null.
     */
    public Query whereEqualTo(String field, Object value) { return where(field, v -> same(v, value)); }
    /**
     * An empty list matches nothing here, where Firestore throws for an empty in-filter.
     */
    public Query whereIn(String field, List<?> values) { return where(field, v -> values.stream().anyMatch(x -> same(v, x))); }
    public Query whereGreaterThan(String field, Object value) {
        return where(field, v -> { Integer c = FirebaseFirestore.compare(v, FirebaseFirestore.norm(value, null)); return c != null && c > 0; });
    }

    public Query orderBy(String field) { return orderBy(field, Direction.ASCENDING); }
    public Query orderBy(String field, Direction direction) {
        Query q = where(field, Objects::nonNull);
        // Values of different types tie here; Firestore orders them by type, numbers before
        // strings.
        Comparator<DocumentSnapshot> c = (a, b) -> { Integer r = FirebaseFirestore.compare(a.get(field), b.get(field)); return r == null ? 0 : r; };
        q.orders.add(direction == Direction.DESCENDING ? c.reversed() : c);
        return q;
    }

    public Query limit(long n) { return new Query(db, path, filters, orders, n); }

    QuerySnapshot snapshot() {
        List<DocumentSnapshot> docs = new ArrayList<>();
        for (DocumentSnapshot d : db.list(path)) if (filters.stream().allMatch(f -> f.test(d))) docs.add(d);
        orders.stream().reduce(Comparator::thenComparing).ifPresent(docs::sort);
        return new QuerySnapshot(limit >= 0 && docs.size() > limit ? docs.subList(0, (int) limit) : docs);
    }

    public Task<QuerySnapshot> get() { return Tasks.forResult(snapshot()); }
    /** Cache and server are the same in-memory store. */
    public Task<QuerySnapshot> get(Source source) { return get(); }

    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) { return db.listen(this::snapshot, listener); }
}
