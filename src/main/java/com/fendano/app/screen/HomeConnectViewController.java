/*
 * Drives the connect area of the HmA home screen. The constructor finds the views and hands this
 * controller to the click listeners. Three calls then move the view between the states in
 * runningStatus: disconnect(), setPendingStatus(String) and showConnected(). disconnect() switches
 * the status at once but queues disconTask on the shared handler to reset the view later. The
 * other two calls remove that task first, so a quick reconnect keeps the reset from wiping the new
 * state. updateCountry() fills the country label and flag from the server chosen in AppConfig.
 */
package com.fendano.app.screen;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fendano.app.utils.VisibleUtils;
import com.free.foreveryone.vpn.R;

import app.config.ServerCountry;
import app.connect.ConnectClickListener;
import app.connect.ReconnectClickListener;
import app.connect.StatusClickListener;
import config.AppConfig;
import settings.AppSettings;

public class HomeConnectViewController {
    public ImageView circleImage,connectIcon,countryImage;
    public FrameLayout connectButton;
    public TextView timeText,statusText,countryText;
    public View backgroundView;
    public ImageView loadingIcon;
    public ProgressBar progressBar;

    public final HmA activity;
    /**
     * DISCON is the idle state, PENDING is set when a new status text is shown, and CON is set by
     * showConnected().
     */
    public enum EnumRunningStatus {
        DISCON,
        PENDING,
        CON,
    }
    public boolean busy = false;
    /**
     * Starts as DISCON, so a disconnect() call before any connect attempt returns without queuing
     * a reset.
     */
    public EnumRunningStatus runningStatus = EnumRunningStatus.DISCON;
    // The delayed reset queued by disconnect(); a newer status removes it.
    public final Handler handler = new Handler();
    /**
     * Kept as one instance so that handler.removeCallbacks(disconTask) in the other methods
     * matches the runnable that disconnect() posted.
     */
    public final Runnable disconTask = new DisconTask();

    // Resets the connect view to its disconnected look.
    private class DisconTask implements Runnable {
        /**
         * Hides the timer, background and status text and clears their text, with the timer back
         * to "00 : 00". It then fades the connect icon back in and restores the idle circle
         * drawable.
         */
        public void run() {
            timeText.setVisibility(View.GONE);
            backgroundView.setVisibility(View.GONE);
            statusText.setVisibility(View.GONE);
            timeText.setText("00 : 00");
            statusText.setText("");
            if(progressBar.getVisibility() == View.VISIBLE)
            hideLoading();
            VisibleUtils.showView(connectIcon, VisibleUtils.DIR.FADE);
            circleImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_connect_bg));
        }
    }

    /**
     * The activity's layout must already be set, since every view is looked up by id here and the
     * listeners are attached at once.
     */
    public HomeConnectViewController(HmA activity) {
        this.activity = activity;
        TextView titleText = activity.findViewById(R.id.txt_title);
        // The title is set inside try so that a failure here, such as a missing txt_title view
        // giving a NullPointerException, is only printed and the other lookups still run.
        try {
            titleText.setText(activity.getString(R.string.app_name)+" v1.1.3");
        }catch (Exception e){
            e.printStackTrace();
        }

        this.circleImage = this.activity.findViewById(R.id.ivCircle);
        this.connectIcon = this.activity.findViewById(R.id.iv_connect);
        this.countryText = this.activity.findViewById(R.id.textCountry);
        this.countryImage = this.activity.findViewById(R.id.imageCountry);
        this.backgroundView = this.activity.findViewById(R.id.imageBackground);
        this.progressBar = this.activity.findViewById(R.id.progress_bar);
        this.connectButton = this.activity.findViewById(R.id.buttonConnect);
        // Each listener gets this controller, so clicks act on the same state and views.
        this.connectButton.setOnClickListener(new ConnectClickListener(this));
        this.activity.findViewById(R.id.layoutConnect).setOnClickListener(new ReconnectClickListener(this));
        this.activity.findViewById(R.id.iv_connect).setOnClickListener(new StatusClickListener(this));
        this.statusText = this.activity.findViewById(R.id.textStatus);
        this.timeText = this.activity.findViewById(R.id.textTime);
        TextView startText = this.activity.findViewById(R.id.textStart);
        this.loadingIcon = this.activity.findViewById(R.id.iv_loading);
    }

    /**
     * The animation is cleared before hiding, so the spinning icon does not keep animating while
     * gone.
     */
    public final void hideLoading() {
        this.loadingIcon.clearAnimation();
        this.loadingIcon.setVisibility(View.GONE);
        this.progressBar.setVisibility(View.GONE);
    }

    /**
     * Two country names are matched exactly with the null-tolerant TextUtils.equals and mapped to
     * local text and drawables. Any other name is shown as it is, and its flag is loaded from the
     * server's URL through AppSettings.loadImage.
     */
    public void updateCountry() {
        ServerCountry server = AppConfig.getSelectedServer();
        if (TextUtils.equals(server.getCountryName(), "Best Choice")) {
            this.countryText.setText(R.string.string_best_choice);
            this.countryImage.setImageResource(R.drawable.flag_best);
        } else if(TextUtils.equals(server.getCountryName(),"Premium")){
            this.countryText.setText(R.string.string_premium);
            this.countryImage.setImageResource(R.drawable.ic_home_best_flag);
        }else {
            this.countryText.setText(server.getCountryName());
            AppSettings.loadImage(server.getFlagUrl(), this.countryImage);
        }
    }



    public void disconnect() {
        // Repeated calls while already DISCON queue no further resets.
        if (this.runningStatus == EnumRunningStatus.DISCON) {
            return;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 400);
        handler.postDelayed(disconTask, 1400);
        // The status switches to DISCON at once, but the view reset runs 1400 ms later, unless a
        // showConnected() or setPendingStatus() call in that window removes it.
        this.runningStatus = EnumRunningStatus.DISCON;
    }


    /**
     * The queued reset is removed before any check, so even the early return below keeps the
     * current view.
     */
    public void setPendingStatus(String status) {
        handler.removeCallbacks(disconTask);
        // While connected, the waiting-response text is ignored, so the connected look is not
        // replaced by it.
        if (this.runningStatus == EnumRunningStatus.CON && TextUtils.equals(status, this.activity.getString(R.string.string_waiting_response))) {
            return;
        }
        // The old text is read before any change so it can be compared with the new one.
        String current = this.statusText.getText().toString();
        VisibleUtils.hideView(this.connectIcon);
        this.circleImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_connect_bg));
        this.timeText.setVisibility(View.GONE);
        this.backgroundView.setVisibility(View.GONE);
        this.statusText.setVisibility(View.VISIBLE);
        // If the same text is already shown, only the visibility is redrawn and runningStatus is
        // left unchanged. For example, a second setPendingStatus("Connecting") leaves the status
        // as the first call set it.
        if (TextUtils.equals(current, status)) {
            return;
        }
        this.statusText.setText(status);
        this.runningStatus = EnumRunningStatus.PENDING;
    }

    /**
     * runningStatus becomes CON at once, while the status text stays empty until the delayed post
     * below fills it.
     */
    public final void showConnected() {
        handler.removeCallbacks(disconTask);
        this.backgroundView.setVisibility(View.VISIBLE);
        // The uptime written by HmA.setStatusText shows while connected.
        this.timeText.setVisibility(View.VISIBLE);
        this.statusText.setVisibility(View.VISIBLE);
        this.statusText.setText("");
        VisibleUtils.hideView(this.connectIcon);
        this.circleImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_connected_bg));

        // This runnable is posted on a new Handler and nothing removes it. A status text set
        // within the next 300 ms is therefore replaced by the connected string.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                HomeConnectViewController.this.statusText.setText(R.string.string_connected);
            }
        }, 300);
        this.runningStatus = EnumRunningStatus.CON;
    }

}
