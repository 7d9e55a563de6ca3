// Stand-in for Cloud Firestore's DocumentSnapshot (see FirebaseFirestore): a copy of one document
// as it was when read, or a missing one.
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {

    private final DocumentReference reference;
    private final Map<String, Object> data;

    DocumentSnapshot(DocumentReference reference, Map<String, Object> data) {
        this.reference = reference;
        this.data = data;
    }

    public String getId() {
        return reference.getId();
    }

    public boolean exists() {
        return data != null;
    }

    public Map<String, Object> getData() {
        return data == null ? null : Values.copyMap(data);
    }

    public boolean contains(String field) {
        return data != null && Values.hasField(data, field);
    }

    public Object get(String field) {
        return data == null ? null : Values.field(data, field);
    }

    /**
     * Only an instance check here; Firestore also converts stored maps into objects of the given
     * class.
     */
    public <T> T get(String field, Class<T> valueType) {
        Object value = get(field);
        if (value != null && !valueType.isInstance(value)) {
            throw new RuntimeException("Failed to convert value of type " + value.getClass().getName()
                    + " to " + valueType.getSimpleName());
        }
        return valueType.cast(value);
    }

    public String getString(String field) {
        Object value = get(field);
        if (value != null && !(value instanceof String)) {
            throw new RuntimeException("Field '" + field + "' is not a java.lang.String");
        }
        return (String) value;
    }
}
