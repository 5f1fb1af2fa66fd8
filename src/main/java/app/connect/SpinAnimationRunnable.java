/*
 * Starts the connecting animation on the home controller: it clears the busy flag, shows the
 * progress bar and loading icon, and spins the icon endlessly.
 */
package app.connect;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.fendano.app.screen.HomeConnectViewController;

public class SpinAnimationRunnable implements Runnable {
    public final HomeConnectViewController controller;

    public SpinAnimationRunnable(HomeConnectViewController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.busy = false;
        controller.progressBar.setVisibility(View.VISIBLE);
        ImageView iconView = controller.loadingIcon;
        iconView.setVisibility(View.VISIBLE);

        // A pivot of 0.5/0.5 relative to itself spins the icon around its own centre; with a
        // linear interpolator and 1000 ms, it turns 360 degrees per second at constant speed and
        // repeats without end.
        RotateAnimation spin = new RotateAnimation(
                0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );
        spin.setInterpolator(new LinearInterpolator());
        spin.setDuration(1000L);
        spin.setRepeatCount(Animation.INFINITE);
        iconView.startAnimation(spin);
    }
}
