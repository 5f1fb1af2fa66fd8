/*
 * Shows one FAQ entry: the static content's key becomes the toolbar title and its value the body
 * text.
 */
package com.fendano.app.screen;

import android.os.Bundle;
import android.widget.TextView;

import app.config.KeyValue;

import com.free.foreveryone.vpn.R;

import app.ui.BaseActivity;

public class FaCaA extends BaseActivity {
    /**
     * Read only in onCreate, so callers must set it before starting this activity; if it is null,
     * onCreate throws NullPointerException.
     */
    public static KeyValue content;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_faq_content);

        setupToolbar(content.key);
        TextView answer = findViewById(R.id.textContent);
        answer.setText(content.value);
    }
}
