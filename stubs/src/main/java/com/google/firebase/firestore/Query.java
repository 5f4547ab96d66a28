package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Cloud Firestore's Query (not served): a collection's documents whose fields equal
 * the given values, in ascending order of the orderBy fields (then of document id), after the
 * startAfter position. As in Firestore, a document without an orderBy field is left out, and
 * values compare by type first (null, booleans, numbers, dates, strings), dates by their time.
 * Each method returns a new query.
 */
public class Query {

    final FirebaseFirestore firestore;
    final String collection;
    private final List<String> orderFields;
    private final Map<String, Object> equalFilters;
    private final Object[] startAfterValues;

    Query(FirebaseFirestore firestore, String collection) {
        this(firestore, collection, Collections.<String>emptyList(), Collections.<String, Object>emptyMap(), null);
    }

    private Query(FirebaseFirestore firestore, String collection, List<String> orderFields,
            Map<String, Object> equalFilters, Object[] startAfterValues) {
        this.firestore = firestore;
        this.collection = collection;
        this.orderFields = orderFields;
        this.equalFilters = equalFilters;
        this.startAfterValues = startAfterValues;
    }

    public Query orderBy(String field) {
        List<String> fields = new ArrayList<>(orderFields);
        fields.add(field);
        return new Query(firestore, collection, fields, equalFilters, startAfterValues);
    }

    public Query whereEqualTo(String field, Object value) {
        Map<String, Object> filters = new LinkedHashMap<>(equalFilters);
        filters.put(field, value);
        return new Query(firestore, collection, orderFields, filters, startAfterValues);
    }

    /**
     * Starts after the position whose orderBy fields, in orderBy order, have these values.
     */
    public Query startAfter(Object... fieldValues) {
        return new Query(firestore, collection, orderFields, equalFilters, fieldValues.clone());
    }

    /**
     * Gives the listener the current results at once, and again after every change to the
     * collection, each time on the main looper, until the registration is removed.
     */
    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        return firestore.listen(this, listener);
    }

    /**
     * Runs the query over the collection's documents (id to fields).
     */
    QuerySnapshot run(Map<String, Map<String, Object>> documents) {
        List<Map.Entry<String, Map<String, Object>>> matching = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> document : documents.entrySet()) {
            if (matches(document.getValue())) {
                matching.add(document);
            }
        }
        Collections.sort(matching, (a, b) -> {
            int order = compareOrder(a.getValue(), b.getValue(), orderFields.size());
            return order != 0 ? order : a.getKey().compareTo(b.getKey());
        });
        List<DocumentSnapshot> snapshots = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> document : matching) {
            snapshots.add(new DocumentSnapshot(document.getKey(), document.getValue()));
        }
        return new QuerySnapshot(snapshots);
    }

    private boolean matches(Map<String, Object> fields) {
        for (Map.Entry<String, Object> filter : equalFilters.entrySet()) {
            if (!fields.containsKey(filter.getKey()) || compareValues(fields.get(filter.getKey()), filter.getValue()) != 0) {
                return false;
            }
        }
        for (String field : orderFields) {
            if (!fields.containsKey(field)) {
                return false;
            }
        }
        if (startAfterValues != null) {
            int count = Math.min(startAfterValues.length, orderFields.size());
            int order = 0;
            for (int i = 0; i < count && order == 0; i++) {
                order = compareValues(fields.get(orderFields.get(i)), startAfterValues[i]);
            }
            return order > 0;
        }
        return true;
    }

    private int compareOrder(Map<String, Object> a, Map<String, Object> b, int count) {
        for (int i = 0; i < count; i++) {
            int order = compareValues(a.get(orderFields.get(i)), b.get(orderFields.get(i)));
            if (order != 0) {
                return order;
            }
        }
        return 0;
    }

    private static int compareValues(Object a, Object b) {
        int order = Integer.compare(typeRank(a), typeRank(b));
        if (order != 0 || a == null) {
            return order;
        }
        if (a instanceof Boolean) {
            return Boolean.compare((Boolean) a, (Boolean) b);
        }
        if (a instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof Date) {
            return Long.compare(((Date) a).getTime(), ((Date) b).getTime());
        }
        return a.toString().compareTo(b.toString());
    }

    private static int typeRank(Object value) {
        if (value == null) {
            return 0;
        } else if (value instanceof Boolean) {
            return 1;
        } else if (value instanceof Number) {
            return 2;
        } else if (value instanceof Date) {
            return 3;
        }
        return 4;
    }
}
