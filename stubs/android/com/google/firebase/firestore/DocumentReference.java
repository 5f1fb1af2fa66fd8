// Stand-in for Cloud Firestore's DocumentReference: GET {base URL}fs/COLLECTION/DOC, answered on the main thread.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import apiclient.ApiClientPool;
import async.BackgroundExecutor;

public class DocumentReference {
    private final String collection;
    private final String id;

    DocumentReference(String collection, String id) {
        this.collection = collection;
        this.id = id;
    }

    /**
     * Unlike the library, which reads from the Firestore backend and falls back to its local cache
     * when offline, this stub only reads over HTTP from the ApiClientPool servers and keeps no
     * cache.
     */
    public Task<DocumentSnapshot> get() {
        final TaskCompletionSource<DocumentSnapshot> source = new TaskCompletionSource<>();
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    source.setResult(fetch());
                } catch (FirebaseFirestoreException e) {
                    source.setException(e);
                }
            }
        });
        return source.getTask();
    }

    /**
     * Fires once with the current document, as the first event of a real listener, unless the
     * registration is removed before.
     */
    public ListenerRegistration addSnapshotListener(final EventListener<DocumentSnapshot> listener) {
        final boolean[] removed = {false};
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                DocumentSnapshot snapshot = null;
                FirebaseFirestoreException error = null;
                try {
                    snapshot = fetch();
                } catch (FirebaseFirestoreException e) {
                    error = e;
                }
                final DocumentSnapshot value = snapshot;
                final FirebaseFirestoreException failure = error;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (!removed[0]) {
                            listener.onEvent(value, failure);
                        }
                    }
                });
            }
        });
        return new ListenerRegistration() {
            @Override
            public void remove() {
                removed[0] = true;
            }
        };
    }

    /**
     * Asks each API server in turn. 404 means the document does not exist.
     */
    private DocumentSnapshot fetch() throws FirebaseFirestoreException {
        if (ApiClientPool.get(0) == null) {
            ApiClientPool.init();
        }
        String error = "no server";
        for (int i = 0; ApiClientPool.get(i) != null; i++) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(ApiClientPool.get(i) + "fs/" + collection + "/" + id).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                try {
                    int code = connection.getResponseCode();
                    if (code == 404) {
                        return new DocumentSnapshot(null);
                    }
                    if (code != 200) {
                        throw new IllegalStateException("HTTP " + code);
                    }
                    InputStream in = connection.getInputStream();
                    ByteArrayOutputStream text = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        text.write(buffer, 0, n);
                    }
                    in.close();
                    Map<String, Object> data = new Gson().fromJson(new String(text.toByteArray(), StandardCharsets.UTF_8), Map.class);
                    return new DocumentSnapshot(data);
                } finally {
                    connection.disconnect();
                }
            } catch (Exception e) {
                error = e.toString();
            }
        }
        // The library's exception also carries a status code, while this one holds only a message
        // with the last server's error text. A caller that asks for a code has nothing to branch
        // on.
        throw new FirebaseFirestoreException("Failed to get document from server: " + error);
    }
}
