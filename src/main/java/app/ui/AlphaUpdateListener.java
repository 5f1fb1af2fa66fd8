/*
 * Drives a cross-fade on a CSV view from one animated integer, setting both alpha fields and both
 * paints on each frame.
 */
package app.ui;

import android.animation.ValueAnimator;

import com.fendano.app.core.CSV;

public class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final CSV target;


    public AlphaUpdateListener(CSV csv) {
        this.target = csv;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animator must produce Integer values, for example from ValueAnimator.ofInt; a float
        // animator fails this cast.
        this.target.arcAlpha = (Integer) valueAnimator.getAnimatedValue();
        // Arc and circle cross-fade: arcAlpha 200 gives arc 120 (60%) and circle 55.
        this.target.circleAlpha = 255 - this.target.arcAlpha;
        this.target.arcPaint.setAlpha((int) (this.target.arcAlpha * 0.6d));
        this.target.circlePaint.setAlpha(this.target.circleAlpha);
    }
}
