/*
 * Application subclass that sets up process-wide services once at startup. It publishes itself in
 * a static field, initialises the ads SDK and the Core library, turns on vector resource support,
 * registers two notification channels on Android 8.0 and later, and writes one string into
 * AppConfig preferences. onCreate runs before any activity or service, so all of this is ready
 * when they start.
 */
package com.fendano.app;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;

import androidx.appcompat.app.AppCompatDelegate;

import com.facebook.ads.AudienceNetworkAds;
import com.fendano.app.screen.HmA;
import com.free.foreveryone.vpn.R;
import com.github.shadowsockssparkle.Core;

import kotlin.jvm.JvmClassMappingKt;

import config.AppConfig;

public class MyApp extends Application {

    /**
     * Assigned in the constructor, so it is already set before attachBaseContext or onCreate run.
     */
    public static MyApp instance;

    public MyApp() {
        MyApp.instance = this;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AudienceNetworkAds.initialize(this);
        // Core takes a Kotlin class reference, so the Java class HmA is converted with
        // getKotlinClass first.
        Core.INSTANCE.init(this, JvmClassMappingKt.getKotlinClass(HmA.class));
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // Channels exist only from API 26. Re-creating a channel with an existing ID on later
        // launches keeps the settings the user changed for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);

            String channelName = this.getString(R.string.channel_name_background);
            NotificationChannel channel = new NotificationChannel("openvpn_bg", channelName,
                NotificationManager.IMPORTANCE_MIN);
            channel.setDescription(this.getString(R.string.channel_description_background));
            channel.enableLights(false);
            channel.setLightColor(Color.DKGRAY);
            notificationManager.createNotificationChannel(channel);

            channelName = this.getString(R.string.channel_name_status);
            channel = new NotificationChannel("openvpn_newstat", channelName,
                NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(this.getString(R.string.channel_description_status));
            channel.enableLights(true);
            channel.setLightColor(Color.BLUE);
            notificationManager.createNotificationChannel(channel);
        }
        // Any exception from the preference write is caught and dropped, so startup still
        // completes.
        try {
            AppConfig.getPreferences().putString(
                "com.free.foreveryone.vpnktun_unit_",
                "YOUR_SECRET_KEY"
            );
        } catch (Exception e) {
        }
    }
}
