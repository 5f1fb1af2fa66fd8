// Stand-in for the shadowsocks engine's service states.
package com.github.shadowsockssparkle.bg;

public class BaseService {
    public enum State {
        Idle,
        Connected
    }
}
