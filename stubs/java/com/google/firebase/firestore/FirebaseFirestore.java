// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore), which the package
// registry does not serve. One shared in-memory document database: documents are kept by their
// full path (collection/doc/sub-collection/doc...), reads and writes are done at once and their
// Tasks (the served play-services-tasks ones) are already complete, so listeners run on the main
// looper as with the real library. Only the members the app calls are here.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseFirestore {

    private static FirebaseFirestore instance;

    /** Full document path -> fields. */
    final Map<String, Map<String, Object>> docs = new TreeMap<>();

    private FirebaseFirestore() {
    }

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    /** For tests: forgets every stored document. */
    public static synchronized void clearAll() {
        if (instance != null) {
            synchronized (instance) {
                instance.docs.clear();
            }
        }
    }

    public static void setLoggingEnabled(boolean loggingEnabled) {
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, normalize(collectionPath));
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(this, normalize(documentPath));
    }

    /** Joins the non-empty segments of a path with single slashes, as the real path parser does. */
    static String normalize(String path) {
        List<String> segments = new ArrayList<>();
        for (String s : path.split("/")) {
            if (!s.isEmpty()) {
                segments.add(s);
            }
        }
        return String.join("/", segments);
    }

    static String parentOf(String path) {
        int i = path.lastIndexOf('/');
        return i < 0 ? "" : path.substring(0, i);
    }

    static String lastSegment(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    synchronized Map<String, Object> read(String docPath) {
        Map<String, Object> data = docs.get(docPath);
        return data == null ? null : Values.copyMap(data);
    }

    synchronized List<QueryDocumentSnapshot> readCollection(String collectionPath) {
        List<QueryDocumentSnapshot> result = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> e : docs.entrySet()) {
            if (parentOf(e.getKey()).equals(collectionPath)) {
                result.add(new QueryDocumentSnapshot(new DocumentReference(this, e.getKey()),
                        Values.copyMap(e.getValue())));
            }
        }
        return result;
    }

    synchronized void write(String docPath, Map<String, Object> data) {
        docs.put(docPath, new LinkedHashMap<>(data));
    }
}
