// Stand-in for Cloud Firestore's CollectionReference: names one collection on the API server.
package com.google.firebase.firestore;

public class CollectionReference {
    private final String id;

    CollectionReference(String id) {
        this.id = id;
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(id, documentPath);
    }
}
