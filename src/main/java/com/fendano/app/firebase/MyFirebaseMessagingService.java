/*
 * Handles Firebase Cloud Messaging data messages: the data map is parsed into a PushPayload, and
 * when its code is "10001" a notification with a custom layout is posted that opens HmA. Both
 * message handling and notification building catch every exception and print it, so a malformed
 * push never crashes the service.
 */
package com.fendano.app.firebase;

import push.PushPayload;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.fendano.app.screen.HmA;
import com.free.foreveryone.vpn.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import androidx.core.app.NotificationCompat;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            Map<String, String> data = remoteMessage.getData();

            // Messages with an empty data map are ignored.
            if (data.size() > 0) {
                PushPayload payload = PushPayload.fromData(data);
                // TextUtils.equals returns false for a null code, so a payload without a code
                // posts nothing.
                if (TextUtils.equals(payload.code, "10001")) {
                    showNotification(payload.title, payload.content);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void showNotification(final String title, final String content) {
        try {
            Intent intent = new Intent(getApplicationContext(), HmA.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("AnotherActivity", "false");
            PendingIntent pendingIntent;
            // FLAG_IMMUTABLE exists only from API 23, so older devices get FLAG_ONE_SHOT instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
            }

        final NotificationCompat.Builder builder;
            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // The notification body is a RemoteViews layout whose two text views receive title and
            // content.
            RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.status_bar);
            remoteViews.setTextViewText(R.id.status_bar_title, title);
            remoteViews.setTextViewText(R.id.status_bar_description, content);
            // This channel id must match the channel created below on API 26+, or the notification
            // is not shown there.
            builder = new NotificationCompat.Builder(this, "com.free.foreveryone.vpn");
            builder.setSmallIcon(R.drawable.ic_notification);
            // DecoratedCustomViewStyle places the custom view inside the standard system
            // notification frame.
            NotificationCompat.Style style = new NotificationCompat.DecoratedCustomViewStyle();
            builder.setStyle(style);
            // Tapping fires the content intent and removes the notification.
            builder.setAutoCancel(true);
            builder.setContent(remoteViews);
            builder.setSound(soundUri);
            // The highest priority the builder accepts (its range is -2..2).
            builder.setPriority(NotificationCompat.PRIORITY_MAX);
            builder.setContentIntent(pendingIntent);

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Channels exist only from API 26; creating a channel whose id already exists changes
            // no importance setting, so doing it on every push is harmless.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel("com.free.foreveryone.vpn",
                        "com.free.foreveryone.vpn",
                        NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(channel);
            }

            // A fixed id means each new push replaces the previous notification instead of adding
            // another.
            notificationManager.notify(1001 /* ID of notification */, builder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
