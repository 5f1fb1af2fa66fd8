/*
 * Copies each animated scale value into the CSV view's arcScale and invalidates only the arc
 * layer, which applies that scale about the centre when drawn.
 */
package com.fendano.app.core;

import android.animation.ValueAnimator;

public class ScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener
 {
     @Override
     public void onAnimationUpdate(ValueAnimator valueAnimator)
     {
         this.view.arcScale = ((Float) valueAnimator.getAnimatedValue());
         this.view.arcView.invalidate();
     }

    public final CSV view;

     public ScaleUpdateListener(CSV view)
     {
         this.view = view;
     }
}
