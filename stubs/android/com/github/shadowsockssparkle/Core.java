// Stand-in for the shadowsocks engine's entry point: keeps the application it is started with.
package com.github.shadowsockssparkle;

import android.app.Application;
import android.content.Context;

import kotlin.reflect.KClass;

public class Core {
    public static final Core a = new Core();
    public static Context b_4;

    /**
     * Starts the engine for the application; the class is the screen the engine opens.
     */
    public void e(Application app, KClass<?> configureClass) {
        b_4 = app;
    }
}
