/*
 * Plays the system's part for the app under Robolectric. It keeps its own back stack of Entry
 * records built on ActivityController, and one ServiceController per service class. Each step runs
 * the main looper and then calls pump, which takes the activity and service requests recorded by
 * ShadowApplication and acts on them. Acting means starting activities with the correct lifecycle
 * order, calling onStartCommand, destroying stopped services unless they are bound, and finishing
 * activities that called finish, while handing results back to the requester. Intents outside the
 * app's package are only recorded and logged. Only one host is live at a time, because the
 * constructor ends the previous one's services.
 */
package com.free.foreveryone.vpn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;

/** The app's host under Robolectric: starts activities and services the app asks for, hands results back, runs the loopers. */
public final class AppHost {
    /** One activity of the back stack. */
    static final class Entry {
        final ActivityController<? extends Activity> controller;
        final Entry requester;
        final int requestCode;
        /**
         * Records that onStop ran, so finish skips pause and stop, and the entry below is
         * restarted before it is resumed.
         */
        boolean stopped;

        Entry(ActivityController<? extends Activity> controller, Entry requester, int requestCode) {
            this.controller = controller;
            this.requester = requester;
            this.requestCode = requestCode;
        }
    }

    public final Application app = RuntimeEnvironment.getApplication();
    /**
     * Intents aimed outside the app's package, in order. They are recorded but never run.
     */
    public final List<Intent> external = new ArrayList<>();
    /**
     * Every in-app activity intent that was started, in order.
     */
    public final List<Intent> started = new ArrayList<>();
    final List<Entry> stack = new ArrayList<>();
    /**
     * Keyed by full class name, so each service class has one controller and onCreate runs once.
     */
    final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    /**
     * Class names that stopService refuses to destroy.
     */
    final Set<String> bound = new HashSet<>();
    final ShadowApplication shadowApp = shadowOf(app);
    Consumer<String> log = s -> { };
    /**
     * Incremented before each onStartCommand, so the first start gets id 1.
     */
    int startId;
    /**
     * How many shown toasts have been logged so far.
     */
    int toasts;
    static AppHost last;

    public AppHost() {
        // the previous test's app has ended as its process would
        if (last != null) last.end();
        last = this;
    }

    /**
     * Binds every bindService of the app to this service, as the system would: onBind gets the action the
     * service declares, and the bound service outlives stopSelf and stopService.
     */
    public AppHost bindable(Class<? extends Service> cls) {
        Intent intent = new Intent(app, cls);
        // Each filter sets the action to its first action, so with several filters the last one's
        // action wins.
        for (IntentFilter f : shadowOf(app.getPackageManager()).getIntentFiltersForService(intent.getComponent())) intent.setAction(f.getAction(0));
        // Creates the service, or reuses its controller, and registers its binder so the app's
        // bindService calls connect to it.
        shadowApp.setComponentNameAndServiceForBindService(intent.getComponent(), service(intent).get().onBind(intent));
        bound.add(cls.getName());
        return this;
    }

    /** Starts the launcher activity of the app, as the home screen would. */
    public AppHost launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The first launcher activity of the package. If there is none, this throws.
        ResolveInfo info = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        // A request code of -1 means no result goes back to any requester.
        start(main.setClassName(app, info.activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), null, -1);
        settle();
        return this;
    }

    /** A first start as a new user makes it: the launcher, the splash wait, Privacy accepted. */
    public AppHost firstStart() {
        launch();
        advance(11000);
        tap("btn_accept");
        return this;
    }

    public Activity top() {
        // Null when no activity is on the stack.
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    public Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Only the latest dialog counts, and only while it shows.
        return d != null && d.isShowing() ? d : null;
    }

    /** The window the user sees: a showing dialog, else the top activity. */
    public View window() {
        Dialog d = dialog();
        if (d != null) return d.getWindow().getDecorView();
        return top() == null ? null : top().getWindow().getDecorView();
    }

    /** Runs the main looper without moving the clock, with a little real time for background work. */
    public void settle() {
        // 15 rounds of looper idling with 20 ms real sleep, about 300 ms of real time for
        // background threads to post their work.
        for (int i = 0; i < 15; i++) {
            step(0);
            sleep(20);
        }
    }

    /** Moves the clock by ms, in steps, letting background threads run between them. */
    public void advance(long ms) {
        // With ms = 250 the steps are 100, 100 and 50, followed by settle. With ms = 0 only settle
        // runs.
        for (long done = 0; done < ms; done += 100) {
            step(Math.min(100, ms - done));
            sleep(10);
        }
        settle();
    }

    /** Moves the clock in 100 ms steps until done holds, at most maxMs (timers and threads may need real time too). */
    public boolean until(BooleanSupplier done, long maxMs) {
        // The condition is checked before each 100 ms advance, and once more for the result after
        // the loop.
        for (long t = 0; t < maxMs && !done.getAsBoolean(); t += 100) advance(100);
        return done.getAsBoolean();
    }

    void step(long ms) {
        // idleFor moves the fake clock and runs the tasks that fall due. idle runs only what is
        // due now.
        if (ms > 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        else shadowOf(Looper.getMainLooper()).idle();
        while (pump()) shadowOf(Looper.getMainLooper()).idle();
        // Logs each newly shown toast once. A toast with a view is logged by its texts, otherwise
        // by the latest toast's text.
        while (ShadowToast.shownToastCount() > toasts) {
            Toast t = shadowApp.getShownToasts().get(toasts++);
            log.accept("toast: " + (t.getView() != null ? texts(t.getView()) : ShadowToast.getTextOfLatestToast()));
        }
    }

    /** Hands on what the app asked of the system since the last call; true if anything changed. */
    boolean pump() {
        boolean changed = false;
        ShadowActivity.IntentForResult forResult;
        Map<Intent, Integer> codes = new LinkedHashMap<>();
        while ((forResult = shadowApp.getNextStartedActivityForResult()) != null) codes.put(forResult.intent, forResult.requestCode);
        Intent intent;
        while ((intent = shadowApp.getNextStartedActivity()) != null) {
            Integer code = null;
            for (Map.Entry<Intent, Integer> c : codes.entrySet()) {
                // A match is by identity or filterEquals. The last match wins.
                if (c.getKey() == intent || c.getKey().filterEquals(intent)) code = c.getValue();
            }
            // The current top activity is the requester. Without a matching code the start is -1
            // and no result is delivered.
            start(intent, stack.isEmpty() ? null : stack.get(stack.size() - 1), code == null ? -1 : code);
            changed = true;
        }
        while ((intent = shadowApp.getNextStartedService()) != null) {
            ServiceController<? extends Service> c = service(intent);
            // An intent with no component gives no controller, and then nothing is started. A
            // service's first intent also creates it.
            if (c != null) c.get().onStartCommand(intent, 0, ++startId);
            changed = true;
        }
        while ((intent = shadowApp.getNextStoppedService()) != null) {
            // A bound service reports no change, because stopService returns false for it.
            changed |= stopService(intent.getComponent().getClassName());
        }
        // Iterates over a copy of the keys, because stopService removes entries from the map.
        for (String name : new ArrayList<>(services.keySet())) {
            if (shadowOf(services.get(name).get()).isStoppedBySelf()) changed |= stopService(name);
        }
        // Walks from the top down, so removing an entry does not shift the indexes still to be
        // visited.
        for (int i = stack.size() - 1; i >= 0; i--) {
            Entry e = stack.get(i);
            if (e.controller.get().isFinishing()) {
                finish(e);
                changed = true;
            }
        }
        return changed;
    }

    void start(Intent intent, Entry requester, int requestCode) {
        ComponentName cn = intent.getComponent();
        if (cn == null || !cn.getPackageName().equals(app.getPackageName())) {
            external.add(intent);
            log.accept("external: " + intent + " " + (intent.getExtras() == null ? "" : intent.getExtras()));
            // An external intent started for a result with no action is taken as the system's VPN
            // consent screen.
            if (requester != null && requestCode >= 0 && intent.getAction() == null) {
                // the system's VPN consent dialog (what VpnService.prepare returns): the user allows it
                ShadowVpnService.setPrepareResult(null);
                log.accept("vpn consent granted");
                shadowOf(requester.controller.get()).callOnActivityResult(requestCode, Activity.RESULT_OK, null);
            }
            return;
        }
        started.add(intent);
        Class<? extends Activity> cls;
        try {
            // The activity class is loaded by name, and a missing class becomes an
            // IllegalStateException.
            cls = Class.forName(cn.getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException ex) {
            throw new IllegalStateException(ex);
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            // All entries are marked finishing first, then torn down bottom to top. Removing
            // entries from the bottom keeps each one below the top, so no finishing activity is
            // resumed.
            for (Entry e : new ArrayList<>(stack)) e.controller.get().finish();
            for (Entry e : new ArrayList<>(stack)) finish(e);
        }
        Entry below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        // Matches the system order: the old top pauses, the new activity is created, started and
        // resumed, and only then does the old top stop.
        if (below != null && !below.stopped) below.controller.pause();
        Entry entry = new Entry(Robolectric.buildActivity(cls, intent), requester, requestCode);
        stack.add(entry);
        log.accept("started " + cls.getSimpleName());
        // setup runs create, start, postCreate, resume and visible on the new activity.
        entry.controller.setup();
        if (below != null && !below.stopped) {
            below.controller.stop();
            below.stopped = true;
        }
    }

    void finish(Entry e) {
        int index = stack.indexOf(e);
        // An entry that is no longer on the stack is ignored, so a second call is a no-op.
        if (index < 0) return;
        boolean wasTop = index == stack.size() - 1;
        stack.remove(index);
        // pause and stop are skipped when the entry has already stopped.
        if (!e.stopped) e.controller.pause().stop();
        e.controller.destroy();
        log.accept("finished " + e.controller.get().getClass().getSimpleName());
        // The result goes back only when a request code was given and the requester is still on
        // the stack.
        if (e.requester != null && e.requestCode >= 0 && stack.contains(e.requester)) {
            ShadowActivity shadow = shadowOf(e.controller.get());
            // Hands back the result code and intent the finished activity set with setResult.
            shadowOf(e.requester.controller.get()).callOnActivityResult(e.requestCode, shadow.getResultCode(), shadow.getResultIntent());
        }
        if (wasTop && !stack.isEmpty()) {
            Entry top = stack.get(stack.size() - 1);
            // A stopped entry is restarted before it resumes, following the system's lifecycle
            // order.
            if (top.stopped) top.controller.restart();
            top.controller.resume();
            top.stopped = false;
        }
    }

    /**
     * Returns null when the intent has no component, so implicit service intents are ignored.
     */
    ServiceController<? extends Service> service(Intent intent) {
        ComponentName cn = intent.getComponent();
        if (cn == null) return null;
        ServiceController<? extends Service> c = services.get(cn.getClassName());
        if (c == null) {
            try {
                // The service is built and created once. Later intents reuse this controller
                // without another onCreate.
                c = Robolectric.buildService(Class.forName(cn.getClassName()).asSubclass(Service.class), intent).create();
            } catch (ClassNotFoundException ex) {
                throw new IllegalStateException(ex);
            }
            services.put(cn.getClassName(), c);
            log.accept("service created " + cn.getShortClassName());
        }
        return c;
    }

    boolean stopService(String name) {
        // Bound services survive stopSelf and stopService, as they would while bound.
        if (bound.contains(name)) return false;
        ServiceController<? extends Service> c = services.remove(name);
        if (c == null) return false;
        c.destroy();
        log.accept("service destroyed " + name.substring(name.lastIndexOf('.') + 1));
        return true;
    }

    /** Destroys the app's services, whose timer threads would otherwise outlive the test as they do not outlive the process. */
    public void end() {
        // Each service is destroyed on its own, and an exception is logged so the rest are still
        // destroyed.
        for (ServiceController<? extends Service> c : services.values()) {
            try {
                c.destroy();
            } catch (RuntimeException ex) {
                log.accept("service end: " + ex);
            }
        }
        services.clear();
    }

    public <T extends Service> T running(Class<T> cls) {
        ServiceController<? extends Service> c = services.get(cls.getName());
        // Null when no service of this class is running.
        return c == null ? null : cls.cast(c.get());
    }

    /** Finds a shown view by id name, else by its text. */
    public View find(String name) {
        View root = window();
        if (root == null) return null;
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        // Falls back to framework ids, such as the buttons of system dialogs.
        if (id == 0) id = app.getResources().getIdentifier(name, "id", "android");
        View v = id == 0 ? null : root.findViewById(id);
        // If no view has the id, the first shown TextView whose text equals the name, searched
        // depth first, is used.
        return v != null ? v : byText(root, name);
    }

    static View byText(View v, String text) {
        // A hidden view is skipped together with its whole subtree.
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = byText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    public void tap(String name) {
        View v = find(name);
        if (v != null) {
            // a finger on a view that takes no clicks (a row's text) lands on the row that does
            while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
            v.performClick();
        } else {
            // A name with no shown view is treated as a menu item id of the top activity. An
            // unknown id throws.
            int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
            if (id == 0) throw new IllegalArgumentException("no view " + name);
            top().onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(id));
        }
        settle();
    }

    public void type(String name, String text) {
        ((TextView) find(name)).setText(text);
        settle();
    }

    public void back() {
        Dialog d = dialog();
        // A showing dialog takes the back press before the activity does.
        if (d != null) d.onBackPressed();
        else top().onBackPressed();
        settle();
    }

    /** Each shown view of the window with an id or a text: "id Class "text"". */
    public List<String> screen() {
        List<String> lines = new ArrayList<>();
        lines.add("screen " + (top() == null ? "-" : top().getClass().getSimpleName()) + (dialog() != null ? " + dialog" : ""));
        if (window() != null) views(window(), lines, "  ");
        return lines;
    }

    void views(View v, List<String> lines, String indent) {
        if (!v.isShown()) return;
        String id = "";
        // Views without an id are skipped. Ids that are not resource entries, such as generated
        // ones, throw and then count as no id.
        if (v.getId() > 0) {
            try {
                id = app.getResources().getResourceEntryName(v.getId());
            } catch (RuntimeException ex) {
                id = "";
            }
        }
        String text = v instanceof TextView ? ((TextView) v).getText().toString() : "";
        // Lines look like '  btn_accept Button "Accept"'. The same indent is passed to children,
        // so the list stays flat.
        if (!id.isEmpty() || !text.isEmpty()) lines.add(indent + (id.isEmpty() ? "-" : id) + " " + v.getClass().getSimpleName() + (text.isEmpty() ? "" : " \"" + text + "\""));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views(((ViewGroup) v).getChildAt(i), lines, indent);
        }
    }

    static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView) sb.append(((TextView) v).getText());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String s = texts(((ViewGroup) v).getChildAt(i));
                // The non-empty texts of the children are joined with " | ".
                if (!s.isEmpty()) sb.append(sb.length() > 0 ? " | " : "").append(s);
            }
        }
        return sb.toString();
    }

    /** What is posted: id, channel, title and text, or the texts of its custom view. */
    public List<String> notifications() {
        List<String> lines = new ArrayList<>();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (StatusBarNotification n : shadowOf(nm).getActiveNotifications()) {
            android.app.Notification notification = n.getNotification();
            // A missing title or text shows as "null".
            String text = notification.extras.getCharSequence(android.app.Notification.EXTRA_TITLE) + " / "
                    + notification.extras.getCharSequence(android.app.Notification.EXTRA_TEXT);
            // A custom content view replaces the title and text with its own texts, inflated from
            // the RemoteViews into a FrameLayout parent.
            if (notification.contentView != null) text = texts(notification.contentView.apply(app, new android.widget.FrameLayout(app)));
            lines.add("notification " + n.getId() + " [" + notification.getChannelId() + "] " + text);
        }
        return lines;
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException ex) {
            // Sets the interrupt flag again, so callers can still see the interrupt.
            Thread.currentThread().interrupt();
        }
    }
}
