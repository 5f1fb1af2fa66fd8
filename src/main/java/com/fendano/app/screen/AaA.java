/*
 * About screen that shows a version label and sends each of its three buttons to another screen:
 * privacy and terms both open Wb after setting Wb.showTerms, and the FAQ button opens FaqActivity.
 */
package com.fendano.app.screen;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.free.foreveryone.vpn.R;

import app.ui.BaseActivity;

public class AaA extends BaseActivity implements View.OnClickListener {

    public TextView versionText;
    public View privacyButton;
    public View termsButton;
    public View faqButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        super.setContentView(R.layout.activity_about);

        setupToolbar(getString(R.string.string_about));
        Toolbar toolbar = findViewById(R.id.toolbar);
        versionText = findViewById(R.id.textVersion);
        privacyButton = findViewById(R.id.buttonPrivacy);
        privacyButton.setOnClickListener(this);
        termsButton = findViewById(R.id.buttonTerms);
        termsButton.setOnClickListener(this);
        faqButton = findViewById(R.id.buttonFaq);
        faqButton.setOnClickListener(this);
        // The version number is a fixed literal appended to the localized label, not read from the
        // installed package.
        versionText.setText(getString(R.string.string_version) + " 1.1.3");
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.buttonPrivacy) {
            // The static flag is set before startActivity so it already holds the right value when
            // Wb is created; the terms button sets it to true.
            Wb.showTerms = false;
            startActivity(new Intent(instance, Wb.class));
        } else if (view.getId() == R.id.buttonTerms) {
            Wb.showTerms = true;
            startActivity(new Intent(instance, Wb.class));
        } else if (view.getId() == R.id.buttonFaq){
            startActivity(new Intent(this, FaqActivity.class));
        }
    }
}
