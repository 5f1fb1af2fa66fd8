// Stand-in for the shadowsocks engine's entry point: keeps the application it is started with.
package com.github.shadowsockssparkle;

import android.app.Application;
import android.content.Context;

import kotlin.reflect.KClass;

public class Core {
    public static final Core INSTANCE = new Core();
    public static Context app;

    /**
     * Starts the engine for the application; the class is the screen the engine opens.
     */
    public void init(Application application, KClass<?> configureClass) {
        app = application;
    }
}
