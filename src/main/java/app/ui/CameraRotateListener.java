/*
 * Each animation frame copies two named float values into the CSV view's tilt fields and redraws
 * it.
 */
package app.ui;

import android.animation.ValueAnimator;

import com.fendano.app.core.CSV;

public class CameraRotateListener implements ValueAnimator.AnimatorUpdateListener {
    public final CSV target;

    public CameraRotateListener(CSV csv) {
        this.target = csv;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animator needs float property holders named cameraRotateX and cameraRotateY.
        this.target.tiltX = (Float) valueAnimator.getAnimatedValue("cameraRotateX");
        this.target.tiltY = (Float) valueAnimator.getAnimatedValue("cameraRotateY");
        this.target.invalidateAll();
    }
}
