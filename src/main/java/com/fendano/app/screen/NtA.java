/*
 * Lists the stored notifications in a RecyclerView and clears the unread count when opened. The
 * adapter gets click and marker listeners bound to this activity. The screen reuses the
 * activity_faq layout.
 */
package com.fendano.app.screen;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.free.foreveryone.vpn.R;

import adapters.NotificationListAdapter;
import app.connect.NotificationItemClickListener;
import app.connect.NotificationListMarker;
import config.AppConfig;
import app.ui.BaseActivity;

public class NtA extends BaseActivity {
    public RecyclerView recyclerView;
    public NotificationListAdapter adapter;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        super.setContentView(R.layout.activity_faq);
        // The unread counter is zeroed on every onCreate, including when the activity is
        // recreated.
        AppConfig.getPreferences().putInt("com.free.foreveryone.vpnunread_notifications", 0);



        this.setupToolbar(this.getString(R.string.string_notifications));
        this.recyclerView = this.findViewById(R.id.recyclerView);
        // The adapter is given AppConfig's notification nodes list directly.
        this.adapter = new NotificationListAdapter(this.instance, AppConfig.getNotifications().nodes);
        this.adapter.listener = new NotificationItemClickListener(this);
        this.adapter.marker = new NotificationListMarker(this);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.instance));
        this.recyclerView.setAdapter(this.adapter);
    }
}
