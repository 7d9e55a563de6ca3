// Stand-in for Cloud Firestore's Source (see FirebaseFirestore): where a read comes from. The
// in-memory database has one copy of the data, so every source reads the same.
package com.google.firebase.firestore;

public enum Source {
    DEFAULT,
    SERVER,
    CACHE
}
