// Stand-in for Cloud Firestore's AggregateSource (see FirebaseFirestore): where a count is made;
// the in-memory database counts its own documents.
package com.google.firebase.firestore;

public enum AggregateSource {
    SERVER
}
