/*
 * Wires the home screen's optimize, rate-us, feedback, share and server-selector views to their
 * click listeners, each of which holds this binder to reach the screen and the shared optimize
 * progress bar.
 */
package app.connect;

import android.view.View;
import android.widget.ProgressBar;

import com.fendano.app.screen.HmA;
import com.free.foreveryone.vpn.R;

public class HomeViewBinder implements View.OnClickListener {
    public final HmA screen;
    /**
     * Doubles as a busy flag: OptimizeClickListener ignores taps while it is visible, and
     * HideViewRunnable hides it again.
     */
    public ProgressBar optimizeProgress;

    public HomeViewBinder(HmA activity) {
        screen = activity;
        screen.findViewById(R.id.liOptimize).setOnClickListener(new OptimizeClickListener(this));
        screen.findViewById(R.id.liRateUs).setOnClickListener(new RateUsClickListener(this));
        screen.findViewById(R.id.liFeedback).setOnClickListener(new FeedbackClickListener(this));
        optimizeProgress = screen.findViewById(R.id.optimizePG);

        screen.findViewById(R.id.imageShare).setOnClickListener(new ShareClickListener(this));

        screen.findViewById(R.id.layoutServer).setOnClickListener(new ServerLayoutClickListener(this));
    }


    @Override
    public void onClick(View v) {
        v.getId();
    }
}
