package remote;

import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.Map;

/**
 * Shared Firestore instance and the splash screen's settings document.
 */
public class FirestoreHolder {
    public static FirebaseFirestore firestore;
    public static DocumentReference configDoc;

    public static DocumentReference getDocument(String collection, String document) {
        if (firestore == null) {
            firestore = FirebaseFirestore.getInstance();
        }
        return firestore.collection(collection).document(document);
    }

    /**
     * Result of one document read: its fields, or a failure.
     */
    public interface Listener {
        void onSuccess(Map<String, Object> data);

        void onFailure();
    }
}
