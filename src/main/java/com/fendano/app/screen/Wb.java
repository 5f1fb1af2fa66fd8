package com.fendano.app.screen;

import android.os.Bundle;
import android.webkit.WebView;

import com.free.foreveryone.vpn.R;

import settings.AppSettings;

import app.ui.BaseActivity;

/**
 * Shows a web page in a WebView with a matching toolbar title. The static showTerms flag picks
 * between the terms page and the privacy page. Because the flag is static and starts true, it must
 * be set before this screen is created, and its value persists for later openings.
 */
public class Wb extends BaseActivity {

    public static boolean showTerms = true;

    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        super.setContentView(R.layout.activity_web);

        if (showTerms) {
            setupToolbar(getString(R.string.string_terms));
        } else {
            setupToolbar(getString(R.string.string_privacy));
        }

        webView = findViewById(R.id.webView);

        if (showTerms) {
            // Each URL is the AppSettings prefix for key 2 followed by the path resolved from the
            // given string.
            webView.loadUrl(AppSettings.getPrefix(2) + AppSettings.getPath("d101GVybXMuaHRtbAk0WoNg1LRy0NJonG"));
        } else {
            webView.loadUrl(AppSettings.getPrefix(2) + AppSettings.getPath("c101HJpdm101FjeS5odG1s"));
        }
    }
}
