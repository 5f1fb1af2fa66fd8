// Stand-in for the shadowsocks engine's local socket listener: there is no engine process, so nothing connects.
package com.github.shadowsockssparkle.net;

import android.net.LocalSocket;

import java.io.File;

public abstract class LocalSocketListener extends Thread {
    public final File socketFile;

    public LocalSocketListener(String name, File socketFile) {
        super(name);
        this.socketFile = socketFile;
    }

    protected abstract void accept(LocalSocket socket);
}
