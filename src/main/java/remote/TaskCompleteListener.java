package remote;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;

/**
 * Hands a finished document read to a FirestoreHolder.Listener: its data when the document
 * exists, a failure otherwise.
 */
public class TaskCompleteListener implements OnCompleteListener<DocumentSnapshot> {
    public final FirestoreHolder.Listener listener;

    public TaskCompleteListener(FirestoreHolder.Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onComplete(Task<DocumentSnapshot> task) {
        DocumentSnapshot snapshot = task.isSuccessful() ? task.getResult() : null;
        if (snapshot != null && snapshot.exists()) {
            listener.onSuccess(snapshot.getData());
        } else {
            listener.onFailure();
        }
    }
}
