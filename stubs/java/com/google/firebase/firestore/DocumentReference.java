// Stand-in for Cloud Firestore's DocumentReference (see FirebaseFirestore): reads and writes one
// document of the in-memory database.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashMap;
import java.util.Map;

public class DocumentReference {

    private final FirebaseFirestore firestore;
    private final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public String getId() {
        return FirebaseFirestore.lastSegment(path);
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(firestore, path + "/" + FirebaseFirestore.normalize(collectionPath));
    }

    public Task<DocumentSnapshot> get() {
        return Tasks.forResult(new DocumentSnapshot(this, firestore.read(path)));
    }

    /**
     * The source is ignored, so reads always come from memory.
     */
    public Task<DocumentSnapshot> get(Source source) {
        return get();
    }

    /** Replaces the whole document with the given map. */
    public Task<Void> set(Object data) {
        // Only maps are taken here; any other object fails the cast, while Firestore also maps
        // plain objects to fields.
        firestore.write(path, Values.copyMap((Map<?, ?>) data));
        return Tasks.forResult(null);
    }

    /** Changes the given fields (dotted names reach into maps); fails when the document is missing. */
    public Task<Void> update(Map<String, ?> data) {
        synchronized (firestore) {
            Map<String, Object> current = firestore.read(path);
            if (current == null) {
                return Tasks.forException(new IllegalStateException("NOT_FOUND: No document to update: " + path));
            }
            for (Map.Entry<String, ?> e : data.entrySet()) {
                String[] parts = e.getKey().split("\\.");
                Map<String, Object> target = current;
                for (int i = 0; i < parts.length - 1; i++) {
                    Object next = target.get(parts[i]);
                    if (!(next instanceof Map)) {
                        next = new LinkedHashMap<String, Object>();
                        target.put(parts[i], next);
                    }
                    @SuppressWarnings("unchecked")
                    Map<String, Object> nested = (Map<String, Object>) next;
                    target = nested;
                }
                String last = parts[parts.length - 1];
                // Every FieldValue deletes the field here, even increments or server timestamps
                // that Firestore would apply.
                if (e.getValue() instanceof FieldValue) {
                    target.remove(last);
                } else {
                    target.put(last, Values.copy(e.getValue()));
                }
            }
            firestore.write(path, current);
        }
        return Tasks.forResult(null);
    }
}
