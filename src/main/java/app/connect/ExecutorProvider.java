/*
 * Supplies a fresh single-thread ExecutorService through Provider.get, and also serves as an
 * ad-loaded listener whose callback does nothing. One shared instance is kept in the static field.
 */
package app.connect;

import com.fendano.app.screen.HmA;

import app.callbacks.AdLoadedListener;
import javax.inject.Provider;

import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorProvider implements AdLoadedListener, Provider {
    public static final ExecutorProvider instance = new ExecutorProvider();

    public ExecutorProvider() {
    }

    @Override
    public Object get() {
        // Each call creates a new executor that nothing here keeps, so the caller owns it.
        ExecutorService service = Executors.newSingleThreadExecutor();
        Objects.requireNonNull(service, "Cannot return null from a non-@Nullable @Provides method");
        return service;
    }

    public ExecutorProvider(HmA activity) {
    }

    @Override
    public void onAdLoaded() {

    }
}
