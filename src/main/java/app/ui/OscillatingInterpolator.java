/*
 * Same damped-sine curve as DampedInterpolator, but with a period of 0.9 instead of 0.571429.
 */
package app.ui;

import android.animation.TimeInterpolator;

import com.fendano.app.core.CSV;

public class OscillatingInterpolator implements TimeInterpolator {
    public OscillatingInterpolator(CSV csv) {
    }

    @Override
    public float getInterpolation(float f) {
        // Sine oscillation damped by 2^(-2f), settling at 1.
        double pow = Math.pow(2.0d, -2.0f * f);
        // At f = 0 the phase is again a quarter cycle back, so the output starts at 0.
        return (float) ((Math.sin(((f - 0.225f) * 6.283185307179586d) / 0.9f) * pow) + 1.0d);
    }
}
