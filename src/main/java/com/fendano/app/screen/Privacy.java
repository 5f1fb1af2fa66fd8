/*
 * Shows the privacy screen, whose accept button is handled by PrivacyAcceptClickListener.
 */
package com.fendano.app.screen;

import android.os.Bundle;

import com.free.foreveryone.vpn.R;

import app.connect.PrivacyAcceptClickListener;
import app.ui.BaseActivity;

public class Privacy extends BaseActivity {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        super.setContentView(R.layout.activity_privacy);
        this.findViewById(R.id.btn_accept).setOnClickListener(new PrivacyAcceptClickListener(this));
    }
}
