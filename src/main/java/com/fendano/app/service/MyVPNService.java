/*
 * Runs a foreground service that keeps one ongoing notification showing a connected or
 * disconnected state and, once started, listens to two Firestore documents. onCreate stores the
 * NotificationManager that buildNotification needs on API 26+, then shows the disconnected
 * notification. onStartCommand turns each action string into a new notification, into registering
 * the listeners, or into stopping. One listener copies parsed settings into AppConfig's static
 * fields, and the other uses each snapshot only as a trigger to send a SettingsRequest. Listeners
 * are removed on stop, on an unknown action, on a null intent and in onDestroy.
 */
package com.fendano.app.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;

import app.config.AppSettings;
import app.config.SettingsResponse;

import callback.RequestCallback;

import com.fendano.app.screen.HmA;
import com.free.foreveryone.vpn.R;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;

import java.util.Map;

import remote.FirestoreHolder;
import remote.HttpRequest;
import remote.SettingsRequest;

import androidx.core.app.NotificationCompat;

import config.AppConfig;

public class MyVPNService extends Service {

    /**
     * Static so that the static buildNotification can reach it. It stays null until onCreate runs,
     * and on API 26+ buildNotification then throws inside its try and returns null.
     */
    public static NotificationManager notificationManager = null;
    /**
     * Held so removeListeners can detach it. registerListeners attaches a new listener only while
     * its field is null, so repeated start actions do not stack duplicates.
     */
    public ListenerRegistration settingsListener;
    public ListenerRegistration realtimeListener;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can only start this service, not bind to it.
        return null;
    }

    /**
     * Returns null if building the pending intent or the notification fails, and every caller
     * checks for null before startForeground. A failure while filling the custom layout only drops
     * the custom view, and the notification is still built.
     */
    public static Notification buildNotification(Context context, boolean isConnect) {
        PendingIntent pendingIntent = null;
        try {
            Intent intent = null;
            if (isConnect) {
                intent = new Intent(context, HmA.class);
                // These flags start HmA as a new task from a non-activity context and
                // clear any existing task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            } else {
                intent = new Intent(context, HmA.class);
                // The disconnected state opens HmA with the boolean extra start set to true. The
                // connected state opens it with no extra.
                intent.putExtra("start", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            // FLAG_IMMUTABLE exists only from API 23. FLAG_UPDATE_CURRENT makes the one pending
            // intent carry the extras of the state built last.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        RemoteViews remoteViews = null;
        try {
            // Connected shows the secure string, "is ON" and the coloured logo. Disconnected shows
            // the risk string, "is OFF" and the grey logo.
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_ongoing_notify);
            if (isConnect) {
                remoteViews.setTextViewText(R.id.textStatus, context.getResources().getString(R.string.string_secure_notify));
                remoteViews.setTextViewText(R.id.textON, "is ON");
                remoteViews.setImageViewResource(R.id.imageStatus, R.drawable.ic_app_logo);
            } else {
                remoteViews.setTextViewText(R.id.textStatus, context.getResources().getString(R.string.string_risk_notify));
                remoteViews.setTextViewText(R.id.textON, "is OFF");
                remoteViews.setImageViewResource(R.id.imageStatus, R.drawable.ic_app_logo_grey);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Before O there are no channels. The compat builder is used, and ongoing and
            // no-auto-cancel are set on it.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                // A null channel id is accepted here because channels do not exist below O.
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, (String) null);
                notificationBuilder.setContentIntent(pendingIntent);
                notificationBuilder.setContentTitle(context.getResources().getString(R.string.app_name));
                notificationBuilder.setSmallIcon(R.drawable.ic_notification);
                notificationBuilder.setAutoCancel(false);
                notificationBuilder.setOngoing(true);
                Notification notification = notificationBuilder.build();
                if (remoteViews != null) {
                    // Without the custom view, the notification shows only the title set above.
                    notification.contentView = remoteViews;
                }
                return notification;
            } else {
                String channelId = "com.free.foreveryone.vpn";
                String channelName = "Channel One";
                // The channel is created on every call, and creating one whose id already exists
                // adds no second channel. IMPORTANCE_MIN keeps the notification quiet.
                NotificationChannel notificationChannel = new NotificationChannel(channelId,
                        channelName, NotificationManager.IMPORTANCE_MIN);
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.BLUE);
                notificationChannel.setShowBadge(true);
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                // This needs the manager stored by onCreate. If it is still null, this line throws
                // and the catch below returns null.
                notificationManager.createNotificationChannel(notificationChannel);
                Notification.Builder builder = new Notification.Builder(context, channelId);
                builder.setContentIntent(pendingIntent);
                builder.setTicker("ForEveryone VPN");
                builder.setVisibility(Notification.VISIBILITY_PUBLIC);
                builder.setSmallIcon(R.drawable.ic_notification);
                builder.setAutoCancel(false);
                builder.setOngoing(true);
                if (remoteViews != null) {
                    builder.setCustomContentView(remoteViews);
                }
                return builder.build();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Detaches both snapshot listeners and skips any that was never registered. Errors are logged
     * and swallowed, so callers such as onDestroy always continue.
     */
    public final void removeListeners() {
        try {
            if (settingsListener != null) {
                settingsListener.remove();
            }
            if (realtimeListener != null) {
                realtimeListener.remove();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void registerListeners() {
        try {
            // In mode 1 no listener is attached at all.
            if (AppConfig.mode == 1L) {
                return;
            }
            if (settingsListener == null) {
                // Firestore delivers the current document right after registration and then
                // delivers each change.
                settingsListener = FirestoreHolder.getDocument("e_" + "005", "g_" + "s")
                        .addSnapshotListener(new EventListener<DocumentSnapshot>() {
                    @Override
                    public void onEvent(@Nullable DocumentSnapshot value,
                                        @Nullable FirebaseFirestoreException error) {
                        try {
                            // Errors and missing or deleted documents are ignored, so the last
                            // applied settings stay in AppConfig.
                            if (error == null && value != null) {
                                if (value.exists()) {
                                    Map<String, Object> data = value.getData();
                                    // The settings arrive as one string field that
                                    // SettingsResponse decodes, and only three parsed values are
                                    // copied into AppConfig as shared static state. An exception
                                    // here is caught and logged, and any field not yet assigned
                                    // keeps its old value.
                                    String encodedSettings = (String) data.get("g_" + "s_" + "v");
                                    AppSettings responseSettings = new SettingsResponse(encodedSettings).parseSettings();
                                    AppConfig.publisher = responseSettings.getPublisher();
                                    AppConfig.wip0 = responseSettings.getWip0();
                                    AppConfig.retryType = responseSettings.getRetryType();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            if (realtimeListener == null) {
                // The document's contents are never read. Each snapshot of an existing document,
                // including the first one delivered on registration, sends a SettingsRequest whose
                // result goes to a RequestCallback holding this service.
                realtimeListener = FirestoreHolder.getDocument("e_" + "005", "d001")
                        .addSnapshotListener(new EventListener<DocumentSnapshot>() {
                            @Override
                            public void onEvent(@Nullable DocumentSnapshot value,
                                                @Nullable FirebaseFirestoreException error) {
                                try {
                                    Log.e("###", "forfamily firebase realtime listener working...");
                                    if (error == null && value != null) {
                                        if (value.exists()) {
                                            final SettingsRequest settingsRequest = new SettingsRequest();
                                            new HttpRequest().execute(settingsRequest,
                                                    new RequestCallback(MyVPNService.this));
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // This must be set before the first buildNotification call, which needs it on API 26+.
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notification = buildNotification(MyVPNService.this, false);
            if (notification != null) {
                // Every startForeground call uses this same id, so each new state replaces the one
                // notification instead of adding another. If building fails, the service runs on
                // without being foreground.
                startForeground(8466503, notification);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // A null intent is handled like a stop action: the notification is removed, the
            // service stops and the listeners are detached.
            if (intent == null) {
                stopForeground(true);
                stopSelf();
                removeListeners();
                return Service.START_NOT_STICKY;
            }
            String action = intent.getAction();
            // A null action makes the switch on a String throw NullPointerException. The catch
            // logs it and falls through to START_NOT_STICKY with the service still running.
            switch (action) {
                case "vpn.action.start": {
                    // Start shows the disconnected notification, so a start that arrives after
                    // connect puts the notification back to the off state.
                    Notification notification = buildNotification(MyVPNService.this, false);
                    if (notification != null) {
                        startForeground(8466503, notification);
                    }
                    // Only the start action registers listeners. Connect and disconnect just swap
                    // the notification.
                    registerListeners();
                    return Service.START_NOT_STICKY;
                }
                case "vpn.action.connect": {
                    Notification notification = buildNotification(MyVPNService.this, true);
                    if (notification != null) {
                        startForeground(8466503, notification);
                    }
                    return Service.START_NOT_STICKY;
                }
                case "vpn.action.disconnect": {
                    Notification notification = buildNotification(MyVPNService.this, false);
                    if (notification != null) {
                        startForeground(8466503, notification);
                    }
                    return Service.START_NOT_STICKY;
                }
                case "vpn.action.stop": {
                    // stopForeground(true) also removes the notification. onDestroy calls
                    // removeListeners once more after stopSelf.
                    stopForeground(true);
                    stopSelf();
                    removeListeners();
                    return Service.START_NOT_STICKY;
                }
                default: {
                    // Any unrecognised action is handled exactly like stop.
                    stopForeground(true);
                    stopSelf();
                    removeListeners();
                    return Service.START_NOT_STICKY;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when the switch has thrown.
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Detaching here stops the anonymous listeners, which hold a reference to this service,
        // from running after it is destroyed.
        removeListeners();
        super.onDestroy();
    }

}
