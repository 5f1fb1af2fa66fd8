package app.adsdk;

import com.adcolony.sdk.g_2;
import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Stores the App Set ID of a finished query and marks it ready, also when the query failed.
 */
public class AppSetIdListener implements OnCompleteListener<AppSetIdInfo> {
    public final g_2.AppSetManager manager;

    public AppSetIdListener(g_2.AppSetManager manager, Object unused) {
        this.manager = manager;
    }

    @Override
    public void onComplete(Task<AppSetIdInfo> task) {
        if (task.isSuccessful() && task.getResult() != null) {
            manager.appSetId = task.getResult().getId();
        }
        manager.appSetIdReady.set(true);
    }
}
