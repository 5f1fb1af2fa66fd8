package adstate;

import com.fendano.app.ads.EnumAdMode;

/**
 * Process-wide ad flags. mode is replaced as soon as a config arrives.
 */
public class AdState {
    public static EnumAdMode mode = EnumAdMode.ADMOB;
    public static boolean disabled;
    public static boolean ready;
    public static boolean initialized;
    public static boolean adShowing;
    public static boolean googleStore;
}
