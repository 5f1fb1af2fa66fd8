/*
 * Runs the app under Robolectric as a single JUnit test and drives it from text commands. main
 * runs the test with JUnitCore, prints each failure's trace and exits with 0 or 1. drive makes
 * LocalVPNService bindable, launches the app, then reads standard input line by line. It skips
 * blank lines and lines starting with "#", echoes each command, and passes it to run, which maps
 * it onto an AppHost action. A RuntimeException from one command is printed and the loop goes on.
 * Any other exception ends the test as a failure.
 */
package com.free.foreveryone.vpn;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.github.shadowsockssparkle.bg.LocalVPNService;
import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start command's host: launches the app and runs commands from standard input, one a line (see README). */
@RunWith(RobolectricTestRunner.class)
public class AppDriver {
    public static void main(String[] args) {
        Result result = new JUnitCore().run(AppDriver.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        // The exit status is 0 only when the single test passed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void drive() throws Exception {
        AppHost host = new AppHost();
        host.log = System.out::println;
        // Binding comes before launch, so the app's first bindService already finds the service.
        host.bindable(LocalVPNService.class).launch();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            // A blank line splits into one empty word, which the next line skips.
            String[] w = line.trim().split("\\s+");
            if (w[0].isEmpty() || w[0].startsWith("#")) continue;
            System.out.println("> " + line.trim());
            try {
                // Only RuntimeException is caught here. A checked exception, such as an
                // IOException while writing a shot, fails the whole run.
                run(host, w, line.trim());
            } catch (RuntimeException ex) {
                System.out.println("error: " + ex);
            }
        }
    }

    static void run(AppHost host, String[] w, String line) throws Exception {
        switch (w[0]) {
            case "screen":
                host.screen().forEach(System.out::println);
                break;
            case "tap":
                // The rest of the line is the name, so a view text with spaces works: "tap Connect
                // now" looks for "Connect now".
                host.tap(line.substring(w[0].length()).trim());
                break;
            case "type":
                // The text is everything after the first occurrence of the view name, so "type
                // email a b" types "a b".
                host.type(w[1], line.substring(line.indexOf(w[1]) + w[1].length()).trim());
                break;
            case "back":
                host.back();
                break;
            case "wait":
                // The clock moves by this many milliseconds, via AppHost.advance.
                host.advance(Long.parseLong(w[1]));
                break;
            case "start":
                // A name without a dot is taken as an activity in the app's screen package.
                String cls = w[1].contains(".") ? w[1] : "com.fendano.app.screen." + w[1];
                // Words from index 2 on become extras. NEW_TASK is added because the start comes
                // from the application context.
                host.app.startActivity(extras(new Intent().setClassName(host.app, cls), w, 2).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                host.settle();
                break;
            case "broadcast":
                Intent b = extras(new Intent(w[1]), w, 2);
                // The word "local" after a space, at the end or followed by a space, sends through
                // LocalBroadcastManager. extras skips that word because it has no '='.
                if (line.matches(".*\\slocal(\\s.*)?$")) LocalBroadcastManager.getInstance(host.app).sendBroadcast(b);
                else host.app.sendBroadcast(b);
                host.settle();
                break;
            case "service":
                String service = w[1].contains(".") ? w[1] : "com.fendano.app.service." + w[1];
                // An optional third word is the intent's action, otherwise the action is null.
                host.app.startService(new Intent(w.length > 2 ? w[2] : null).setClassName(host.app, service));
                host.settle();
                break;
            case "push":
                Map<String, String> data = new HashMap<>();
                // Every word after "push" must be key=value. The split is at the first '=', so
                // "a=b=c" gives key "a" and value "b=c".
                for (int i = 1; i < w.length; i++) data.put(w[i].substring(0, w[i].indexOf('=')), w[i].substring(w[i].indexOf('=') + 1));
                // host.service creates the messaging service once and reuses it. The message is
                // then delivered by calling onMessageReceived directly.
                Intent push = new Intent("com.google.firebase.MESSAGING_EVENT").setClassName(host.app, "com.fendano.app.firebase.MyFirebaseMessagingService");
                ((com.google.firebase.messaging.FirebaseMessagingService) host.service(push).get())
                        .onMessageReceived(new com.google.firebase.messaging.RemoteMessage(data));
                host.settle();
                break;
            case "notifications":
                host.notifications().forEach(System.out::println);
                break;
            case "shot":
                View v = host.window();
                // Width and height are at least 1, because createBitmap rejects a zero size when
                // the view is not laid out yet.
                Bitmap bitmap = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
                v.draw(new Canvas(bitmap));
                try (OutputStream out = new FileOutputStream(w[1])) {
                    // PNG is lossless, so the quality argument of 100 has no effect.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("wrote " + w[1]);
                break;
            default:
                System.out.println("unknown command " + w[0]);
        }
    }

    /** key=value words from index from on; whole numbers and true/false keep their type. */
    static Intent extras(Intent intent, String[] w, int from) {
        for (int i = from; i < w.length; i++) {
            int eq = w[i].indexOf('=');
            // Words without '=' are ignored.
            if (eq < 0) continue;
            String k = w[i].substring(0, eq), v = w[i].substring(eq + 1);
            // At most 9 digits always fits an int. "n=5" becomes int 5, while a 10-digit value
            // stays a String.
            if (v.matches("-?\\d{1,9}")) intent.putExtra(k, Integer.parseInt(v));
            else if (v.equals("true") || v.equals("false")) intent.putExtra(k, Boolean.parseBoolean(v));
            else intent.putExtra(k, v);
        }
        return intent;
    }
}
