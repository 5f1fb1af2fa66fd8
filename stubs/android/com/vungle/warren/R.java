// Stand-in for the Vungle SDK's generated R: its attrs are the androidx.core attrs, with the ids they have in the app's R.
package com.vungle.warren;

public final class R {

    public static final class attr {
        public static final int alpha = com.free.foreveryone.vpn.R.attr.alpha;
        public static final int font = com.free.foreveryone.vpn.R.attr.font;
        public static final int fontProviderAuthority = com.free.foreveryone.vpn.R.attr.fontProviderAuthority;
        public static final int fontProviderCerts = com.free.foreveryone.vpn.R.attr.fontProviderCerts;
        public static final int fontProviderFetchStrategy = com.free.foreveryone.vpn.R.attr.fontProviderFetchStrategy;
        public static final int fontProviderFetchTimeout = com.free.foreveryone.vpn.R.attr.fontProviderFetchTimeout;
        public static final int fontProviderPackage = com.free.foreveryone.vpn.R.attr.fontProviderPackage;
        public static final int fontProviderQuery = com.free.foreveryone.vpn.R.attr.fontProviderQuery;
        public static final int fontStyle = com.free.foreveryone.vpn.R.attr.fontStyle;
        public static final int fontVariationSettings = com.free.foreveryone.vpn.R.attr.fontVariationSettings;
        public static final int fontWeight = com.free.foreveryone.vpn.R.attr.fontWeight;
        public static final int ttcIndex = com.free.foreveryone.vpn.R.attr.ttcIndex;
    }
}
