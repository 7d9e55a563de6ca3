// Stand-in for Cloud Firestore's FieldValue (see FirebaseFirestore): the marker that update()
// reads as "remove this field".
package com.google.firebase.firestore;

public final class FieldValue {

    private static final FieldValue DELETE = new FieldValue();

    private FieldValue() {
    }

    public static FieldValue delete() {
        return DELETE;
    }
}
