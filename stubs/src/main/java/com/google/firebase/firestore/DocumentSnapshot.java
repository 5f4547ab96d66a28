package com.google.firebase.firestore;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Cloud Firestore's DocumentSnapshot (not served): a copy of one document's fields
 * as they were when the query ran.
 */
public class DocumentSnapshot {

    private final String id;
    private final Map<String, Object> data;

    DocumentSnapshot(String id, Map<String, Object> data) {
        this.id = id;
        this.data = Collections.unmodifiableMap(new HashMap<>(data));
    }

    public String getId() {
        return id;
    }

    /**
     * The field's value, or null when the document has no such field.
     */
    public Object get(String field) {
        return data.get(field);
    }

    public String getString(String field) {
        return (String) data.get(field);
    }

    public Long getLong(String field) {
        Number value = (Number) data.get(field);
        return value == null ? null : value.longValue();
    }

    public Boolean getBoolean(String field) {
        return (Boolean) data.get(field);
    }

    public Date getDate(String field) {
        return (Date) data.get(field);
    }
}
