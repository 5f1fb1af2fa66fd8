/*
 * Writes each angle from the tick animator into the CSV view's tickRotation and redraws only the
 * tick layer, which rotates its marks by that angle.
 */
package com.fendano.app.core;

import android.animation.ValueAnimator;

public class TickRotationListener implements ValueAnimator.AnimatorUpdateListener
 {
     @Override
     public void onAnimationUpdate(ValueAnimator valueAnimator)
     {
         this.view.tickRotation = ((Float)valueAnimator.getAnimatedValue());
         this.view.tickView.invalidate();
     }

     public final CSV view;

     public TickRotationListener(CSV view)
     {
         this.view = view;
     }
}
