// Stand-in for Cloud Firestore's Query (see FirebaseFirestore): filters, orders, cursors and a
// limit over the documents of one collection of the in-memory database, run when get() or
// count() is called.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Each builder call copies the query and adds one clause, so earlier queries never change; run()
 * keeps the documents that pass every filter and have every order field, sorts them by the orders
 * and then by document id, drops those outside the cursors, then cuts the list to the limit.
 */
public class Query {

    public enum Direction {
        ASCENDING,
        DESCENDING
    }

    private enum Op { EQUAL, IN, LESS, LESS_OR_EQUAL, GREATER_OR_EQUAL }

    private static final class Filter {
        final String field;
        final Op op;
        final Object value;

        Filter(String field, Op op, Object value) {
            this.field = field;
            this.op = op;
            this.value = Values.copy(value);
        }
    }

    private static final class Order {
        final String field;
        final Direction direction;

        Order(String field, Direction direction) {
            this.field = field;
            this.direction = direction;
        }
    }

    /** A cursor: values for the orders in turn (a document cursor adds its id last). */
    private static final class Bound {
        final List<Object> values;
        final boolean inclusive;

        Bound(List<Object> values, boolean inclusive) {
            this.values = values;
            this.inclusive = inclusive;
        }
    }

    final FirebaseFirestore firestore;
    final String collectionPath;
    private final List<Filter> filters = new ArrayList<>();
    private final List<Order> orders = new ArrayList<>();
    private long limit = -1;
    private Bound start;
    private Bound end;

    Query(FirebaseFirestore firestore, String collectionPath) {
        this.firestore = firestore;
        this.collectionPath = collectionPath;
    }

    private Query copy() {
        Query q = new Query(firestore, collectionPath);
        q.filters.addAll(filters);
        q.orders.addAll(orders);
        q.limit = limit;
        q.start = start;
        q.end = end;
        return q;
    }

    private Query with(Filter filter) {
        Query q = copy();
        q.filters.add(filter);
        return q;
    }

    public Query whereEqualTo(String field, Object value) {
        return with(new Filter(field, Op.EQUAL, value));
    }

    /**
     * The list is not checked here, unlike Firestore, which throws for an empty list in an in
     * filter; here an empty list simply matches nothing.
     */
    public Query whereIn(String field, List<? extends Object> values) {
        return with(new Filter(field, Op.IN, values));
    }

    public Query whereLessThan(String field, Object value) {
        return with(new Filter(field, Op.LESS, value));
    }

    public Query whereLessThanOrEqualTo(String field, Object value) {
        return with(new Filter(field, Op.LESS_OR_EQUAL, value));
    }

    public Query whereGreaterThanOrEqualTo(String field, Object value) {
        return with(new Filter(field, Op.GREATER_OR_EQUAL, value));
    }

    public Query orderBy(String field) {
        return orderBy(field, Direction.ASCENDING);
    }

    public Query orderBy(String field, Direction direction) {
        Query q = copy();
        q.orders.add(new Order(field, direction));
        return q;
    }

    /**
     * Any value is accepted and a negative one means no limit, unlike Firestore, which throws
     * unless the limit is positive.
     */
    public Query limit(long limit) {
        Query q = copy();
        q.limit = limit;
        return q;
    }

    /**
     * Values beyond the number of orders are compared with the document id here (as in endAt too),
     * unlike Firestore, which throws when a cursor gets more values than there are orderBy
     * clauses.
     */
    public Query startAt(Object... fieldValues) {
        Query q = copy();
        q.start = new Bound(valuesOf(fieldValues), true);
        return q;
    }

    /**
     * A snapshot of a missing document gives null order values here, unlike Firestore, which
     * throws for a snapshot that does not exist.
     */
    public Query startAfter(DocumentSnapshot snapshot) {
        Query q = copy();
        q.start = new Bound(q.cursorOf(snapshot), false);
        return q;
    }

    public Query endAt(Object... fieldValues) {
        Query q = copy();
        q.end = new Bound(valuesOf(fieldValues), true);
        return q;
    }

    public Task<QuerySnapshot> get() {
        return Tasks.forResult(new QuerySnapshot(run()));
    }

    public Task<QuerySnapshot> get(Source source) {
        return get();
    }

    public AggregateQuery count() {
        return new AggregateQuery(this);
    }

    private static List<Object> valuesOf(Object[] fieldValues) {
        List<Object> values = new ArrayList<>();
        for (Object v : fieldValues) {
            values.add(Values.copy(v));
        }
        return values;
    }

    private List<Order> effectiveOrders() {
        List<Order> result = new ArrayList<>(orders);
        if (result.isEmpty()) {
            // With no orderBy, an inequality filter orders by its field first.
            for (Filter f : filters) {
                if (f.op == Op.LESS || f.op == Op.LESS_OR_EQUAL || f.op == Op.GREATER_OR_EQUAL) {
                    result.add(new Order(f.field, Direction.ASCENDING));
                    break;
                }
            }
        }
        return result;
    }

    private List<Object> cursorOf(DocumentSnapshot snapshot) {
        List<Object> values = new ArrayList<>();
        Map<String, Object> data = snapshot.getData();
        for (Order o : effectiveOrders()) {
            values.add(data == null ? null : Values.field(data, o.field));
        }
        values.add(snapshot.getId());
        return values;
    }

    /** Compares a document with a cursor along the orders, then by document id. */
    private int compareToBound(DocumentSnapshot doc, Bound bound, List<Order> order) {
        for (int i = 0; i < bound.values.size(); i++) {
            Object docValue;
            Direction dir;
            if (i < order.size()) {
                docValue = Values.field(doc.getData(), order.get(i).field);
                dir = order.get(i).direction;
            } else {
                docValue = doc.getId();
                dir = order.isEmpty() ? Direction.ASCENDING : order.get(order.size() - 1).direction;
            }
            int c = Values.compare(docValue, bound.values.get(i));
            if (dir == Direction.DESCENDING) {
                c = -c;
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    private boolean matches(Map<String, Object> data, Filter f) {
        if (!Values.hasField(data, f.field)) {
            return false;
        }
        Object v = Values.field(data, f.field);
        switch (f.op) {
            case EQUAL:
                return Values.equal(v, f.value);
            case IN:
                for (Object candidate : (List<?>) f.value) {
                    if (Values.equal(v, candidate)) {
                        return true;
                    }
                }
                return false;
            case LESS:
                return Values.sameType(v, f.value) && Values.compare(v, f.value) < 0;
            case LESS_OR_EQUAL:
                return Values.sameType(v, f.value) && Values.compare(v, f.value) <= 0;
            default:
                return Values.sameType(v, f.value) && Values.compare(v, f.value) >= 0;
        }
    }

    List<QueryDocumentSnapshot> run() {
        final List<Order> order = effectiveOrders();
        List<QueryDocumentSnapshot> result = new ArrayList<>();
        for (QueryDocumentSnapshot doc : firestore.readCollection(collectionPath)) {
            Map<String, Object> data = doc.getData();
            boolean keep = true;
            for (Filter f : filters) {
                keep &= matches(data, f);
            }
            for (Order o : order) {
                keep &= Values.hasField(data, o.field);
            }
            if (keep) {
                result.add(doc);
            }
        }
        result.sort((a, b) -> {
            for (Order o : order) {
                int c = Values.compare(Values.field(a.getData(), o.field), Values.field(b.getData(), o.field));
                if (c != 0) {
                    return o.direction == Direction.DESCENDING ? -c : c;
                }
            }
            int c = a.getId().compareTo(b.getId());
            boolean descending = !order.isEmpty() && order.get(order.size() - 1).direction == Direction.DESCENDING;
            return descending ? -c : c;
        });
        List<QueryDocumentSnapshot> bounded = new ArrayList<>();
        for (QueryDocumentSnapshot doc : result) {
            if (start != null) {
                int c = compareToBound(doc, start, order);
                if (c < 0 || (c == 0 && !start.inclusive)) {
                    continue;
                }
            }
            if (end != null) {
                int c = compareToBound(doc, end, order);
                if (c > 0 || (c == 0 && !end.inclusive)) {
                    continue;
                }
            }
            bounded.add(doc);
        }
        if (limit >= 0 && bounded.size() > limit) {
            return new ArrayList<>(bounded.subList(0, (int) limit));
        }
        return bounded;
    }
}
