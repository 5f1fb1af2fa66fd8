/*
 * Base activity for the app's screens. Creation loads cached settings, forces an English locale
 * and applies a fade transition, and destruction unregisters each receiver added through
 * registerActionReceiver. Pausing starts a static timer whose firing marks the app as away too
 * long; resuming stops that timer and, if it had fired and the ad conditions hold, restarts the
 * task at the splash screen SpA. The timer and flag are static, so they span every activity of
 * this type.
 */
package app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import adstate.AdState;
import app.common.CollectionUtils;
import settings.AppSettings;
import app.config.StoredSettings;
import app.listener.IntentReceiver;
import config.AppConfig;
import com.fendano.app.ads.EnumAdMode;
import com.fendano.app.screen.SpA;
import com.free.foreveryone.vpn.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

public class BaseActivity extends AppCompatActivity {
    /**
     * Written on the Timer's own thread and read on the main thread in onResume; it stays true
     * until a later resume consumes it.
     */
    public static boolean timerExpired;
    public static Timer adTimer;
    public BaseActivity instance;
    public List<BroadcastReceiver> receivers;

    public BaseActivity() {

        new Handler();
        this.receivers = new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Settings are loaded once per process and cached; a stored object that fails to load
        // falls back to defaults.
        if (AppConfig.cachedSettings == null) {
            try {
                AppConfig.cachedSettings = AppConfig.getPreferences().getObject("__ap_l__1.1.3", StoredSettings.class);
            } catch (Exception ignored) {
                AppConfig.cachedSettings = new StoredSettings();
            }
        }
        StoredSettings settings = AppConfig.cachedSettings;
        Objects.requireNonNull(settings);
        // Set before super.onCreate so resources and views created afterwards use English strings
        // whatever the device language.
        Locale locale = new Locale("en");
        Locale.setDefault(locale);
        Configuration configuration = new Configuration();
        configuration.locale = locale;
        getBaseContext().getResources().updateConfiguration(configuration, getBaseContext().getResources().getDisplayMetrics());
        super.onCreate(bundle);
        applyTransition();
        this.instance = this;
    }

    @Override
    public void onDestroy() {
        unregisterReceivers();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        finish();
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        cancelAdTimer();

        adTimer = new Timer();
        // Delay is the configured background interval in seconds, else one minute: an interval of
        // 30 gives 30000 ms, and zero or less gives 60000 ms.
        adTimer.schedule(new AdTimerTask(), AppConfig.getAdSettings().getAdBgInterval() > 0 ? AppConfig.getAdSettings().getAdBgInterval() * 1000 : 60000);


    }

    @Override
    public void onResume() {
        super.onResume();
        // When the ad conditions hold, a pending timer is cancelled here so it cannot set the flag
        // after the user is back.
        cancelAdTimer();

        if (timerExpired) {
            // Cleared whether or not the restart below happens, so one expiry triggers at most one
            // restart.
            timerExpired = false;

            // Back after the background timeout: restart from the splash screen.
            if (AppConfig.getAdSettings().getAdBgInterval() > 0 && !AppSettings.getInstallerPackage().toLowerCase().contains("google") &&
                    AppConfig.getAdSettings().getAdOpt(12)
                            .isEnabled() && AdState.mode == EnumAdMode.ADMOB && AppConfig.isSelfInWhitelist()) {
                finish();

                // Together the three flags clear the existing task so SpA starts as its root.
                Intent intent = new Intent(this, SpA.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        }
    }

    public void cancelAdTimer() {
        // These checks match the restart condition in onResume; if any fails, the old timer keeps
        // running until onPause replaces it.
        if (AppConfig.getAdSettings().getAdBgInterval() <= 0) return;
        if (AppSettings.getInstallerPackage().toLowerCase().contains("google")) return;
        if (!AppConfig.getAdSettings().getAdOpt(12)
                .isEnabled()) return;
        if (AdState.mode != EnumAdMode.ADMOB) return;
        if (!AppConfig.isSelfInWhitelist()) return;

        if (adTimer != null) {
            adTimer.cancel();
            adTimer = null;
        }
    }

    public void applyTransition() {
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    public void registerActionReceiver(final String action, final IntentReceiver callback) {
        BroadcastReceiver receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // Comparing the action again limits the callback to the requested action.
                if (TextUtils.equals(intent.getAction(), action)) {
                    callback.onReceive(intent);
                }
            }
        };
        // Added before registering, so a receiver whose registration threw is still unregistered
        // later, with that failure caught and printed.
        this.receivers.add(receiver);
        try {
            registerReceiver(receiver, new IntentFilter(action));
        } catch (Exception ignored) {
        }
    }

    public void setupToolbar(String title) {
        setSupportActionBar(findViewById(R.id.toolbar));
        if (!TextUtils.isEmpty(title)) {
            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setTitle(title);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        getDelegate().setContentView(layoutResID);
    }

    public void unregisterReceivers() {
        try {
            if (!CollectionUtils.isEmpty(this.receivers)) {
                for (BroadcastReceiver receiver : this.receivers) {
                    try {
                        unregisterReceiver(receiver);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Cleared after the loop so a second call finds nothing to unregister.
                this.receivers.clear();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Scheduled by onPause; firing only sets the flag, leaving the restart to the next onResume on
     * the main thread.
     */
    public class AdTimerTask extends TimerTask {
        public AdTimerTask() {

        }

        @Override
        public void run() {
            timerExpired = true;
        }
    }
}
